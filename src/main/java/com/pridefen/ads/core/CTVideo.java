package com.pridefen.ads.core;

import android.content.Context;

import com.pridefen.ads.vo.BaseVO;

/**
 * A loaded video ad: its request holder carries the ad data, and it may be played once.
 */
public class CTVideo extends BaseVO {
    private final Context context;
    private RequestHolder holder;
    private boolean played;

    public CTVideo(Context context) {
        // Application context only, so a held ad keeps no Activity alive. A click also starts the
        // landing page from it.
        this.context = context.getApplicationContext();
    }

    public Context getContext() {
        return context;
    }

    public RequestHolder getHolder() {
        return holder;
    }

    public void setHolder(RequestHolder holder) {
        this.holder = holder;
    }

    public boolean hasPlayed() {
        return played;
    }

    /**
     * One-way: nothing here clears the flag.
     */
    public void setPlayed() {
        this.played = true;
    }
}
