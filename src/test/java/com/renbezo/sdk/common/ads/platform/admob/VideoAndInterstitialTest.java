/*
 * Drives rewarded video and interstitial ads through AdmobAdapter, with the main looper stepped by
 * hand. The tests cover not-ready shows, completion and reload after close, a reload held back
 * while the video queue holds an entry, init failing on missing config, and how each forced
 * failure code is retried or reported to the game.
 */
package com.renbezo.sdk.common.ads.platform.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.google.android.gms.ads.TestAdServer;
import com.renbezo.sdk.common.ads.format.AdFormat.AdType;
import com.renbezo.sdk.common.ads.platform.AdManager;
import com.renbezo.sdk.common.ads.platform.AdPlatform;

import org.junit.Test;

import java.util.Arrays;
import java.util.Collections;

public class VideoAndInterstitialTest extends AdmobTestBase {

    @Test
    public void rewardedVideoFromInitToReward() {
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        adapter.initVideoAd();
        // No idle has run yet, so nothing has loaded and the show is expected to give "not ready".
        assertFalse(adapter.isFormatReady(AdType.Video));
        adapter.showVideoAd(1);
        assertEquals(Collections.singletonList("not ready admob Video"), heard);

        idle();
        assertTrue(adapter.isFormatReady(AdType.Video));
        // A ready video is expected to complete and log a reward; the next idle lets the close
        // trigger a reload.
        adapter.showVideoAd(1);
        assertEquals("completed admob Video", heard.get(1));
        assertEquals(1, logged("admob Video rewarded"));
        idle();
        assertTrue("closing reloads the video", adapter.isFormatReady(AdType.Video));
    }

    @Test
    public void interstitialFromInitToClose() {
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        assertEquals(AdPlatform.admob, adapter.getPlatform());
        for (AdType format : AdType.values()) {
            assertTrue(adapter.isSupportedFormat(format));
        }
        adapter.initInterstitialAd();
        assertFalse(adapter.isFormatReady(AdType.AD));
        idle();
        assertTrue(adapter.isFormatReady(AdType.AD));
        adapter.showInterstitialAd(1);
        assertEquals(Collections.singletonList("completed admob AD"), heard);
        idle();
        assertTrue("closing reloads the interstitial", adapter.isFormatReady(AdType.AD));
    }

    @Test
    public void videoReloadWaitsWhileTheQueueHoldsAnAd() {
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        adapter.initVideoAd();
        idle();
        // admob is queued by hand. The test expects no reload while the queue holds it, and a
        // reload within 10 s of simulated time after clearing.
        AdManager.adQueues.get(AdType.Video).add(AdPlatform.admob);
        adapter.showVideoAd(1);
        idle();
        assertFalse(adapter.isFormatReady(AdType.Video));
        AdManager.adQueues.get(AdType.Video).clear();
        idleFor(10_000);
        assertTrue(adapter.isFormatReady(AdType.Video));
    }

    @Test
    public void videoInitFailsWithoutConfig() throws Exception {
        // Removing the admobVideo key, the admobId key or the enabled flag, which AdConfig then
        // reads as false, must each fail init with no load.
        for (String change : new String[] {"admobVideo", "admobId", "admob.Video.enabled"}) {
            startSdk();
            heard.clear();
            useConfig(change);
            AdmobAdapter adapter = AdmobAdapter.getInstance();
            adapter.initVideoAd();
            idle();
            assertEquals(change, Collections.singletonList("init admob Video false"), heard);
            assertFalse(change, adapter.isFormatReady(AdType.Video));
            assertEquals(change, 0, logged("admob Video loaded"));
        }
    }

