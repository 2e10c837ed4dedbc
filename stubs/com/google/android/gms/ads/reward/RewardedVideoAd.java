/*
 * Stand-in for Google Mobile Ads, which no registry reachable here serves: only what the AdMob
 * adapter calls, answering as a plain test-ad server (see TestAdServer). Not Google's code.
 */
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.TestAdServer;

/** A rewarded video: show() of a loaded one opens, plays and rewards it, then closes it. */
public final class RewardedVideoAd {

    private RewardedVideoAdListener listener;
    private boolean loaded = false;

    public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
        this.listener = listener;
    }

    public void loadAd(String adUnitId, AdRequest request) {
        TestAdServer.answer(adUnitId, () -> {
            loaded = true;
            listener.onRewardedVideoAdLoaded();
        }, code -> listener.onRewardedVideoAdFailedToLoad(code));
    }

    /** Drops the loaded ad; this stand-in holds no context to release. */
    public void destroy(Context context) {
        loaded = false;
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Runs every callback at once; the real ad spreads them over playback.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            listener.onRewardedVideoAdOpened();
            listener.onRewardedVideoStarted();
            listener.onRewardedVideoCompleted();
            listener.onRewarded(new RewardItem("coins", 10));
            listener.onRewardedVideoAdClosed();
        }
    }
}
