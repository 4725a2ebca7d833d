/*
 * Plays a rewarded video full screen from the creative cache, then swaps to an end card. launch
 * parks the ad and listener in static fields that onCreate copies, so launch must run before the
 * activity is created. When playback completes, the listener hears success and the reward, the
 * slot's creatives are requested again, and the end card replaces the video. A playback error, a
 * back press or the end card's corner icon reports the close and finishes.
 */
package com.pridefen.videoads.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.media.MediaPlayer;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.VideoView;

import com.pridefen.ads.core.CTServiceInternal;
import com.pridefen.ads.core.CTVideo;
import com.pridefen.ads.enums.CTMsgEnum;
import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.ads.vo.BaseVO;
import com.pridefen.image.ImageLoader;
import com.pridefen.videoads.cache.CreativeCache;
import com.pridefen.videoads.core.VideoAdListener;
import com.pridefen.videoads.view2.AdLayoutBuilder;
import com.pridefen.videoads.vo.AdSlot;

/**
 * Full-screen player of a rewarded video: plays the slot's cached video, rewards its end, then
 * shows the end card until the user closes it.
 */
public class CTInterstitialActivity extends Activity {
    /**
     * Hand-off from launch to onCreate; each launch overwrites them, so onCreate plays whichever
     * ad was launched last.
     */
    private static CTVideo pendingAd;
    private static VideoAdListener pendingListener;

    private CTVideo ad;
    private VideoAdListener listener;
    private AdSlot slot;

    public static void launch(Context context, CTVideo ad, VideoAdListener listener) {
        pendingAd = ad;
        pendingListener = listener;
        Intent intent = new Intent(context, CTInterstitialActivity.class);
        // Needed because the context may not be an Activity, and starting an activity from a
        // non-Activity context without this flag throws.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        ad = pendingAd;
        listener = pendingListener;
        // The holder's ads VO must be an AdSlot, or this cast fails.
        slot = (AdSlot) ad.getHolder().getAdsVO();

        VideoView videoView = new VideoView(this);
        FrameLayout root = new FrameLayout(this);
        root.addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        setContentView(root);

        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                onVideoCompleted();
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                BaseVO error = new BaseVO();
                error.setExtendedData(new Exception("Video play error: " + what + ", " + extra));
                listener.onError(error);
                close();
                // Returning true marks the error as handled, so no completion callback follows and
                // no reward is given.
                return true;
            }
        });
        String cid = slot.getCreative().getVideo().getCid();
        // Plays the locally cached file named by the video creative's id, not a remote URL.
        videoView.setVideoPath(CreativeCache.getInstance(this).getFile(cid).getPath());
        // The ad is flagged as played before playback starts, even if playback then fails.
        ad.setPlayed();
        videoView.start();
        listener.videoPlayBegin();
    }

    private void onVideoCompleted() {
        listener.onSuccess(slot);
        listener.onRewardedVideoAdRewarded(slot.getRewardName(), slot.getRewardAmount());
        // Requests this slot's creatives again, with load type COMPLETE, once a video has
        // finished.
        CTServiceInternal.loadCreatives(this, ad.getHolder().getSlotId(), VideoLoadType.COMPLETE);
        showEndCard();
    }

    private void showEndCard() {
        AdSlot.AdCreative creative = slot.getCreative();
        // The slot's detailed and experimentGroup flags pick the layout.
        View endCard = AdLayoutBuilder.createAdView(slot, slot.isDetailed(), slot.isExperimentGroup());
        ((TextView) endCard.findViewById(AdLayoutBuilder.titleId)).setText(creative.getTitle());
        // Not every layout shows the description.
        TextView description = endCard.findViewById(AdLayoutBuilder.descriptionId);
        if (description != null) {
            description.setText(creative.getDescription());
        }
        // The icon, details button and corner icon are looked up without null checks, so every
        // layout must contain them.
        ImageLoader.with(this).load(creative.getIconUrl()).into((ImageView) endCard.findViewById(AdLayoutBuilder.iconId));
        endCard.findViewById(AdLayoutBuilder.detailsButtonId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Reports the click through the ad's holder; the end card stays open.
                ad.getHolder().sendAdMsg(CTMsgEnum.MSG_ID_AD_CLICKED);
            }
        });
        endCard.findViewById(AdLayoutBuilder.topRightIconId).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                close();
            }
        });
        setContentView(endCard);
    }

    @Override
    public void onBackPressed() {
        close();
    }

    private void close() {
        // The listener hears videoClosed before finish, on an error, a back press and the corner
        // icon alike.
        listener.videoClosed();
        finish();
    }
}
