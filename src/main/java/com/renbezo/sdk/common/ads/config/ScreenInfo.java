package com.renbezo.sdk.common.ads.config;

import android.graphics.Point;
import android.util.DisplayMetrics;

import com.renbezo.sdk.common.ads.AdHost;

/**
 * The screen size of the game's Activity.
 */
public final class ScreenInfo {

    private static final ScreenInfo INSTANCE = new ScreenInfo();

    private ScreenInfo() {
    }

    public static ScreenInfo getInstance() {
        return INSTANCE;
    }

    /** The screen size in pixels, from the host Activity's display metrics. */
    public Point getScreenSize() {
        // Needs AdHost.start() to have set the Activity. The size is read on every call, never
        // cached.
        DisplayMetrics metrics = AdHost.getActivity().getResources().getDisplayMetrics();
        return new Point(metrics.widthPixels, metrics.heightPixels);
    }
}
