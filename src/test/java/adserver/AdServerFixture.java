package adserver;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.ViewGroup;
import android.widget.VideoView;

import com.facebook.react.bridge.Promise;
import com.pridefen.ads.callback.VideoAdLoadListener;
import com.pridefen.ads.config.Const;
import com.pridefen.ads.core.CTError;
import com.pridefen.ads.core.CTVideo;

import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.File;
import java.lang.reflect.Proxy;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;
import java.util.function.Consumer;

import javax.imageio.ImageIO;

/**
 * Starts the ad-server stand-in for tests and examples, and runs the main looper as the app would.
 */
public class AdServerFixture {
    /**
     * Serves the inventory and a creative folder holding the named files (a .png is a small
     * picture, anything else a few placeholder bytes), and points the SDK at it.
     */
    public static StandInAdServer serve(String inventory, String... fileNames) throws Exception {
        // The folder is registered for deletion first: deleteOnExit runs in reverse order, so its
        // files go before it, and a non-empty folder would not be deleted.
        File folder = Files.createTempDirectory("creatives").toFile();
        folder.deleteOnExit();
        for (String name : fileNames) {
            File file = new File(folder, name);
            file.deleteOnExit();
            // A .png gets a decodable picture; other files just hold their name's bytes, e.g. five
            // for "b.mp4".
            Files.write(file.toPath(), name.endsWith(".png") ? png() : name.getBytes());
        }
        StandInAdServer server = new StandInAdServer(0, inventory, folder);
        // A static setting, so each serve points the SDK at the newest server.
        Const.AdServerUrl = server.url();
        return server;
    }

    /**
     * Runs the main looper until the condition holds, while the SDK's threads work.
     */
    public static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        // 500 rounds of 20 ms sleep, so roughly ten seconds before failing.
        for (int i = 0; i < 500; i++) {
            // Runs tasks posted to the main thread, so callbacks posted there by the SDK's threads
            // run.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            Thread.sleep(20);
        }
        throw new AssertionError("timed out");
    }

    /**
     * Makes a load request with a listener, as a library caller does, and returns the loaded ad.
     */
    @SuppressWarnings("unchecked")
    public static <T extends CTVideo> T load(Consumer<VideoAdLoadListener> request) throws InterruptedException {
        CTVideo[] loaded = new CTVideo[1];
        request.accept(new VideoAdLoadListener() {
            @Override
            public void onVideoAdLoaded(CTVideo ctVideo) {
                loaded[0] = ctVideo;
            }

            @Override
            public void onVideoAdLoadFailed(CTError ctError) {
                throw new AssertionError(ctError.getMsg());
            }
        });
        waitUntil(() -> loaded[0] != null);
        return (T) loaded[0];
    }

    /**
     * @return the VideoView of the rewarded player.
     */
    public static VideoView playerVideo(Activity player) {
        ViewGroup content = player.findViewById(android.R.id.content);
        // Assumes the player's layout, a root FrameLayout whose first child is the VideoView, so
        // it works only before the end card replaces it.
        return (VideoView) ((ViewGroup) content.getChildAt(0)).getChildAt(0);
    }

    /**
     * A Promise that writes what it receives, e.g. "resolve 50" or "reject 022 Network Unavailable".
     */
    public static Promise promise(List<String> received) {
        return (Promise) Proxy.newProxyInstance(Promise.class.getClassLoader(), new Class<?>[]{Promise.class},
                (proxy, method, args) -> {
                    String text = method.getName() + " " + Arrays.toString(args);
                    // Brackets and commas are stripped: reject("022", "Network Unavailable")
                    // prints "reject [022, Network Unavailable]", which becomes "reject 022
                    // Network Unavailable".
                    received.add(text.replaceAll("[\\[\\],]", ""));
                    return null;
                });
    }

    private static byte[] png() throws Exception {
        // An 8 by 8 picture, every pixel the same colour.
        BufferedImage image = new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB);
        for (int x = 0; x < 8; x++) {
            for (int y = 0; y < 8; y++) {
                image.setRGB(x, y, 0x2E7D32);
            }
        }
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(image, "png", out);
        return out.toByteArray();
    }
}
