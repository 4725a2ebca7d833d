/*
 * Rewarded-video counterpart of the native listener. A success from the shared callback path is
 * reported as videoPlayFinished, and an error reaches videoPlayError only when its extended data
 * is an Exception. It adds close and reward events. Its holder supplies one shared no-op listener,
 * which showRewardedVideo substitutes for a null argument before launching playback.
 */
package com.pridefen.videoads.core;

import android.support.annotation.Keep;

import com.pridefen.ads.callback.ListenerImpl;
import com.pridefen.ads.vo.BaseVO;

@Keep
public abstract class VideoAdListener extends ListenerImpl {
    public abstract void videoPlayBegin();

    public abstract void videoPlayFinished();

    public abstract void videoPlayError(Exception e);

    public abstract void videoClosed();

    public abstract void onRewardedVideoAdRewarded(String name, String amount);

    @Override
    public void onSuccess(BaseVO vo) {
        super.onSuccess(vo);

        videoPlayFinished();
    }

    @Override
    public void onError(BaseVO vo) {
        super.onError(vo);

        if (vo != null && vo.getExtendedData() instanceof Exception) {
            videoPlayError((Exception) vo.getExtendedData());
        }
    }

    static class VideoAdListenerHolder {
        private static VideoAdListener EMPTY = new VideoAdListener() {
            @Override public void videoPlayBegin() {}

            @Override public void videoPlayFinished() {}

            @Override public void videoPlayError(Exception e) {}

            @Override public void videoClosed() {}

            @Override public void onRewardedVideoAdRewarded(String name, String amount) {}
        };

        /**
         * Returns the same EMPTY instance for every null argument, so that instance must stay
         * stateless.
         */
        public static VideoAdListener orEmpty(VideoAdListener listener) {
            return (listener == null ? EMPTY : listener);
        }
    }
}
