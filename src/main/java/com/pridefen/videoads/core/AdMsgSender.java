package com.pridefen.videoads.core;

import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.CTMsgEnum;

/**
 * Sends the messages of a request to its listener through its holder.
 */
public class AdMsgSender {
    /**
     * Start and failure messages need a holder made with a listener.
     */
    private final RequestHolder holder;

    public AdMsgSender(RequestHolder holder) {
        this.holder = holder;
    }

    public void sendMsg(CTMsgEnum msg) {
        holder.sendAdMsg(msg);
    }

    public void sendMsg(CTMsgEnum msg, String text) {
        holder.sendAdMsg(msg, text);
    }
}
