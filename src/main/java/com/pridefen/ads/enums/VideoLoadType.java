package com.pridefen.ads.enums;

/**
 * Why a rewarded-video request is made: INIT and COMPLETE sync the creative cache (at start and
 * after a finished video), PRELOAD loads an ad.
 */
public enum VideoLoadType {
    INIT,
    /**
     * COMPLETE sends the same creatives request as INIT.
     */
    COMPLETE,
    PRELOAD
}
