/*
 * Builds ad-server URLs for native, rewarded and creative-sync requests and fetches them on a
 * cached thread pool. Each call creates a RequestHolder that describes the request. The fetched
 * body, or null, is posted back to the main thread and passed with that holder to
 * VideoAdManager.handleResponse, which is looked up by reflection. A rewarded request first asks
 * VideoAdManager for the ready creative ids so that the server can pick among them. The user id is
 * shared static state and is sent only with rewarded requests.
 */
package com.pridefen.ads.core;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.pridefen.ads.callback.VideoAdLoadListener;
import com.pridefen.ads.config.Const;
import com.pridefen.ads.enums.AdType;
import com.pridefen.ads.enums.VideoLoadType;
import com.pridefen.ads.utils.ContextHolder;
import com.pridefen.ads.utils.YeLog;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.UnsupportedEncodingException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Talks to the ad server. Requests run off the main thread; each answer, or null when none came,
 * goes on the main thread to the video module's VideoAdManager, which the core reaches by
 * reflection.
 */
public class CTServiceInternal {
    private final static String TAG = "CTServiceInternal";
    private final static String VIDEO_AD_MANAGER = "com.pridefen.videoads.core.VideoAdManager";
    /**
     * A cached pool starts a new thread whenever none is idle, so concurrent requests don't wait
     * for each other.
     */
    private final static ExecutorService EXECUTOR = Executors.newCachedThreadPool();

    /**
     * Sent as the uid parameter of rewarded requests; encode sends null as an empty value.
     */
    private static String userId = "";

    public static void setUserId(String userId) {
        CTServiceInternal.userId = userId;
    }

    public static void getNativeVideo(Context context, String position, VideoAdLoadListener listener) {
        RequestHolder holder = new RequestHolder(AdType.VIDEO, VideoLoadType.PRELOAD, position, listener);
        // The slot uses form encoding, e.g. position "slot 1" gives /native?slot=slot+1.
        request(context, holder, "/native?slot=" + encode(position));
    }

    /**
     * Asks for a rewarded ad whose video is among the creatives already cached.
     */
    public static void preloadRewardedVideo(Context context, String position, VideoAdLoadListener listener) {
        RequestHolder holder = new RequestHolder(AdType.REWARD_VIDEO, VideoLoadType.PRELOAD, position, listener);
        CTVideo video = new CTVideo(context);
        video.setHolder(holder);
        holder.setCTVideo(video);
        // VideoAdManager's hooks read the context from ContextHolder.
        ContextHolder.init(context);
        // This is null when the video module can't be reached, and encode then sends cids as
        // empty.
        String cids = (String) callVideoAdManager("getCreativeCids", new Class<?>[0]);
        request(context, holder, "/reward?slot=" + encode(position) + "&uid=" + encode(userId) + "&cids=" + encode(cids));
    }

    /**
     * Syncs the slot's creative cache with the server's creative list (INIT or COMPLETE).
     */
    public static void loadCreatives(Context context, String position, VideoLoadType videoLoadType) {
        // No listener is attached, so the answer reaches only VideoAdManager.
        RequestHolder holder = new RequestHolder(AdType.REWARD_VIDEO, videoLoadType, position, null);
        request(context, holder, "/creatives?slot=" + encode(position));
    }

    private static void request(Context context, final RequestHolder holder, String path) {
        ContextHolder.init(context);
        final String url = Const.AdServerUrl + path;
        // Because the handler is built on the main looper, it posts to the main thread whichever
        // thread calls request.
        final Handler mainHandler = new Handler(Looper.getMainLooper());
        EXECUTOR.execute(new Runnable() {
            @Override
            public void run() {
                final String content = get(url);
                // Answers are handled in the order they complete, not the order they were
                // requested.
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        // handleResponse gets null after a network failure, and the error body for
                        // a 4xx or 5xx status.
                        callVideoAdManager("handleResponse", new Class<?>[]{RequestHolder.class, String.class}, holder, content);
                    }
                });
            }
        });
    }

    private static String get(String url) {
        HttpURLConnection conn = null;
        try {
            conn = (HttpURLConnection) new URL(url).openConnection();
            // Each limit is 15 seconds, so a stalled server yields null.
            conn.setConnectTimeout(15000);
            conn.setReadTimeout(15000);
            // Below 400 the body is read, and otherwise the error body, so an error page comes
            // back as content rather than null.
            InputStream stream = conn.getResponseCode() < 400 ? conn.getInputStream() : conn.getErrorStream();
            // getErrorStream gives null when the error has no body.
            if (stream == null) {
                return null;
            }
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            try (InputStream in = stream) {
                byte[] buffer = new byte[8192];
                for (int n; (n = in.read(buffer)) != -1; ) {
                    out.write(buffer, 0, n);
                }
            }
            // The body is decoded as UTF-8 whatever charset the server declares.
            return out.toString("UTF-8");
        } catch (IOException e) {
            // Any I/O failure, a timeout included, is logged and becomes null.
            YeLog.e(TAG, "request failed: " + url + " " + e);
            return null;
        } finally {
            // This runs on every path, the early null return included.
            if (conn != null) {
                conn.disconnect();
            }
        }
    }

    private static Object callVideoAdManager(String name, Class<?>[] types, Object... args) {
        try {
            // An exact parameter-type lookup finds the method even when it isn't public, and
            // setAccessible permits the call.
            Method method = Class.forName(VIDEO_AD_MANAGER).getDeclaredMethod(name, types);
            method.setAccessible(true);
            // The null receiver means the target must be static.
            return method.invoke(null, args);
        } catch (InvocationTargetException e) {
            throw new RuntimeException(e.getCause());
        } catch (ReflectiveOperationException e) {
            YeLog.e(TAG, "video module unavailable: " + e);
            return null;
        }
    }

    private static String encode(String value) {
        try {
            // Null becomes an empty parameter value.
            return value == null ? "" : URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            // Every Java platform supports UTF-8, so this isn't expected to run.
            throw new IllegalStateException(e);
        }
    }
}
