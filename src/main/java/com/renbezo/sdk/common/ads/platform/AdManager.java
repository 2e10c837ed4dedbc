package com.renbezo.sdk.common.ads.platform;

import com.renbezo.sdk.common.AdLog;
import com.renbezo.sdk.common.ads.AdHost;
import com.renbezo.sdk.common.ads.format.AdFormat;

import java.util.Collection;
import java.util.EnumMap;
import java.util.Map;
import java.util.concurrent.ConcurrentLinkedQueue;

/**
 * Keeps, per format, the platforms whose loaded ads wait to be shown.
 */
public final class AdManager {

    /** Per format, the platforms that have an ad loaded and not yet shown. */
    public static final Map<AdFormat.AdType, Collection<AdPlatform>> adQueues = new EnumMap<>(AdFormat.AdType.class);

    static {
        for (AdFormat.AdType format : AdFormat.AdType.values()) {
            // One queue per format is made here, so get() finds a queue for every format.
            adQueues.put(format, new ConcurrentLinkedQueue<AdPlatform>());
        }
    }

    private AdManager() {
    }

    /** The interstitial gave up loading: the game hears that interstitials could not load. */
    public static void handleLoadFailure() {
        AdLog.info("interstitials could not load");
        // Needs AdHost.start(); the listener is null before that.
        AdHost.getListener().onLoadFailure(AdFormat.AdType.AD);
    }
}
