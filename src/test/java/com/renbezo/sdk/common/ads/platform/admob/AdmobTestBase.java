/*
 * Base for the AdMob adapter tests. Before each test it resets AdmobAdapter's static fields and
 * the shared AdManager queues, then builds a fresh Robolectric Activity and starts the SDK with
 * the test itself as the listener. Each callback the game would get is appended to heard as a
 * fixed string. The helpers rewrite the config, run the main looper and count SDK log lines.
 * useConfig reads the Activity's assets, so it must run after startSdk.
 */
package com.renbezo.sdk.common.ads.platform.admob;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;

import com.google.android.gms.ads.TestAdServer;
import com.renbezo.sdk.common.AdLog;
import com.renbezo.sdk.common.ads.AdHost;
import com.renbezo.sdk.common.ads.format.AdFormat;
import com.renbezo.sdk.common.ads.platform.AdManager;
import com.renbezo.sdk.common.ads.platform.AdPlatform;
import com.renbezo.sdk.common.ads.storage.ConfigReader;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.io.StringWriter;
import java.lang.reflect.Field;
import java.nio.charset.StandardCharsets;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Collection;
import java.util.List;
import java.util.Properties;

/** Starts the SDK as a game does, on a Robolectric Activity, and records what the game hears. */
@RunWith(RobolectricTestRunner.class)
public abstract class AdmobTestBase implements AdHost.Listener {

    /**
     * Listener callbacks in arrival order, in the text forms built by the four overrides below.
     */
    protected final List<String> heard = new ArrayList<>();
    protected Activity activity;

    @Before
    public void startSdk() throws Exception {
        // Clears AdmobAdapter's static instance and interstitialAd by reflection, so nothing leaks
        // in from an earlier test. Tests also call startSdk again in the middle to start a fresh
        // round.
        for (String name : new String[] {"instance", "interstitialAd"}) {
            Field field = AdmobAdapter.class.getDeclaredField(name);
            field.setAccessible(true);
            field.set(null, null);
        }
        // The queues are static and outlive a test, so a platform queued by one test would
        // otherwise look loaded in the next.
        for (Collection<AdPlatform> queue : AdManager.adQueues.values()) {
            queue.clear();
        }
        // null turns forced failures off again; videoLoadFailuresRetryBelowThree relies on this
        // after setting it to 0.
        TestAdServer.failLoadsWithCode = null;
        // setup() drives the Activity through create, start and resume, so views can be added to
        // its content.
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // Reads cha.chg from the test Activity's assets, so a sample config must be packaged with
        // the tests.
        AdHost.start(activity, this);
    }

    /** The sample cha.chg with each "key=value" set and each bare "key" removed. */
    protected void useConfig(String... changes) throws Exception {
        // Starts again from the sample file, not from the current config, so changes from an
        // earlier call do not pile up. For example, useConfig("bannerWidth", "bannerPos=1") drops
        // bannerWidth and sets bannerPos to 1.
        Properties config = new Properties();
        try (InputStream in = activity.getAssets().open(ConfigReader.FILE)) {
            config.load(in);
        }
        for (String change : changes) {
            // The limit of 2 keeps later '=' characters in the value: "a=b=c" gives key a and
            // value "b=c".
            String[] keyValue = change.split("=", 2);
            if (keyValue.length == 1) {
                config.remove(keyValue[0]);
            } else {
                config.setProperty(keyValue[0], keyValue[1]);
            }
        }
        StringWriter text = new StringWriter();
        config.store(text, null);
        ConfigReader.load(new ByteArrayInputStream(text.toString().getBytes(StandardCharsets.UTF_8)));
    }

    /**
     * Runs only the main-looper tasks that are due now, without moving the simulated clock;
     * idleFor below moves it so delayed retries run.
     */
    protected static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    protected static void idleFor(long millis) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** How many of the SDK's log lines hold the text. */
    protected static int logged(String text) {
        // Only lines under AdLog.TAG count, matched as substrings, so "Video load failed code"
        // counts failures of any code.
        int count = 0;
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(AdLog.TAG)) {
            if (item.msg.contains(text)) {
                count++;
            }
        }
        return count;
    }

    @Override
    public void onInitResult(AdPlatform platform, AdFormat.AdType format, boolean success) {
        heard.add("init " + platform + " " + format + " " + success);
    }

    @Override
    public void onAdCompleted(AdPlatform platform, AdFormat.AdType format) {
        heard.add("completed " + platform + " " + format);
    }

    @Override
    public void onAdNotReady(AdPlatform platform, AdFormat.AdType format) {
        heard.add("not ready " + platform + " " + format);
    }

    @Override
    public void onLoadFailure(AdFormat.AdType format) {
        heard.add("load failure " + format);
    }
}
