/*
 * Tests the React Native ad module's guards around showAd and its rewarded result. Each promise
 * from AdServerFixture.promise records how it settled as one string, so an exact list shows both
 * that a call settled exactly once and how.
 */
package fame.real.followers.likes;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;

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

@RunWith(RobolectricTestRunner.class)
public class CMRewordVideoAdManagerTest {
    private final Application app = RuntimeEnvironment.getApplication();
    private final CMRewordVideoAdManager module = (CMRewordVideoAdManager)
            new CMRewordVideoAdPackage().createNativeModules(new ReactApplicationContext(app)).get(0);

    @Test
    public void packageCreatesTheModuleAndHostDestroyReleasesAPendingShow() {
        assertEquals("CMRewordVideoAdManager", module.getName());
        List<String> first = new ArrayList<>();
        List<String> second = new ArrayList<>();
        List<String> third = new ArrayList<>();

        // This first show is still pending when the second call arrives. The second is refused
        // with AD_SHOWING even though the network was just removed, so the showing check comes
        // before the network check.
        module.showAd("s", AdServerFixture.promise(first));
        ConnectivityManager cm = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        shadowOf(cm).setActiveNetworkInfo(null);
        module.showAd("s", AdServerFixture.promise(second));
        // Destroying the host rejects the pending first call with HOST_DESTROYED and frees the
        // module, so the third call reaches the network check and is rejected with 022.
        module.onHostDestroy();
        module.showAd("s", AdServerFixture.promise(third));

        assertEquals(List.of("reject HOST_DESTROYED The React host was destroyed"), first);
        assertEquals(List.of("reject AD_SHOWING An ad is already showing"), second);
        assertEquals(List.of("reject 022 Network Unavailable"), third);
    }

    @Test
    public void showAdPlaysTheVideoAndResolvesWithTheReward() throws Exception {
        StandInAdServer server = AdServerFixture.serve("{'s': {"
                + " 'creatives': [{'cid': 'v', 'url': '{server}/files/v.mp4', 'type': 'mp4'}],"
                + " 'ads': [{'rewardName': 'coins', 'rewardAmount': '75',"
                + "          'creative': {'buttonColor': '#2E7D32', 'video': {'cid': 'v'}}}]}}", "v.mp4");
        module.setupAd("s");
        AdServerFixture.waitUntil(() -> CreativeCache.getInstance(app).getCids().equals("v"));
        List<String> received = new ArrayList<>();
        List<String> again = new ArrayList<>();

        module.showAd("s", AdServerFixture.promise(received));
        AdServerFixture.waitUntil(() -> shadowOf(app).peekNextStartedActivity() != null);
        Intent intent = shadowOf(app).getNextStartedActivity();
        CTInterstitialActivity player = Robolectric.buildActivity(CTInterstitialActivity.class, intent).setup().get();
        shadowOf(AdServerFixture.playerVideo(player)).getOnCompletionListener().onCompletion(null);
        // A second show while the player is still open is refused with AD_SHOWING.
        module.showAd("s", AdServerFixture.promise(again));
        player.findViewById(AdLayoutBuilder.topRightIconId).performClick();

        // The first promise resolves with the rewardAmount alone, 75, not with the reward name.
        assertEquals(List.of("resolve 75"), received);
        assertEquals(List.of("reject AD_SHOWING An ad is already showing"), again);
        server.stop();
    }
}
