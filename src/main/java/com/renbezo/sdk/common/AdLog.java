package com.renbezo.sdk.common;

import android.util.Log;

/**
 * The SDK's log: every line goes to android.util.Log under one tag.
 */
public final class AdLog {

    /**
     * Tests count the SDK's log lines by this tag, so changing it changes what they find.
     */
    public static final String TAG = "RenbezoAds";

    private AdLog() {
    }

    public static void info(String message) {
        Log.i(TAG, message);
    }

    public static void debug(String message) {
        Log.d(TAG, message);
    }

    public static void error(Exception e) {
        // String.valueOf turns a missing message into the text "null".
        Log.e(TAG, String.valueOf(e.getMessage()), e);
    }
}
