/*
 * Stand-in for Google Mobile Ads, which no registry reachable here serves: only what the AdMob
 * adapter calls, answering as a plain test-ad server (see TestAdServer). Not Google's code.
 */
package com.google.android.gms.ads.doubleclick;

import android.content.Context;
import android.graphics.Color;
import android.view.View;

import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.TestAdServer;

/** The banner view: a plain coloured view that a click on a loaded banner opens. */
public class PublisherAdView extends View {

    private AdSize[] adSizes;
    private String adUnitId;
    private AdListener adListener;
    private boolean loaded = false;

    public PublisherAdView(Context context) {
        super(context);
        setBackgroundColor(Color.rgb(0x3F, 0x51, 0xB5));
    }

    /**
     * The sizes are only stored here; the real view sizes its ad by them.
     */
    public void setAdSizes(AdSize... adSizes) {
        this.adSizes = adSizes;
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

    @Override
    public boolean performClick() {
        boolean handled = super.performClick();
        if (loaded) {
            adListener.onAdClicked();
            adListener.onAdOpened();
        }
        return handled;
    }

    public void destroy() {
        loaded = false;
    }
}
