package com.pridefen.ads.core;

import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.pridefen.ads.callback.ListenerImpl;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.CTMsgEnum;
import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.ads.utils.YeLog;
import com.pridefen.ads.vo.BaseVO;

/**
 * One request to the ad server: what was asked for, for whom, and what came back.
 */
public class RequestHolder {
    private final static String TAG = "RequestHolder";

    private final AdType adType;
    private final VideoLoadType videoLoadType;
    private final String slotId;
    /**
     * Null for creative syncs, so the start and failure messages need a holder made with a
     * listener.
     */
    private final ListenerImpl listener;
    /**
     * Set from the server's answer. A click reads its landing page from it.
     */
    private BaseVO adsVO;
    private CTVideo ctVideo;

    public RequestHolder(AdType adType, VideoLoadType videoLoadType, String slotId, ListenerImpl listener) {
        this.adType = adType;
        this.videoLoadType = videoLoadType;
        this.slotId = slotId;
        this.listener = listener;
    }

    public AdType getAdType() {
        return adType;
    }

    public VideoLoadType getVideoLoadType() {
        return videoLoadType;
    }

    public String getSlotId() {
        return slotId;
    }

    public BaseVO getAdsVO() {
        return adsVO;
    }

    public void setAdsVO(BaseVO adsVO) {
        this.adsVO = adsVO;
    }

    public CTVideo getCTVideo() {
        return ctVideo;
    }

    public void setCTVideo(CTVideo ctVideo) {
        this.ctVideo = ctVideo;
    }

    public void sendAdMsg(CTMsgEnum msg) {
        sendAdMsg(msg, null);
    }

    /**
     * Hands a message of this request to its listener: a started ad gives the loaded CTVideo, a
     * failure gives a CTError with the text, and a click opens the ad's landing page.
     */
    public void sendAdMsg(CTMsgEnum msg, String text) {
        switch (msg) {
            case MSG_ID_VIDEO_START:
            case MSG_ID_VIDEO_VAST_START:
                // Hands over ctVideo, which is null unless setCTVideo was called.
                // VideoAdLoadListener then reports nothing, since null fails instanceof.
                listener.onSuccess(ctVideo);
                break;
            case MSG_ID_VIDEO_PRELOAD_FAILED:
            case MSG_ID_NATIVE_VIDEO_FAILED:
                // The enum name becomes the error code, e.g. "MSG_ID_VIDEO_PRELOAD_FAILED".
                listener.onError(new CTError(msg.name(), text));
                break;
            case MSG_ID_AD_CLICKED:
                // adsVO must be set before a click message arrives.
                String url = adsVO.getClickUrl();
                // A null or empty URL means the click is only logged.
                if (TextUtils.isEmpty(url)) {
                    YeLog.i(TAG, "ad has no landing page");
                    return;
                }
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                // Starting an Activity from the application context needs a new task.
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                ctVideo.getContext().startActivity(intent);
                break;
        }
    }
}
