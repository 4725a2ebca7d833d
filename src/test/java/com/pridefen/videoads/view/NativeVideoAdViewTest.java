/*
 * Checks when a native video ad starts playing and what its registered button does. show loads one
 * native ad from StandInAdServer and stops the server. It then wires a NativeVideoAdView with
 * auto-play on and the given WWAN flag, registers a button whose listener logs callbacks, and puts
 * both views on screen. Each test sets the network state or clicks, then compares the log.
 */
package com.pridefen.videoads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.Button;
import android.widget.LinearLayout;

import com.pridefen.videoads.core.CTNativeVideo;
import com.pridefen.videoads.core.CTServiceVideo;
import com.pridefen.videoads.core.NativeVideoAdListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServerFixture;
import adserver.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class NativeVideoAdViewTest {
    private final Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
    private final List<String> events = new ArrayList<>();
    private final Button button = new Button(activity);
    private NativeVideoAdView view;

    /**
     * Loads a native ad and shows it with auto-play enabled, as a library caller does.
     */
    private void show(boolean wwanPlayEnabled) throws Exception {
        StandInAdServer server = AdServerFixture.serve("{'s': {'nativeAds': [{'clickUrl': 'https://store.example/castle',"
                + " 'videoUrl': 'http://video.example/castle.mp4'}]}}");
        CTNativeVideo ad = AdServerFixture.load(listener -> CTServiceVideo.getNativeVideo(activity, "s", listener));
        // The server is stopped right after the ad is loaded, so everything after this runs with
        // no ad server.
        server.stop();
        view = new NativeVideoAdView(activity, ad);
        ad.setNativeVideoAdView(view);
        ad.setAutoPlayEnabled(true);
        ad.setWWANPlayEnabled(wwanPlayEnabled);
        ad.registerForTracking(button, new NativeVideoAdListener() {
            @Override
            public void videoPlayBegin() {
                events.add("begin");
            }

            @Override
            public void videoPlayFinished() {
                events.add("finished");
            }

            @Override
            public void videoPlayClicked() {
                events.add("clicked");
            }

            @Override
            public void videoPlayError(Exception e) {
                events.add("error");
            }
        });
        LinearLayout layout = new LinearLayout(activity);
        layout.addView(view);
        layout.addView(button);
        // Putting the layout on screen is the last step; tests check events straight after show
        // returns, with no further input.
        activity.setContentView(layout);
    }

    @Test
    public void autoPlayOnWifiStartsAndReportsBegin() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        // An active, connected Wi-Fi network lets auto-play start even with WWAN play off, so
        // begin appears with no tap.
        shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.CONNECTED,
                ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.CONNECTED));
        show(false);
        assertEquals(List.of("begin"), events);
    }

    @Test
    public void withoutWwanPlayAMobileNetworkWaitsForATap() throws Exception {
        // Robolectric's default active network is left in place. With WWAN play off, auto-play
        // does not start, and a click on the ad view itself starts playback.
        show(false);
        assertTrue(events.isEmpty());
        view.performClick();
        assertEquals(List.of("begin"), events);
    }

    @Test
    public void registeredButtonReportsTheClickAndOpensTheLandingPage() throws Exception {
        // With WWAN play on, auto-play starts first, so begin comes before clicked. The click then
        // starts an activity whose data is the ad's clickUrl.
        show(true);
        button.performClick();
        assertEquals(List.of("begin", "clicked"), events);
        assertEquals("https://store.example/castle",
                shadowOf(activity.getApplication()).getNextStartedActivity().getDataString());
    }
}
