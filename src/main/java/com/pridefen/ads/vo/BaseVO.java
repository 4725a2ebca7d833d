package com.pridefen.ads.vo;

/**
 * Base of every value the SDK hands to a listener: ad data, loaded ads and errors.
 */
public class BaseVO {
    /**
     * Extra payload of a callback, e.g. the Exception of a play error.
     */
    private Object extendedData;

    /**
     * Landing page the ad opens when it is clicked.
     */
    private String clickUrl;

    public Object getExtendedData() {
        return extendedData;
    }

    /**
     * Untyped: a reader casts it back to what the sender stored.
     */
    public void setExtendedData(Object extendedData) {
        this.extendedData = extendedData;
    }

    public String getClickUrl() {
        return clickUrl;
    }

    /**
     * Read by RequestHolder on a click. A null or empty value opens nothing.
     */
    public void setClickUrl(String clickUrl) {
        this.clickUrl = clickUrl;
    }
}
