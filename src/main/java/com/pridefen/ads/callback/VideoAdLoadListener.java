/*
 * Turns the generic onSuccess and onError calls into typed video callbacks, and calls them only
 * when the value has the matching type.
 */
package com.pridefen.ads.callback;

import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.CTVideo;
import com.pridefen.ads.vo.BaseVO;

public abstract class VideoAdLoadListener extends ListenerImpl {
    public abstract void onVideoAdLoaded(CTVideo ctVideo);

    public abstract void onVideoAdLoadFailed(CTError ctError);

    @Override
    public void onSuccess(BaseVO vo) {
        super.onSuccess(vo);
        // Any other BaseVO kind is dropped, so no callback fires for it.
        if (vo instanceof CTVideo) {
            onVideoAdLoaded((CTVideo) vo);
        }
    }

    @Override
    public void onError(BaseVO vo) {
        super.onError(vo);
        if (vo instanceof CTError) {
            onVideoAdLoadFailed((CTError) vo);
        }
    }
}
