package com.renbezo.sdk.common.ads;

import android.app.Activity;

import com.renbezo.sdk.common.ads.format.AdFormat;
import com.renbezo.sdk.common.ads.platform.AdPlatform;
import com.renbezo.sdk.common.ads.storage.ConfigReader;

import java.io.IOException;
import java.io.InputStream;

/**
 * The bridge between the SDK and the game: it holds the game's Activity and tells the game's
 * listener what the SDK has to tell it.
 */
public final class AdHost {

    /** What the game hears from the SDK. */
    public interface Listener {
        /** A format could not be initialized ({@code success} false) or was. */
        void onInitResult(AdPlatform platform, AdFormat.AdType format, boolean success);

        /** A rewarded video's reward, an interstitial's close, a banner's load. */
        void onAdCompleted(AdPlatform platform, AdFormat.AdType format);

        /** A show was asked for while no ad was loaded. */
        void onAdNotReady(AdPlatform platform, AdFormat.AdType format);

        /** Ads of the format could not be loaded. */
        void onLoadFailure(AdFormat.AdType format);
    }

    /**
     * Both are null until start() runs, and every notification to the game goes through listener.
     */
    private static Activity activity;
    private static Listener listener;

    private AdHost() {
    }

    /**
     * Starts the SDK: takes the game's Activity and listener, and reads the config cha.chg from
     * the game's assets. Call it before AdmobAdapter.getInstance().
     */
    public static void start(Activity gameActivity, Listener gameListener) throws IOException {
        // Set before the config is read, so both hold even when reading the file throws.
        activity = gameActivity;
        listener = gameListener;
        // try-with-resources closes the asset stream even if parsing fails; an IOException, such
        // as a missing cha.chg, reaches the caller.
        try (InputStream in = gameActivity.getAssets().open(ConfigReader.FILE)) {
            ConfigReader.load(in);
        }
    }

    public static Activity getActivity() {
        return activity;
    }

    public static Listener getListener() {
        return listener;
    }

    public static void onAdNotReady(AdPlatform platform, AdFormat.AdType format) {
        // Needs start() to have run; listener is null before that.
        listener.onAdNotReady(platform, format);
    }
}
