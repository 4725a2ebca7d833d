/*
 * Robolectric tests of the React module's setupAd against a local server that serves slot "s" and
 * the files b.mp4, c.mp4 and p.png. They check which creatives stay cached, which files exist and
 * which requests reached the server.
 */
package com.pridefen.videoads.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.facebook.react.bridge.ReactApplicationContext;
import com.pridefen.videoads.cache.CreativeCache;
import com.pridefen.videoads.vo.CreativeInfo;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.nio.file.Files;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import adserver.AdServerFixture;
import adserver.StandInAdServer;
import fame.real.followers.likes.CMRewordVideoAdManager;

/**
 * The creative sync that setupAd starts.
 */
@RunWith(RobolectricTestRunner.class)
public class VideoAdManagerTest {
    /**
     * x.mp4 and y.png are listed but are not among the served files, so fetching them fails.
     */
    private static final String INVENTORY = "{'s': {'creatives': ["
            + " {'cid': 'b', 'url': '{server}/files/b.mp4', 'type': 'mp4'},"
            + " {'cid': 'c', 'url': '{server}/files/c.mp4', 'type': 'mp4'},"
            + " {'cid': 'p', 'url': '{server}/files/p.png', 'type': 'png'},"
            + " {'cid': 'x', 'url': '{server}/files/x.mp4', 'type': 'mp4'},"
            + " {'cid': 'y', 'url': '{server}/files/y.png', 'type': 'png'}]}}";

    private final Application app = RuntimeEnvironment.getApplication();
    private final CreativeCache cache = CreativeCache.getInstance(app);
    private final CMRewordVideoAdManager module = new CMRewordVideoAdManager(new ReactApplicationContext(app));
    private StandInAdServer server;

    @Before
    public void setUp() throws Exception {
        server = AdServerFixture.serve(INVENTORY, "b.mp4", "c.mp4", "p.png");
    }

    @After
    public void tearDown() {
        server.stop();
    }

    private Set<String> cids() {
        Set<String> cids = new HashSet<>();
        for (CreativeInfo info : cache.getAll()) {
            cids.add(info.getCid());
        }
        return cids;
    }

    @Test
    public void syncDeletesStaleCreativesFetchesNewOnesAndDropsThoseThatFail() throws Exception {
        // The cache starts with a, which the server no longer lists, and b, which it still lists;
        // both are ready, and a has a file on disk.
        cache.saveAll(List.of(new CreativeInfo("a", "http://a", CreativeInfo.CreativeType.mp4, 0, 0),
                new CreativeInfo("b", "http://b", CreativeInfo.CreativeType.mp4, 0, 0)));
        cache.markReady("a");
        cache.markReady("b");
        File fileOfA = cache.getFile("a");
        fileOfA.getParentFile().mkdirs();
        Files.write(fileOfA.toPath(), new byte[]{1});

        module.setupAd("s");
        // Waits until b is kept, c and p are fetched and x and y are dropped; the id list "b,c,p",
        // in any order, is five characters long.
        AdServerFixture.waitUntil(() -> cids().equals(Set.of("b", "c", "p")) && cache.getCids().length() == 5);

        assertEquals(Set.of("b", "c", "p"), new HashSet<>(List.of(cache.getCids().split(","))));
        // The stale creative's file is deleted along with its entry.
        assertFalse(fileOfA.exists());
        assertTrue(cache.getFile("c").exists());
        // b was already cached, so it is not downloaded again.
        assertFalse(server.requests().contains("/files/b.mp4"));
    }

    @Test
    public void nullSlotDoesNothing() throws Exception {
        // A null slot must send nothing; the sleep gives any started worker time to reach the
        // server, and waitUntil runs the looper once before the check.
        module.setupAd(null);
        Thread.sleep(200);
        AdServerFixture.waitUntil(() -> true);
        assertTrue(server.requests().isEmpty());
    }
}
