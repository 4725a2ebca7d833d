/*
 * Exercises the rewarded player activity end to end against StandInAdServer. setUp serves slot s
 * with one detailed rewarded ad, fills the creative cache with its video by hand and preloads the
 * ad. show() then starts the player as the SDK does and builds the activity from the started
 * Intent. Each test drives the player through Robolectric shadows (completion, error, key events,
 * clicks) and compares the recorded callbacks with an exact ordered list.
 */
package com.pridefen.videoads.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.view.KeyEvent;
import android.widget.TextView;

import com.pridefen.ads.core.CTVideo;
import com.pridefen.videoads.cache.CreativeCache;
import com.pridefen.videoads.core.CTServiceVideo;
import com.pridefen.videoads.core.VideoAdListener;
import com.pridefen.videoads.view2.AdLayoutBuilder;
import com.pridefen.videoads.vo.CreativeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.AdServerFixture;
import adserver.StandInAdServer;

/**
 * The rewarded player, started by CTServiceVideo.showRewardedVideo with a preloaded ad.
 */
@RunWith(RobolectricTestRunner.class)
public class CTInterstitialActivityTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Each callback appends one string in arrival order, so tests check both which callbacks fired
     * and in what order. It starts empty for every test because JUnit makes a new instance per
     * test.
     */
    private final List<String> events = new ArrayList<>();
    private StandInAdServer server;
    private CTVideo ad;

    private final VideoAdListener listener = new VideoAdListener() {
        @Override
        public void videoPlayBegin() {
            events.add("begin");
        }

        @Override
        public void videoPlayFinished() {
            events.add("finished");
        }

        @Override
        public void videoPlayError(Exception e) {
            events.add("error " + e.getMessage());
        }

        @Override
        public void videoClosed() {
            events.add("closed");
        }

        @Override
        public void onRewardedVideoAdRewarded(String name, String amount) {
            events.add("rewarded " + name + " " + amount);
        }
    };

    @Before
    public void setUp() throws Exception {
        // The slot lists no creatives, so nothing is downloaded. Instead the cache is filled and
        // marked ready below under cid v, the same cid as the ad's creative.video, which is what
        // the server's reward lookup matches on.
        server = AdServerFixture.serve("{'s': {'creatives': [], 'ads': [{'clickUrl': 'https://shop.example/resort',"
                + " 'rewardName': 'coins', 'rewardAmount': '75', 'detailed': true, 'creative': {'title': 'Resort',"
                + " 'description': 'By the sea', 'buttonColor': '#2E7D32', 'video': {'cid': 'v'}}}]}}");
        CreativeCache cache = CreativeCache.getInstance(app);
        cache.saveAll(Collections.singletonList(new CreativeInfo("v", "http://v", CreativeInfo.CreativeType.mp4, 0, 0)));
        cache.markReady("v");
        ad = AdServerFixture.load(listener -> CTServiceVideo.preloadRewardedVideo(app, "s", listener));
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private CTInterstitialActivity show() {
        CTServiceVideo.showRewardedVideo(ad, listener);
        // getNextStartedActivity also removes this Intent from the shadow's queue, so the later
        // landing-page check sees only activities started after it.
        return Robolectric.buildActivity(CTInterstitialActivity.class, shadowOf(app).getNextStartedActivity()).setup().get();
    }

    @Test
    public void playsRewardsShowsTheEndCardAndCloses() throws Exception {
        CTInterstitialActivity player = show();
        assertEquals(CreativeCache.getInstance(app).getFile("v").getPath(),
                shadowOf(AdServerFixture.playerVideo(player)).getVideoPath());
        // Once shown, the preloaded ad no longer counts as available.
        assertFalse(CTServiceVideo.isRewardedVideoAvailable(ad));

        shadowOf(AdServerFixture.playerVideo(player)).getOnCompletionListener().onCompletion(null);
        // Completion alone yields finished and then the reward, carrying the inventory's
        // rewardName and rewardAmount (coins, 75).
        assertEquals(List.of("begin", "finished", "rewarded coins 75"), events);
        assertEquals("Resort", ((TextView) player.findViewById(AdLayoutBuilder.titleId)).getText().toString());
        assertEquals("By the sea", ((TextView) player.findViewById(AdLayoutBuilder.descriptionId)).getText().toString());

        player.findViewById(AdLayoutBuilder.detailsButtonId).performClick();
        assertEquals("https://shop.example/resort", shadowOf(app).getNextStartedActivity().getDataString());

        player.findViewById(AdLayoutBuilder.topRightIconId).performClick();
        // Index 3 follows begin, finished and rewarded; the details click adds no callback.
        assertEquals("closed", events.get(3));
        assertTrue(player.isFinishing());
        // Polled rather than asserted once: the test expects a request for slot s's creatives to
        // reach the server, and waitUntil gives it time to arrive.
        AdServerFixture.waitUntil(() -> server.requests().contains("/creatives?slot=s"));
    }

    @Test
    public void playErrorReachesVideoPlayError() {
        CTInterstitialActivity player = show();
        // what = 1 and extra = -1004 reach videoPlayError as the message "Video play error: 1,
        // -1004", and the player then reports closed with no finished or reward.
        shadowOf(AdServerFixture.playerVideo(player)).getOnErrorListener().onError(null, 1, -1004);
        assertEquals(List.of("begin", "error Video play error: 1, -1004", "closed"), events);
    }

    @Test
    public void backDuringTheVideoClosesThePlayer() {
        CTInterstitialActivity player = show();
        // A full back press, down then up, is sent mid-video; the player closes with no finished
        // or reward callback.
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        player.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        assertEquals(List.of("begin", "closed"), events);
        assertTrue(player.isFinishing());
    }
}
