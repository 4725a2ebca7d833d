/*
 * Robolectric tests of CTServiceVideo's rewarded and native loads against a local server that
 * serves INVENTORY. Each test records load outcomes as strings in results, a failure as its code
 * and then its message, and runs the main looper until an outcome arrives. Raw answers are also
 * pushed into VideoAdManager's private handler.
 */
package com.pridefen.videoads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.net.ConnectivityManager;

import com.pridefen.ads.callback.VideoAdLoadListener;
import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.CTVideo;
import com.pridefen.ads.core.RequestHolder;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.videoads.cache.CreativeCache;
import com.pridefen.videoads.vo.CreativeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import adserver.AdServerFixture;
import adserver.StandInAdServer;

@RunWith(RobolectricTestRunner.class)
public class CTServiceVideoTest {
    /**
     * Slot "s" offers one rewarded ad with video cid v1 and one native ad; slot "empty" has an
     * empty native list.
     */
    private static final String INVENTORY = "{'s': {'ads': [{'creative': {'video': {'cid': 'v1'}}}],"
            + " 'nativeAds': [{'title': 'Castle', 'desc': 'Build it', 'iconUrl': 'http://i/icon', 'imageUrl': 'http://i/img',"
            + "   'buttonStr': 'Install', 'rate': '4.5', 'offerType': 3, 'choicesLinkUrl': 'http://choices'}]},"
            + " 'empty': {'nativeAds': []}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final List<String> results = new ArrayList<>();
    private CTVideo loaded;
    private StandInAdServer server;

    /**
     * A load appends "loaded" and keeps the ad; a failure appends its code and message, so results
     * lists the outcomes in arrival order.
     */
    private final VideoAdLoadListener listener = new VideoAdLoadListener() {
        @Override
        public void onVideoAdLoaded(CTVideo ctVideo) {
            loaded = ctVideo;
            results.add("loaded");
        }

        @Override
        public void onVideoAdLoadFailed(CTError ctError) {
            results.add(ctError.getCode() + " " + ctError.getMsg());
        }
    };

    @Before
    public void setUp() throws Exception {
        // serve also points the SDK's server URL at this server.
        server = AdServerFixture.serve(INVENTORY);
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private void await() throws InterruptedException {
        AdServerFixture.waitUntil(() -> !results.isEmpty());
    }

    @Test
    public void readyCreativeLoadsAnAvailableRewardedVideo() throws Exception {
        CreativeCache cache = CreativeCache.getInstance(app);
        // The creative is saved and marked ready, so the request lists it in cids.
        cache.saveAll(Collections.singletonList(new CreativeInfo("v1", "http://v1", CreativeInfo.CreativeType.mp4, 0, 0)));
        cache.markReady("v1");
        CTServiceVideo.setUserId("user-7");

        CTServiceVideo.preloadRewardedVideo(app, "s", listener);
        await();

        assertEquals(Collections.singletonList("loaded"), results);
        assertTrue(CTServiceVideo.isRewardedVideoAvailable(loaded));
        // The first request carries the slot, the user id and the ready creative ids.
        assertEquals("/reward?slot=s&uid=user-7&cids=v1", server.requests().get(0));
    }

    @Test
    public void noReadyCreativeFailsWithTheServersMessage() throws Exception {
        CTServiceVideo.preloadRewardedVideo(app, "s", listener);
        await();
        // With nothing in the cache, the server's own message comes back with an "ADServer: "
        // prefix.
        assertEquals("MSG_ID_VIDEO_PRELOAD_FAILED ADServer: No ad ready", results.get(0));
    }

    @Test
    public void offlineFailsWith022AndSendsNoRequest() {
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, both calls fail at once with code 022 and send no request, so no
        // wait is needed.
        shadowOf(cm).setActiveNetworkInfo(null);

        CTServiceVideo.preloadRewardedVideo(app, "s", listener);
        CTServiceVideo.getNativeVideo(app, "s", listener);

        assertEquals(List.of("022 Network Unavailable", "022 Network Unavailable"), results);
        assertTrue(server.requests().isEmpty());
    }

    @Test
    public void nativeVideoCarriesTheServedFields() throws Exception {
        CTServiceVideo.getNativeVideo(app, "s", listener);
        await();

        CTNativeVideo ad = (CTNativeVideo) loaded;
        // Each served native field reaches its getter unchanged.
        assertEquals(List.of("Castle", "Build it", "http://i/icon", "http://i/img", "Install", "4.5", "http://choices"),
                List.of(ad.getTitle(), ad.getDesc(), ad.getIconUrl(), ad.getImageUrl(), ad.getButtonStr(), ad.getRate(),
                        ad.getAdChoiceLinkUrl()));
        assertEquals(3, ad.getOfferType());
    }

    @Test
    public void emptyNativeListGivesEmptyData() throws Exception {
        CTServiceVideo.getNativeVideo(app, "empty", listener);
        await();
        // An empty native list fails with Empty Data instead of loading.
        assertEquals("MSG_ID_NATIVE_VIDEO_FAILED Empty Data", results.get(0));
    }

    /**
     * Answers handed to VideoAdManager as the core hands them: an error answer, unreadable
     * content, no answer at all, an answer without an ad, a list whose first ad isn't one.
     */
    @Test
    public void answersThatHoldNoAdFailTheLoad() throws Exception {
        // handleResponse is private and static, so it is fetched by reflection and invoked with a
        // null target.
        Method handleResponse = VideoAdManager.class.getDeclaredMethod("handleResponse", RequestHolder.class, String.class);
        handleResponse.setAccessible(true);
        // The first three fail inside ServerResponse.read with the server's message, Unreadable
        // Response and No Response; {} parses cleanly but yields no AdSlot, which gives Invalid
        // Data.
        String[] rewardAnswers = {"{'error': 'Slot paused'}", "<html>busy</html>", null, "{}"};
        for (String answer : rewardAnswers) {
            handleResponse.invoke(null, new RequestHolder(AdType.REWARD_VIDEO, VideoLoadType.PRELOAD, "s", listener), answer);
        }
        // A VIDEO request reads a native list; 7 is not an object, so the first ad is null and the
        // load fails with Invalid Data under the native failure code.
        handleResponse.invoke(null, new RequestHolder(AdType.VIDEO, VideoLoadType.PRELOAD, "s", listener), "{'ads': [7]}");

        assertEquals(List.of("MSG_ID_VIDEO_PRELOAD_FAILED ADServer: Slot paused",
                "MSG_ID_VIDEO_PRELOAD_FAILED ADServer: Unreadable Response",
                "MSG_ID_VIDEO_PRELOAD_FAILED ADServer: No Response",
                "MSG_ID_VIDEO_PRELOAD_FAILED Invalid Data",
                "MSG_ID_NATIVE_VIDEO_FAILED Invalid Data"), results);
    }
}
