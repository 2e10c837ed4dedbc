/*
 * Runs at xhdpi, where one dp is two pixels. The tests check the banner's size, gravity and place
 * in the view tree, its completion and click reports, the config keys that turn it off or change
 * its layout, and the limit of three load retries.
 */
package com.renbezo.sdk.common.ads.platform.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.google.android.gms.ads.TestAdServer;
import com.renbezo.sdk.common.ads.format.AdFormat.AdType;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.Collections;

@Config(qualifiers = "xhdpi")
public class BannerTest extends AdmobTestBase {

    @Test
    public void bannerIsPlacedAndLoaded() throws Exception {
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        // The call runs on a separate thread, as a game would make it. After join, idle runs
        // whatever it handed to the main looper.
        Thread gameThread = new Thread(adapter::initBannerAd);
        gameThread.start();
        gameThread.join();
        idle();

        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) adapter.bannerView.getLayoutParams();
        // At xhdpi, 640×100 px is 320×50 dp.
        assertEquals(640, params.width);
        assertEquals(100, params.height);
        assertEquals(Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, params.gravity);
        ViewGroup content = activity.findViewById(android.R.id.content);
        // The banner sits in the frame layer from getAdLayout, and addContentView put that layer
        // in the content view.
        assertSame(content, adapter.bannerView.getParent().getParent());
        assertTrue(adapter.isFormatReady(AdType.Banner));

        // The 10 ms step lets delayed main-looper work run before the game's single "completed" is
        // checked.
        adapter.onAdShown(1);
        idleFor(10);
        assertEquals(Collections.singletonList("completed admob Banner"), heard);
        adapter.bannerView.performClick();
        // Per the message, one click logs two "clicked" lines: one for the click and one for the
        // open.
        assertEquals("clicked, and opened counts as a click", 2, logged("admob Banner clicked"));
        assertEquals(1, logged("admob Banner shown"));
    }

    @Test
    public void bannerConfigRules() throws Exception {
        // A bare key removes bannerPos, and the expected gravity is toGravity's fallback, code 8.
        useConfig("bannerPos");
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        adapter.onAdShown(1);
        idleFor(10);
        assertEquals("code 8 when unset", Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL,
                ((FrameLayout.LayoutParams) adapter.bannerView.getLayoutParams()).gravity);
        assertEquals(Collections.singletonList("completed admob Banner"), heard);

        // Either turning Banner off or removing admobBanner must make init fail with no view.
        // startSdk resets the adapter each round.
        for (String change : new String[] {"admob.Banner.enabled=false", "admobBanner"}) {
            startSdk();
            heard.clear();
            useConfig(change);
            AdmobAdapter.getInstance().initBannerAd();
            idle();
            assertEquals(change, Collections.singletonList("init admob Banner false"), heard);
            assertNull(change, AdmobAdapter.getInstance().bannerView);
        }

        startSdk();
        useConfig("bannerWidth", "bannerPos=1");
        adapter = AdmobAdapter.getInstance();
        adapter.initBannerAd();
        idle();
        // With bannerWidth gone the width is expected to be 320 dp, which is 640 px here.
        assertEquals("width 320 when unset", 640,
                ((FrameLayout.LayoutParams) adapter.bannerView.getLayoutParams()).width);
    }

    @Test
    public void bannerRetriesAndDestroy() {
        // Every load fails with code 2. Three 30-second steps are expected to give exactly three
        // failure lines and no completion.
        TestAdServer.failLoadsWithCode = 2;
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        adapter.onAdShown(1);
        idleFor(10);
        for (int i = 0; i < 3; i++) {
            idleFor(30_000);
        }
        assertEquals("three failures, then no retry", 3, logged("Banner load failed code 2"));
        assertFalse(heard.contains("completed admob Banner"));

        adapter.onDestroy();
        assertNull(adapter.bannerView);
    }
}
