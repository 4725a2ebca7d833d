package com.pridefen.ads.callback;

import com.pridefen.ads.vo.BaseVO;

/**
 * Base of the SDK's listeners: the core reports every result through onSuccess or onError, and
 * subclasses turn them into their own callbacks.
 */
public abstract class ListenerImpl {
    public void onSuccess(BaseVO vo) {
    }

    public void onError(BaseVO vo) {
    }
}
