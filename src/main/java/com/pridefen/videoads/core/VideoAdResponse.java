/*
 * Reads the optional "ad" object of a preload answer into an AdSlot, using the shared
 * ServerResponse parsing; getAdSlot returns null when the answer holds no ad.
 */
package com.pridefen.videoads.core;

import com.pridefen.ads.core.RequestHolder;
import com.pridefen.videoads.vo.AdSlot;

import org.json.JSONObject;

/**
 * The server's rewarded ad for a preload: {"ad": {...}}, without "ad" when it has none.
 */
public class VideoAdResponse extends ServerResponse {
    private AdSlot adSlot;

    public static VideoAdResponse parse(String content, RequestHolder holder) {
        VideoAdResponse response = new VideoAdResponse();
        response.read(content);
        return response;
    }

    @Override
    void readData(JSONObject json) {
        // An absent "ad" is not an error here.
        JSONObject ad = json.optJSONObject("ad");
        if (ad != null) {
            adSlot = AdSlot.fromJson(ad);
        }
    }

    public AdSlot getAdSlot() {
        return adSlot;
    }
}