    @Test
    public void videoLoadFailuresRetryBelowThree() throws Exception {
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        // Code 3 is expected to log as no fill. After three minutes of steps there should be three
        // failure lines and retryCount at 3.
        TestAdServer.failLoadsWithCode = 3;
        adapter.initVideoAd();
        idle();
        assertEquals(1, logged("Video no fill"));
        idleFor(60_000);
        idleFor(60_000);
        idleFor(60_000);
        assertEquals("three failures, then no retry", 3, logged("Video load failed code"));
        assertEquals(3, adapter.getRetryState(AdType.Video).retryCount);

        startSdk();
        adapter = AdmobAdapter.getInstance();
        // Only the first load fails. Clearing the code lets the retry load, and reportAdLoaded
        // sets retryCount back to 0.
        TestAdServer.failLoadsWithCode = 0;
        adapter.initVideoAd();
        idle();
        TestAdServer.failLoadsWithCode = null;
        idleFor(60_000);
        assertTrue(adapter.isFormatReady(AdType.Video));
        assertEquals("a load resets the count", 0, adapter.getRetryState(AdType.Video).retryCount);

        startSdk();
        // Code 1 is expected never to retry, even across 180 s.
        TestAdServer.failLoadsWithCode = 1;
        AdmobAdapter.getInstance().initVideoAd();
        idleFor(180_000);
        assertEquals("code 1 never retries", 1, logged("admob Video load failed code 1"));

        startSdk();
        TestAdServer.failLoadsWithCode = 2;
        AdmobAdapter.getInstance().initVideoAd();
        idle();
        // Turning Video off after the first failure should make the pending retry log nothing
        // more.
        useConfig("admob.Video.enabled=false");
        idleFor(60_000);
        assertEquals("a retry does nothing once Video is off", 1, logged("admob Video load failed code 2"));
    }

    @Test
    public void interstitialLoadFailures() throws Exception {
        // With code 1 the game is expected to hear "load failure AD" at once, and no retry follows
        // in 60 s.
        TestAdServer.failLoadsWithCode = 1;
        AdmobAdapter.getInstance().initInterstitialAd();
        idle();
        // The expected failure line ends with the exact id text shown, so changing either the log
        // format or the sample config breaks this count.
        assertEquals(1, logged("load failed code 1 ca-app-pub-3940256099942544~3347511713,"
                + "ca-app-pub-3940256099942544/1033173712"));
        assertEquals(Collections.singletonList("load failure AD"), heard);
        idleFor(60_000);
        assertEquals(1, logged("AD load failed code"));

        startSdk();
        heard.clear();
        // With code 2 the first failure tells the game nothing. It is told once when the count
        // reaches 2; a third failure follows, but no second message.
        TestAdServer.failLoadsWithCode = 2;
        AdmobAdapter.getInstance().initInterstitialAd();
        idle();
        assertTrue(heard.isEmpty());
        idleFor(60_000);
        assertEquals("told when the count reaches 2", Arrays.asList("load failure AD"), heard);
        idleFor(60_000);
        idleFor(60_000);
        assertEquals(3, logged("admob AD load failed code 2"));
        assertEquals(1, heard.size());
    }

    @Test
    public void interstitialTurnedOffIsReportedLoadedAfter20Seconds() throws Exception {
        // With interstitials off, the test waits on the wall clock with Thread.sleep rather than
        // idleFor, up to 30 s, so it takes about 20 real seconds.
        useConfig("admob.AD.enabled=false");
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        adapter.initInterstitialAd();
        long start = System.currentTimeMillis();
        while (AdManager.adQueues.get(AdType.AD).isEmpty() && System.currentTimeMillis() - start < 30_000) {
            Thread.sleep(100);
        }
        // 19 s leaves a second of slack below the 20 s in the test's name.
        assertTrue(System.currentTimeMillis() - start >= 19_000);
        assertTrue(AdManager.adQueues.get(AdType.AD).contains(AdPlatform.admob));
        assertFalse("no interstitial is created", adapter.isFormatReady(AdType.AD));
        idle();
        // Queuing with the format off is expected to create no interstitial and log no
        // "onAdLoaded".
        assertEquals(0, logged("onAdLoaded"));
    }
}
