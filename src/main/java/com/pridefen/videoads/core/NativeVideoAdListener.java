/*
 * Adapts ListenerImpl's success and error callbacks into native-video events. A success is
 * reported as the video finishing, and an error is forwarded only when it carries an exception.
 * The nested holder swaps a null listener for a shared no-op instance, so callers need no null
 * checks.
 */
package com.pridefen.videoads.core;

import android.support.annotation.Keep;

import com.pridefen.ads.callback.ListenerImpl;
import com.pridefen.ads.vo.BaseVO;

@Keep
public abstract class NativeVideoAdListener extends ListenerImpl {
    public abstract void videoPlayBegin();

    public abstract void videoPlayFinished();

    public abstract void videoPlayClicked();

    public abstract void videoPlayError(Exception e);


    @Override
    public void onSuccess(BaseVO vo) {
        super.onSuccess(vo);

        videoPlayFinished();
    }

    @Override
    public void onError(BaseVO vo) {
        super.onError(vo);

        // Errors whose extended data is null or not an Exception still reach the superclass but
        // raise no videoPlayError.
        if (vo != null && vo.getExtendedData() instanceof Exception) {
            videoPlayError((Exception) vo.getExtendedData());
        }
    }

    static class NativeVideoAdListenerHolder {
        private static NativeVideoAdListener EMPTY = new NativeVideoAdListener() {
            @Override public void videoPlayBegin() {}

            @Override public void videoPlayFinished() {}

            @Override public void videoPlayClicked() {}

            @Override public void videoPlayError(Exception e) {}
        };

        public static NativeVideoAdListener orEmpty(NativeVideoAdListener listener) {
            return (listener == null ? EMPTY : listener);
        }
    }
}
