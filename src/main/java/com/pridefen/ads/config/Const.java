package com.pridefen.ads.config;

/**
 * Holds the SDK's paths and settings. AdServerUrl is read at each request, so changing it affects
 * later requests.
 */
public class Const {
    /**
     * Folder of the downloaded video creatives, under the app's files folder.
     */
    public static final String CreativePath = "pridefen/creatives";

    /**
     * Address of the ad server. A setting: the app, or a run, points it at its server, e.g. with
     * -Dpridefen.ad.server=http://localhost:8080.
     */
    public static String AdServerUrl = System.getProperty("pridefen.ad.server", "http://localhost:8080");
}
