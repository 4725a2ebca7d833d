/*
 * Lets React Native code show a rewarded video ad and get back a promise that settles when the ad
 * ends. setupAd initializes the ad service with a slot id. showAd preloads a rewarded video, shows
 * it if it is available, and keeps the caller's promise in mPromise while the ad is in flight. The
 * reward callback stores the amount, videoClosed resolves the promise with it, and a failed or
 * unavailable load rejects it. Each callback first checks that mPromise is still the promise it
 * captured, and cleanUp resets the shared fields after every settle.
 */
package fame.real.followers.likes;

import android.os.Build;

import com.pridefen.ads.callback.VideoAdLoadListener;
import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.CTService;
import com.pridefen.ads.core.CTVideo;
import com.pridefen.videoads.core.CTServiceVideo;
import com.pridefen.videoads.core.VideoAdListener;
import com.facebook.react.bridge.LifecycleEventListener;
import com.facebook.react.bridge.Promise;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;

public class CMRewordVideoAdManager extends ReactContextBaseJavaModule implements LifecycleEventListener {
    /**
     * The single pending JS promise; null means no request is in flight, which is the only state
     * in which showAd accepts a new one.
     */
    private Promise mPromise;
    /**
     * Stays "" if no reward callback arrives before the ad closes, so the promise then resolves
     * with an empty string.
     */
    private String mRewordAmount = "";
    private Boolean isAdShow = false;

    public CMRewordVideoAdManager(ReactApplicationContext reactContext) {
        super(reactContext);
        reactContext.addLifecycleEventListener(this); //监听生命周期事件
        // The user ID is taken from the device board name and set once, before any ad is
        // requested.
        CTServiceVideo.setUserId(Build.BOARD); //设置用户ID
    }

    //广告接入
    @ReactMethod
    public void setupAd(String slotId) {
        // A null slot id returns without initializing the ad service.
        if (slotId == null) return;
        ReactApplicationContext reactContext = getReactApplicationContext();
        //广告初始化
        CTService.init(reactContext, slotId);
    }

    //显示广告
    @ReactMethod
    public void showAd(String slotId, Promise promise) {
        // A new request is accepted only when no promise is pending, i.e. the previous ad has been
        // closed; otherwise the new promise is rejected with AD_SHOWING.
        if (mPromise == null) { //没有广告在展示
            ReactApplicationContext reactContext = getReactApplicationContext();
            mPromise = promise;
            // Reset before loading, so a reward from an earlier ad cannot end up in this promise's
            // result.
            mRewordAmount = "";
            isAdShow = true;

            CTServiceVideo.preloadRewardedVideo(reactContext, slotId, new VideoAdLoadListener() {
                @Override
                public void onVideoAdLoaded(CTVideo ctVideo) {
                    if (mPromise != promise) return; // released by onHostDestroy
                    boolean available = CTServiceVideo.isRewardedVideoAvailable(ctVideo);
                    if (!available) {
                        // After rejecting, cleanUp clears mPromise so the next showAd call is
                        // accepted.
                        mPromise.reject("AD_UNAVAILABLE", "Ad is unavailable");
                        cleanUp();
                        return;
                    }

                    // The amount is read only in videoClosed: a reward of "10" arriving before the
                    // close resolves with "10", and a close with no reward resolves with "".
                    CTServiceVideo.showRewardedVideo(ctVideo, new VideoAdListener() {
                        @Override
                        public void videoPlayBegin() {
                        }

                        @Override
                        public void videoPlayFinished() {
                            // Only clears the playing flag; the promise stays pending until
                            // videoClosed, and a new showAd is rejected until then.
                            isAdShow = false;
                        }

                        @Override
                        public void videoPlayError(Exception e) {
                            // The promise is settled only by videoClosed or onHostDestroy, not by
                            // a playback error.
                            isAdShow = false;
                        }

                        @Override
                        public void videoClosed() {
                            if (mPromise != promise) return; // released by onHostDestroy
                            mPromise.resolve(mRewordAmount); //广告关闭、返回奖励
                            cleanUp();
                        }

                        @Override
                        public void onRewardedVideoAdRewarded(String rewardName, String rewardAmount) {
                            if (mPromise != promise) return; // released by onHostDestroy
                            mRewordAmount = rewardAmount; //广告奖励
                        }
                    });
                }

                @Override
                public void onVideoAdLoadFailed(CTError ctError) {
                    if (mPromise != promise) return; // released by onHostDestroy
                    // The SDK's error code and message become the rejection code and message.
                    mPromise.reject(ctError.getCode(), ctError.getMsg());
                    cleanUp();
                }
            });
        } else {
            // The promise that is already pending is left untouched.
            promise.reject("AD_SHOWING", "An ad is already showing");
        }
    }

    @Override
    public String getName() {
        // JavaScript looks the module up by this name.
        return "CMRewordVideoAdManager";
    }

    @Override
    public void onHostResume() {
    }

    @Override
    public void onHostPause() {
    }

    @Override
    public void onHostDestroy() {
        // Rejects the pending promise when the React host goes away; its ad's later callbacks are
        // ignored.
        if (mPromise != null) mPromise.reject("HOST_DESTROYED", "The React host was destroyed");
        // Runs even when nothing was pending, which just resets fields that are already cleared.
        cleanUp();
    }

    /**
     * Called after every resolve or reject so that mPromise is null again.
     */
    private void cleanUp() {
        mPromise = null;
        mRewordAmount = "";
        isAdShow = false;
    }
}
