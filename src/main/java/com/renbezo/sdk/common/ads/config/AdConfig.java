package com.renbezo.sdk.common.ads.config;

import com.renbezo.sdk.common.ads.format.AdFormat;
import com.renbezo.sdk.common.ads.platform.AdPlatform;
import com.renbezo.sdk.common.ads.storage.ConfigReader;

/**
 * Which formats of which platform the game's config turns on. The key is
 * {@code <platform>.<format>.enabled}, for example {@code admob.Video.enabled=true}; a format is on
 * only while its key is true.
 */
public final class AdConfig {

    private static final AdConfig INSTANCE = new AdConfig();

    private AdConfig() {
    }

    public static AdConfig getInstance() {
        return INSTANCE;
    }

    public boolean isEnabled(AdPlatform platform, AdFormat.AdType format) {
        // Example: admob and the interstitial give "admob.AD.enabled", since the enum constant is
        // AD.
        String key = platform.GetName() + "." + format.name() + ".enabled";
        // A missing key reads as "false"; parseBoolean treats only "true", in any case, as true.
        return Boolean.parseBoolean(ConfigReader.getString(key, "false"));
    }
}
