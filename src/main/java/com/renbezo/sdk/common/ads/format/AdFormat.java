package com.renbezo.sdk.common.ads.format;

/**
 * The ad formats of the SDK.
 */
public final class AdFormat {

    private AdFormat() {
    }

    /**
     * Constant names appear in config keys and log lines, so renaming one changes its key.
     */
    public enum AdType {
        Banner,
        Video,
        /** Interstitial. */
        AD,
        Native
    }
}
