/*
 * Holds one rewarded video ad read from the server's "ad" object: its click URL, a nested creative
 * with video and image files, a rating, a reward and two end-card layout flags. fromJson never
 * fails on missing keys: strings become empty, the rating becomes 0 and the flags become false. A
 * missing "creative" yields an AdCreative whose fields are all null.
 */
package com.pridefen.videoads.vo;

import com.pridefen.ads.vo.BaseVO;

import org.json.JSONObject;

/**
 * A rewarded video ad as the server gives it: its creative, rating, reward and end-card choice.
 */
public class AdSlot extends BaseVO {
    private AdCreative creative;
    private float rating;
    private String rewardName;
    private String rewardAmount;
    private boolean detailed;
    private boolean experimentGroup;

    public static AdSlot fromJson(JSONObject json) {
        AdSlot slot = new AdSlot();
        slot.setClickUrl(json.optString("clickUrl"));
        slot.creative = AdCreative.fromJson(json.optJSONObject("creative"));
        // rating is 0 when the key is missing.
        slot.rating = (float) json.optDouble("rating", 0);
        slot.rewardName = json.optString("rewardName");
        // The amount stays a string and is handed to the reward callback unchanged.
        slot.rewardAmount = json.optString("rewardAmount");
        // detailed and experimentGroup are false when the server omits them.
        slot.detailed = json.optBoolean("detailed");
        slot.experimentGroup = json.optBoolean("experimentGroup");
        return slot;
    }

    public AdCreative getCreative() {
        return creative;
    }

    public float getRating() {
        return rating;
    }

    public String getRewardName() {
        return rewardName;
    }

    public String getRewardAmount() {
        return rewardAmount;
    }

    /**
     * Whether the end card is the detailed (vertical) layout.
     */
    public boolean isDetailed() {
        return detailed;
    }

    /**
     * Whether the end card shows the creative image, chosen by its shape.
     */
    public boolean isExperimentGroup() {
        return experimentGroup;
    }

    /**
     * Nested creative. fromJson with a null object leaves every field null, so the player, which
     * calls getVideo().getCid(), needs a served creative that has a video.
     */
    public static class AdCreative {
        private CreativeInfo video;
        private CreativeInfo image;
        private String title;
        private String description;
        private String iconUrl;
        private String buttonColor;

        static AdCreative fromJson(JSONObject json) {
            AdCreative creative = new AdCreative();
            if (json != null) {
                // CreativeInfo.fromJson returns null for a missing video or image object.
                creative.video = CreativeInfo.fromJson(json.optJSONObject("video"));
                creative.image = CreativeInfo.fromJson(json.optJSONObject("image"));
                creative.title = json.optString("title");
                creative.description = json.optString("description");
                creative.iconUrl = json.optString("iconUrl");
                creative.buttonColor = json.optString("buttonColor");
            }
            return creative;
        }

        public CreativeInfo getVideo() {
            return video;
        }

        public CreativeInfo getImage() {
            return image;
        }

        public String getTitle() {
            return title;
        }

        public String getDescription() {
            return description;
        }

        public String getIconUrl() {
            return iconUrl;
        }

        public String getButtonColor() {
            return buttonColor;
        }
    }
}
