package com.pridefen.ads.core;

import android.content.Context;

import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.ads.utils.ContextHolder;

public class CTService {
    /**
     * Starts the SDK for a slot: keeps the application context and syncs the slot's creatives.
     */
    public static void init(Context context, String slotId) {
        ContextHolder.init(context);
        // INIT marks this as the start-up sync. Its holder has no listener, so only VideoAdManager
        // sees the answer.
        CTServiceInternal.loadCreatives(context, slotId, VideoLoadType.INIT);
    }
}
