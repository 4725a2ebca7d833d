/*
 * Walks through the native video flow as an app would, printing each step instead of asserting. It
 * serves one ad for slot feed-video, loads it and prints its fields. It then attaches the ad to a
 * NativeVideoAdView with a tracked button, simulates video completion and a button tap, and prints
 * the Intent that opens.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.VideoView;

import com.pridefen.videoads.core.CTNativeVideo;
import com.pridefen.videoads.core.CTServiceVideo;
import com.pridefen.videoads.core.NativeVideoAdListener;
import com.pridefen.videoads.view.NativeVideoAdView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import adserver.AdServerFixture;
import adserver.StandInAdServer;

/**
 * A library caller: loads a native video ad, shows it in a NativeVideoAdView with a button, and
 * prints the ad's fields and the callbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class NativeVideoExample {
    /**
     * StandInAdServer replaces {server} with its own address, so the icon, image and video URLs
     * point back at its /files/ path.
     */
    private static final String INVENTORY = "{'feed-video': {'nativeAds': [{"
            + " 'title': 'Castle Builder', 'desc': 'Build and defend your own castle',"
            + " 'iconUrl': '{server}/files/castle-icon.png', 'imageUrl': '{server}/files/castle.png',"
            + " 'buttonStr': 'Install', 'rate': '4.6', 'offerType': 2,"
            + " 'choicesLinkUrl': 'https://ads.example/choices', 'clickUrl': 'https://store.example/castle',"
            + " 'videoUrl': '{server}/files/castle.mp4'}]}}";

    @Test
    public void run() throws Exception {
        // The extra argument names castle.mp4, the file the ad's videoUrl points at.
        StandInAdServer server = AdServerFixture.serve(INVENTORY, "castle.mp4");
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        CTNativeVideo ad = AdServerFixture.load(listener -> CTServiceVideo.getNativeVideo(host, "feed-video", listener));
        System.out.println("title: " + ad.getTitle() + "\ndesc: " + ad.getDesc() + "\nicon: " + ad.getIconUrl()
                + "\nimage: " + ad.getImageUrl() + "\nbutton: " + ad.getButtonStr() + "\nrate: " + ad.getRate()
                + "\noffer type: " + ad.getOfferType() + "\nad choices: " + ad.getAdChoiceLinkUrl());

        NativeVideoAdView adView = new NativeVideoAdView(host, ad);
        ad.setNativeVideoAdView(adView);
        ad.setAutoPlayEnabled(true);
        // Auto-play and WWAN play are both on, so playback does not depend on which network
        // Robolectric reports.
        ad.setWWANPlayEnabled(true);
        Button button = new Button(host);
        button.setText(ad.getButtonStr());
        ad.registerForTracking(button, new NativeVideoAdListener() {
            @Override
            public void videoPlayBegin() {
                System.out.println("callback: videoPlayBegin");
            }

            @Override
            public void videoPlayFinished() {
                System.out.println("callback: videoPlayFinished");
            }

            @Override
            public void videoPlayClicked() {
                System.out.println("callback: videoPlayClicked");
            }

            @Override
            public void videoPlayError(Exception e) {
                System.out.println("callback: videoPlayError " + e.getMessage());
            }
        });
        LinearLayout layout = new LinearLayout(host);
        // The ad view gets a fixed 640 by 360 size; the button keeps its default size.
        layout.addView(adView, 640, 360);
        layout.addView(button);
        host.setContentView(layout);

        // Relies on the ad view's first child being the VideoView that plays the ad.
        VideoView video = (VideoView) adView.getChildAt(0);
        System.out.println("playing: " + shadowOf(video).getVideoURIString());
        // Completes the video through its shadow, then taps the registered button; the tap starts
        // an activity whose data is the ad's clickUrl.
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        button.performClick();
        System.out.println("opened: " + shadowOf(host.getApplication()).getNextStartedActivity().getData());
        // Stopped at the end because the server keeps listening on its loopback port until stop is
        // called.
        server.stop();
    }
}
