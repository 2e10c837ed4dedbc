package com.renbezo.sdk.common.ads.platform;

/**
 * The ad platforms that the SDK has adapters for.
 */
public enum AdPlatform {
    admob;

    /** The name used in log lines and reports. */
    public String GetName() {
        // Same as name(), so config keys and log lines read "admob".
        return name();
    }
}
