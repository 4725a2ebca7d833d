/*
 * Wraps a VideoView that streams a native ad's video URL and passes completion, errors and play
 * start to an optional listener. Playback starts on a tap, or when the view is attached to a
 * window and the auto-play and network conditions hold. play ignores calls while the video is
 * already playing.
 */
package com.pridefen.videoads.view;

import android.content.Context;
import android.media.MediaPlayer;
import android.net.Uri;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.VideoView;

import com.pridefen.ads.utils.Utils;
import com.pridefen.ads.vo.BaseVO;
import com.pridefen.videoads.core.CTNativeVideo;
import com.pridefen.videoads.core.NativeVideoAdListener;
import com.pridefen.videoads.vo.NativeVideoAdData;

/**
 * Plays the video of a native video ad. Once in a window it starts by itself when auto-play is
 * enabled, on a mobile network only when WWAN play is enabled too; otherwise a tap starts it.
 * Set both before the view is added to a window.
 */
public class NativeVideoAdView extends FrameLayout {
    private final VideoView videoView;
    private NativeVideoAdListener listener;
    private boolean autoPlayEnabled;
    private boolean wwanPlayEnabled;

    public NativeVideoAdView(Context context, CTNativeVideo ad) {
        super(context);
        // The holder's ads VO must be NativeVideoAdData; its videoUrl is parsed as given.
        final NativeVideoAdData data = (NativeVideoAdData) ad.getHolder().getAdsVO();
        videoView = new VideoView(context);
        addView(videoView, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT, Gravity.CENTER));
        videoView.setVideoURI(Uri.parse(data.nativeData.videoUrl));
        videoView.setOnCompletionListener(new MediaPlayer.OnCompletionListener() {
            @Override
            public void onCompletion(MediaPlayer mp) {
                // Each callback checks listener, since it may be set late or never.
                if (listener != null) {
                    listener.onSuccess(data);
                }
            }
        });
        videoView.setOnErrorListener(new MediaPlayer.OnErrorListener() {
            @Override
            public boolean onError(MediaPlayer mp, int what, int extra) {
                if (listener != null) {
                    BaseVO error = new BaseVO();
                    error.setExtendedData(new Exception("Video play error: " + what + ", " + extra));
                    listener.onError(error);
                }
                // Returning true stops the player from also calling the completion listener, so
                // onSuccess is not reported after an error.
                return true;
            }
        });
        setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                play();
            }
        });
    }

    public void setNativeVideoAdListener(NativeVideoAdListener listener) {
        this.listener = listener;
    }

    public void setAutoPlayEnabled(boolean autoPlayEnabled) {
        this.autoPlayEnabled = autoPlayEnabled;
    }

    public void setWWANPlayEnabled(boolean wwanPlayEnabled) {
        this.wwanPlayEnabled = wwanPlayEnabled;
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        // Example: auto-play on and WWAN off on a mobile network gives true && (false || false),
        // so nothing plays until a tap; on a non-mobile network the same settings play at once.
        if (autoPlayEnabled && (wwanPlayEnabled || !Utils.isMobileNet(getContext()))) {
            play();
        }
    }

    private void play() {
        // A tap during playback neither restarts the video nor repeats videoPlayBegin.
        if (videoView.isPlaying()) {
            return;
        }
        videoView.start();
        if (listener != null) {
            listener.videoPlayBegin();
        }
    }
}
