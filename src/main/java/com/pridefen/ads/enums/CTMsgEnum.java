/*
 * Messages that RequestHolder.sendAdMsg turns into listener callbacks or a landing-page launch.
 */
package com.pridefen.ads.enums;

public enum CTMsgEnum {
    MSG_ID_AD_CLICKED,
    MSG_ID_VIDEO_PRELOAD_FAILED,
    MSG_ID_VIDEO_START,
    MSG_ID_NATIVE_VIDEO_FAILED,
    MSG_ID_VIDEO_VAST_START
}
