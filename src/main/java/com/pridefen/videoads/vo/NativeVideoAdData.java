/*
 * Reads one native video ad from a flat JSON object: the click URL goes to the base VO and the
 * display fields into a public NativeData holder. A null object gives null, and each missing
 * string field becomes an empty string.
 */
package com.pridefen.videoads.vo;

import com.pridefen.ads.vo.BaseVO;

import org.json.JSONObject;

/**
 * A native video ad as the server gives it.
 */
public class NativeVideoAdData extends BaseVO {
    public NativeData nativeData;

    public static NativeVideoAdData fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        NativeVideoAdData data = new NativeVideoAdData();
        data.setClickUrl(json.optString("clickUrl"));
        NativeData nativeData = new NativeData();
        nativeData.iconUrl = json.optString("iconUrl");
        nativeData.title = json.optString("title");
        nativeData.imageUrl = json.optString("imageUrl");
        nativeData.desc = json.optString("desc");
        nativeData.buttonStr = json.optString("buttonStr");
        nativeData.rate = json.optString("rate");
        // offerType reads as 0 when it is missing or not a number.
        nativeData.offerType = json.optInt("offerType");
        nativeData.choicesLinkUrl = json.optString("choicesLinkUrl");
        // NativeVideoAdView parses and plays this URL directly.
        nativeData.videoUrl = json.optString("videoUrl");
        data.nativeData = nativeData;
        return data;
    }

    public static class NativeData {
        public String iconUrl;
        public String title;
        public String imageUrl;
        public String desc;
        public String buttonStr;
        public String rate;
        public int offerType;
        public String choicesLinkUrl;
        public String videoUrl;
    }
}
