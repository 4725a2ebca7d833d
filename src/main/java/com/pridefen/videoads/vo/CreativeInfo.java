/*
 * Immutable description of one creative file: its id, URL, type and pixel size, parsed from JSON
 * with lenient defaults. Identity rests on the creative id alone, so sets and maps treat two infos
 * with the same cid as one, even if their URLs differ.
 */
package com.pridefen.videoads.vo;

import org.json.JSONObject;

/**
 * A creative file of an ad: a video or an image, known by its creative id.
 */
public class CreativeInfo {
    public enum CreativeType {
        mp4, jpg, png, gif, webp, unknown;

        /**
         * Matches names case-insensitively and falls back to unknown; for example, "MP4" gives mp4
         * and "mov" gives unknown.
         */
        public static CreativeType of(String name) {
            for (CreativeType type : values()) {
                if (type.name().equalsIgnoreCase(name)) {
                    return type;
                }
            }
            return unknown;
        }
    }

    private final String cid;
    private final String url;
    private final CreativeType type;
    private final int width;
    private final int height;

    public CreativeInfo(String cid, String url, CreativeType type, int width, int height) {
        this.cid = cid;
        this.url = url;
        this.type = type;
        this.width = width;
        this.height = height;
    }

    public static CreativeInfo fromJson(JSONObject json) {
        if (json == null) {
            return null;
        }
        // A missing width or height becomes 0, and a missing type becomes unknown.
        return new CreativeInfo(json.optString("cid"), json.optString("url"), CreativeType.of(json.optString("type")),
                json.optInt("width"), json.optInt("height"));
    }

    public String getCid() {
        return cid;
    }

    public String getUrl() {
        return url;
    }

    public CreativeType getType() {
        return type;
    }

    public int getWidth() {
        return width;
    }

    public int getHeight() {
        return height;
    }

    /**
     * Two infos are the same creative when their creative ids are equal.
     */
    @Override
    public boolean equals(Object o) {
        // cid must not be null, or equals and hashCode throw; optString in fromJson never returns
        // null.
        return o instanceof CreativeInfo && cid.equals(((CreativeInfo) o).cid);
    }

    @Override
    public int hashCode() {
        return cid.hashCode();
    }

    @Override
    public String toString() {
        return cid + ":" + type + ":" + url;
    }
}
