/*
 * Stand-in for Google Mobile Ads, which no registry reachable here serves: only what the AdMob
 * adapter calls, answering as a plain test-ad server (see TestAdServer). Not Google's code.
 */
package com.google.android.gms.ads;

import android.os.Handler;
import android.os.Looper;

import java.util.function.IntConsumer;
import java.util.regex.Pattern;

/**
 * The stand-in's test-ad server. It has no network: every load answers later on the main looper.
 * A well-formed ad unit id (ca-app-pub-DIGITS/DIGITS) fills; any other fails with code 1.
 * Codes: 0 internal error, 1 invalid request, 2 network error, 3 no fill.
 */
public final class TestAdServer {

    /** Set by tests alone: while not null, every load fails with this code. */
    public static Integer failLoadsWithCode = null;

    private static final Pattern AD_UNIT_ID = Pattern.compile("ca-app-pub-\\d+/\\d+");

    private TestAdServer() {
    }

    public static void answer(String adUnitId, Runnable filled, IntConsumer failed) {
        final Integer code = failLoadsWithCode != null ? failLoadsWithCode
                : adUnitId != null && AD_UNIT_ID.matcher(adUnitId).matches() ? null : Integer.valueOf(1);
        new Handler(Looper.getMainLooper()).post(() -> {
            if (code == null) {
                filled.run();
            } else {
                failed.accept(code);
            }
        });
    }
}
