/*
 * Shows the rewarded flow from the React Native side. The module comes from
 * CMRewordVideoAdPackage, setupAd fetches the slot and caches its creatives, and showAd takes a
 * promise that records how it settles. Each wait polls, and the example prints what it sees rather
 * than asserting.
 */
package examples;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.widget.TextView;
import android.widget.VideoView;

import com.facebook.react.bridge.ReactApplicationContext;
import com.pridefen.videoads.cache.CreativeCache;
import com.pridefen.videoads.view.CTInterstitialActivity;
import com.pridefen.videoads.view2.AdLayoutBuilder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

import adserver.AdServerFixture;
import adserver.StandInAdServer;
import fame.real.followers.likes.CMRewordVideoAdManager;
import fame.real.followers.likes.CMRewordVideoAdPackage;

/**
 * The React Native host's part: the module from its package, setupAd, then showAd; Robolectric
 * plays Android's part (the player starts, the video completes, the close icon is tapped).
 */
@RunWith(RobolectricTestRunner.class)
public class RewardedVideoExample {
    /**
     * The ad's video cid v-beach is among the slot's creatives, so once that file is cached the
     * reward lookup can match it. The 1200x628 image with experimentGroup true gives an end card
     * with the image and no description.
     */
    private static final String INVENTORY = "{'daily-bonus': {"
            + " 'creatives': [{'cid': 'v-beach', 'url': '{server}/files/beach.mp4', 'type': 'mp4'},"
            + "               {'cid': 'i-beach', 'url': '{server}/files/beach.png', 'type': 'png'}],"
            + " 'ads': [{'clickUrl': 'https://shop.example/beach', 'rating': 4, 'rewardName': 'coins',"
            + "          'rewardAmount': '75', 'detailed': false, 'experimentGroup': true,"
            + "          'creative': {'title': 'Beach Resort', 'description': 'Book a week by the sea',"
            + "                       'iconUrl': '{server}/files/icon.png', 'buttonColor': '#2E7D32',"
            + "                       'video': {'cid': 'v-beach'},"
            + "                       'image': {'cid': 'i-beach', 'url': '{server}/files/beach.png', 'width': 1200, 'height': 628}}}]}}";

    @Test
    public void run() throws Exception {
        StandInAdServer server = AdServerFixture.serve(INVENTORY, "beach.mp4", "beach.png", "icon.png");
        Application app = RuntimeEnvironment.getApplication();
        ReactApplicationContext reactContext = new ReactApplicationContext(app);
        // The package's first native module is taken as the ad manager.
        CMRewordVideoAdManager module =
                (CMRewordVideoAdManager) new CMRewordVideoAdPackage().createNativeModules(reactContext).get(0);
        System.out.println("module: " + module.getName());

        module.setupAd("daily-bonus");
        // The example waits until v-beach is in the cache; showAd is called only after that.
        AdServerFixture.waitUntil(() -> CreativeCache.getInstance(app).getCids().contains("v-beach"));
        System.out.println("ready creatives: " + CreativeCache.getInstance(app).getCids());

        List<String> received = new ArrayList<>();
        module.showAd("daily-bonus", AdServerFixture.promise(received));
        // Stops waiting on whichever comes first: the player Intent being queued or the promise
        // having already settled.
        AdServerFixture.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null || !received.isEmpty());
        Intent intent = shadowOf(app).getNextStartedActivity();
        System.out.println("started: " + intent);

        // Robolectric builds the player from the Intent the module started, in place of Android
        // launching it.
        CTInterstitialActivity player = Robolectric.buildActivity(CTInterstitialActivity.class, intent).setup().get();
        VideoView video = AdServerFixture.playerVideo(player);
        System.out.println("playing: " + shadowOf(video).getVideoPath());
        shadowOf(video).getOnCompletionListener().onCompletion(null);
        System.out.println("end card title: "
                + ((TextView) player.findViewById(AdLayoutBuilder.titleId)).getText());
        player.findViewById(AdLayoutBuilder.topRightIconId).performClick();
        // The promise is expected to settle once the player is closed, so the example waits again
        // after the close tap.
        AdServerFixture.waitUntil(() -> !received.isEmpty());
        System.out.println("promise: " + received);
        System.out.println("requests: " + server.requests());
        server.stop();
    }
}
