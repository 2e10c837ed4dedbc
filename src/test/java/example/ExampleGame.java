/*
 * Drives the ad SDK the way a game would, on a Robolectric activity, and prints each step and
 * callback to standard output. The test starts AdHost with itself as the listener and initialises
 * four formats through the AdMob adapter. Because the test-ad server posts every load answer to
 * the main looper, the test must idle that looper before any answer reaches the listener methods
 * below. After showing each format, it reads the banner view and the native overlay's on-screen
 * geometry and text.
 */
package example;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renbezo.sdk.common.ads.AdHost;
import com.renbezo.sdk.common.ads.format.AdFormat;
import com.renbezo.sdk.common.ads.platform.AdPlatform;
import com.renbezo.sdk.common.ads.platform.admob.AdmobAdapter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.time.Duration;

/**
 * The example: the game's part on a Robolectric-built Activity. It starts the SDK, inits the four
 * formats, shows each, and prints what the game hears. Run it as the README says.
 */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class ExampleGame implements AdHost.Listener {

    @Test
    public void play() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        AdHost.start(activity, this);
        AdmobAdapter ads = AdmobAdapter.getInstance();
        ads.initVideoAd();
        ads.initInterstitialAd();
        ads.initBannerAd();
        ads.initNativeAd();
        // Runs the posted load answers, so the init results print here, before any show call.
        shadowOf(Looper.getMainLooper()).idle();

        System.out.println("game: show the rewarded video");
        ads.showVideoAd(1);
        System.out.println("game: show the interstitial");
        ads.showInterstitialAd(2);
        System.out.println("game: show the banner");
        ads.onAdShown(3);
        // Advances the paused clock by 10 ms and runs any tasks due by then, so the banner is laid
        // out before its size and position are read.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(10));
        View banner = ads.bannerView;
        System.out.println("game sees the banner: " + banner.getWidth() + "x" + banner.getHeight()
                + " px at (" + banner.getLeft() + "," + banner.getTop() + ")");

        System.out.println("game: lay out the native overlay");
        ads.onLayoutChanged(0);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
        ViewGroup content = activity.findViewById(android.R.id.content);
        // Takes the content view's last child as the overlay, so the overlay must be the latest
        // view added there.
        View overlay = content.getChildAt(content.getChildCount() - 1);
        System.out.println("game sees the native overlay: " + (overlay.getVisibility() == View.VISIBLE ? "visible" : "hidden")
                + ", " + overlay.getWidth() + "x" + overlay.getHeight() + " px at (" + overlay.getLeft() + "," + overlay.getTop() + ")");
        printTexts(overlay);
    }

    /**
     * Walks the view tree depth first and prints each non-empty TextView. Empty ones are skipped,
     * and a TextView is never descended into.
     */
    private static void printTexts(View view) {
        if (view instanceof TextView && ((TextView) view).length() > 0) {
            System.out.println("  overlay text: " + ((TextView) view).getText());
        } else if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                printTexts(((ViewGroup) view).getChildAt(i));
            }
        }
    }

    @Override
    public void onInitResult(AdPlatform platform, AdFormat.AdType format, boolean success) {
        System.out.println("game hears: " + platform + " " + format + " init " + (success ? "succeeded" : "failed"));
    }

    @Override
    public void onAdCompleted(AdPlatform platform, AdFormat.AdType format) {
        // Any format other than Video or AD is reported as "banner loaded".
        String what = format == AdFormat.AdType.Video ? "reward the player"
                : format == AdFormat.AdType.AD ? "interstitial closed" : "banner loaded";
        System.out.println("game hears: " + platform + " " + format + " completed: " + what);
    }

    @Override
    public void onAdNotReady(AdPlatform platform, AdFormat.AdType format) {
        System.out.println("game hears: " + platform + " " + format + " not ready");
    }

    @Override
    public void onLoadFailure(AdFormat.AdType format) {
        System.out.println("game hears: " + format + " could not load");
    }
}
