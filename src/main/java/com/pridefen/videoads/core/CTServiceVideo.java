package com.pridefen.videoads.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.util.Log;

import com.pridefen.ads.callback.VideoAdLoadListener;
import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.CTServiceInternal;
import com.pridefen.ads.core.CTVideo;
import com.pridefen.ads.utils.ContextHolder;
import com.pridefen.ads.utils.Utils;
import com.pridefen.videoads.cache.CreativeCache;
import com.pridefen.videoads.view.CTInterstitialActivity;

/**
 * Description:
 * This class provides the static method to access the video ad and other API.
 * the method shouldn't be obfuscated by the Proguard
 */

@Keep
public class CTServiceVideo {

    private final static String TAG = CTServiceVideo.class.getSimpleName();

    /**
     * User can set a user id to identifier rewarded video ads
     *
     * @param userId ,userId.
     */
    public static void setUserId(String userId) {
        CTServiceInternal.setUserId(userId);
    }


    /**
     * Request a ad to receive a native video ad object.
     *
     * @param context  for request.
     * @param position request.
     * @param listener for request.
     */
    public static void getNativeVideo(Context context, String position, VideoAdLoadListener listener) {

        // Fails fast with code "022" without calling the internal request; listener must be
        // non-null here or this throws.
        if (!Utils.isNetEnable(context)) {
            listener.onError(new CTError("022", "Network Unavailable"));
            return;
        }

        CTServiceInternal.getNativeVideo(context, position, listener);
    }


    /**
     * preload a interstitial video, just like request a ad from server and caching it for your use.
     *
     * @param context  for request.
     * @param position request.
     * @param listener for request.
     */
    public static void preloadRewardedVideo(Context context, String position, VideoAdLoadListener listener) {

        // Same network check and "022" error as getNativeVideo; the cache is left untouched when
        // offline.
        if (!Utils.isNetEnable(context)) {
            listener.onError(new CTError("022", "Network Unavailable"));

            return;
        }
        // Prepares the creative cache before the preload request so downloaded creatives have a
        // ready store.
        CreativeCache.getInstance(context).prepare();

        CTServiceInternal.preloadRewardedVideo(context, position, listener);

    }

    /**
     * show a rewarded video, which can provides the reward when user finished the whole playing.
     *
     * @param ad       for rewarded video.
     * @param listener to listen the reward event.
     */
    public static void showRewardedVideo(CTVideo ad, VideoAdListener listener) {
        // Returns silently with only a log when the ad is null, unloaded or already played; the
        // listener gets no callback.
        if (!isRewardedVideoAvailable(ad)) {
            Log.w(TAG, "Ad is not ready or has been played.");
            return;
        }

        // A null listener becomes a no-op one so the player activity can call it unchecked.
        listener = VideoAdListener.VideoAdListenerHolder.orEmpty(listener);

        // Launched with the application context, not the caller's, so no Activity is held.
        CTInterstitialActivity.launch(ContextHolder.getGlobalAppContext(), ad, listener);
    }

    /**
     * @param ad the rewarded video ad.
     * @return whether the ad is loaded and has not been played yet.
     */
    public static boolean isRewardedVideoAvailable(CTVideo ad) {
        // All three must hold: ad present, its holder has ad data set, and it has not played;
        // throws if the holder is null.
        return ad != null && ad.getHolder().getAdsVO() != null && !ad.hasPlayed();
    }
}
