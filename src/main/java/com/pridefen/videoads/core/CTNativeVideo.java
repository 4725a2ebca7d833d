package com.pridefen.videoads.core;

import android.content.Context;
import android.support.annotation.Keep;
import android.view.View;

import com.pridefen.ads.core.CTVideo;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.CTMsgEnum;
import com.pridefen.videoads.view.NativeVideoAdView;
import com.pridefen.videoads.vo.NativeVideoAdData;

/**
 * Description:
 * This class provides the method to access ad's data and ad tracking.
 * @Keep tells Proguard do not obfuscate the annotated code
 */


@Keep
public class CTNativeVideo extends CTVideo {
    private String iconUrl;

    private String title;

    private String imageUrl;

    private String desc;

    private String buttonStr;

    private String rate;

    private String adChoiceIconUrl;

    private String adChoiceLinkUrl;

    private int offerType;

    private NativeVideoAdView nativeVideoAdView;

    /**
     * Constructor for CTNativeVideo
     *
     * @param context for request
     * @param holder  holder.
     * @param data    Ad data.
     */
    public CTNativeVideo(Context context, RequestHolder holder, NativeVideoAdData data) {
        // Stores the holder before copying fields so the object is tied to its request from the
        // start; the holder is then given the same data, which isRewardedVideoAvailable reads as
        // the loaded check.
        super(context);
        setHolder(holder);
        // Throws if data or data.nativeData is null; callers must pass a parsed ad.
        copyValueFromAdVO(data);
        holder.setAdsVO(data);
    }


    /**
     * get ad's native icon image url.
     */
    public String getIconUrl() {
        return iconUrl;
    }

    private void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    /**
     * get ad's native title.
     */
    public String getTitle() {
        return title;
    }

    private void setTitle(String title) {
        this.title = title;
    }

    /**
     * get ad's native image url.
     */
    public String getImageUrl() {
        return imageUrl;
    }

    private void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    /**
     * get ad's native describe.
     */
    public String getDesc() {
        return desc;
    }

    private void setDesc(String desc) {
        this.desc = desc;
    }

    public String getButtonStr() {
        return buttonStr;
    }

    private void setButtonStr(String buttonStr) {
        this.buttonStr = buttonStr;
    }

    /**
     * get ad's native rate.
     */
    public String getRate() {
        return rate;
    }

    private void setRate(String rate) {
        this.rate = rate;
    }

    /**
     * get ad's native privacy image icon.
     */
    public String getAdChoiceIconUrl() {
        return adChoiceIconUrl;
    }

    private void setAdChoiceIconUrl(String adChoiceIconUrl) {
        this.adChoiceIconUrl = adChoiceIconUrl;
    }

    public String getAdChoiceLinkUrl() {
        return adChoiceLinkUrl;
    }

    private void setAdChoiceLinkUrl(String adChoiceLinkUrl) {
        this.adChoiceLinkUrl = adChoiceLinkUrl;
    }

    public int getOfferType() {
        return offerType;
    }

    private void setOfferType(int offerType) {
        this.offerType = offerType;
    }

    /**
     * Null until setNativeVideoAdView is called; registerForTracking and the play toggles need it
     * set first.
     */
    public NativeVideoAdView getNativeVideoAdView() {
        return nativeVideoAdView;
    }

    public void setNativeVideoAdView(NativeVideoAdView nativeVideoAdView) {
        this.nativeVideoAdView = nativeVideoAdView;
    }

    /**
     * copy the native data of the ad into this object.
     *
     * @param vo advo
     */
    private void copyValueFromAdVO(NativeVideoAdData vo) {

        // Copies each native field once at construction; later changes to the data object are not
        // seen by the getters.
        setIconUrl(vo.nativeData.iconUrl);
        setTitle(vo.nativeData.title);
        setImageUrl(vo.nativeData.imageUrl);
        setDesc(vo.nativeData.desc);
        setButtonStr(vo.nativeData.buttonStr);
        setRate(vo.nativeData.rate);
        setOfferType(vo.nativeData.offerType);
        setAdChoiceLinkUrl(vo.nativeData.choicesLinkUrl);
        // The AdChoices icon always comes from this fixed URL, whatever the ad data holds; only
        // the link URL comes from the response.
        setAdChoiceIconUrl("http://cdn.image.adnetwork.example/default/icon/20/20/corner/icon.png");

    }



    /**
     * you must call this method to register the view you want to show this ad.
     * Otherwise, you will not get the callback, and this view won't be used as a link.
     *
     * @param view show ad trigger view, commonly, is a button.
     */
    public void registerForTracking(View view, final NativeVideoAdListener listener) {
        // A null view skips click wiring, but the listener is still passed to the video view
        // below.
        if (view != null) {
            view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (listener != null) {
                        // The caller's callback runs before the click message is sent to the
                        // holder.
                        listener.videoPlayClicked();
                    }
                    getHolder().sendAdMsg(CTMsgEnum.MSG_ID_AD_CLICKED);
                }
            });
        }
        // Throws if no NativeVideoAdView has been set; a null listener is swapped for a no-op one
        // so the view never holds null.
        nativeVideoAdView.setNativeVideoAdListener(NativeVideoAdListener.NativeVideoAdListenerHolder.orEmpty(listener));
    }

    /**
     * Forwards straight to the view, so the view must already be set.
     */
    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        nativeVideoAdView.setAutoPlayEnabled(autoPlayEnabled);
    }

    /**
     * Same rule as setAutoPlayEnabled: the view must be set before this call.
     */
    public void setWWANPlayEnabled(boolean wwanPlayEnabled) {
        nativeVideoAdView.setWWANPlayEnabled(wwanPlayEnabled);
    }

}
