/*
 * Stand-in for Google Mobile Ads, which no registry reachable here serves: only what the AdMob
 * adapter calls, answering as a plain test-ad server (see TestAdServer). Not Google's code.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.TestAdServer;

/** An interstitial: show() of a loaded one opens it, then closes it. */
public final class PublisherInterstitialAd {

    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public PublisherInterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
        this.adUnitId = adUnitId;
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(PublisherAdRequest request) {
        TestAdServer.answer(adUnitId, () -> {
            loaded = true;
            adListener.onAdLoaded();
        }, code -> adListener.onAdFailedToLoad(code));
    }

    public boolean isLoaded() {
        return loaded;
    }

    /**
     * Closes at once; the real one closes when dismissed.
     */
    public void show() {
        if (loaded) {
            loaded = false;
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
