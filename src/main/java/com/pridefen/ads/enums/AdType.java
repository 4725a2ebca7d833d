/*
 * The kind of ad a RequestHolder records; creative syncs use REWARD_VIDEO.
 */
package com.pridefen.ads.enums;

public enum AdType {
    REWARD_VIDEO,
    VIDEO
}
