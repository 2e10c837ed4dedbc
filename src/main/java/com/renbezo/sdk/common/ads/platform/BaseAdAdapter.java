package com.renbezo.sdk.common.ads.platform;

import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.renbezo.sdk.common.AdLog;
import com.renbezo.sdk.common.ads.AdHost;
import com.renbezo.sdk.common.ads.format.AdFormat;

import java.util.Collection;
import java.util.EnumMap;
import java.util.EnumSet;
import java.util.Map;
import java.util.Set;

/**
 * The base of every platform adapter: the retry and open state of each format, the SDK's event
 * reports, and what the game is told.
 */
public abstract class BaseAdAdapter {

    /** Failed loads of one format since its last reported load. */
    public static class AdRetryState {
        /**
         * Raised by markLoadFailed and markNoFill, and reset to 0 by reportAdLoaded.
         */
        public int retryCount = 0;
    }

    private final Map<AdFormat.AdType, AdRetryState> retryStates = new EnumMap<>(AdFormat.AdType.class);
    /**
     * Formats whose ad is on screen; read and changed only under this adapter's lock.
     */
    private final Set<AdFormat.AdType> openFormats = EnumSet.noneOf(AdFormat.AdType.class);
    /**
     * Created on first use by getAdLayout, at most once per adapter.
     */
    private FrameLayout adLayout = null;

    public abstract AdPlatform getPlatform();

    public abstract boolean isSupportedFormat(AdFormat.AdType format);

    public abstract boolean isFormatReady(AdFormat.AdType format);

    /**
     * Empty defaults: an adapter overrides only what its formats need.
     */
    public void initVideoAd() {
    }

    public void initInterstitialAd() {
    }

    public void initBannerAd() {
    }

    public void initNativeAd() {
    }

    public void showVideoAd(int id) {
    }

    public void showInterstitialAd(int id) {
    }

    public void onAdShown(int priority) {
    }

    public void onLayoutChanged(int layout) {
    }

    public void onDestroy() {
    }

    /**
     * Creates the state on first use, so the result is never null; synchronized so one format
     * never gets two states.
     */
    public synchronized AdRetryState getRetryState(AdFormat.AdType format) {
        AdRetryState state = retryStates.get(format);
        if (state == null) {
            state = new AdRetryState();
            retryStates.put(format, state);
        }
        return state;
    }

    protected void markLoadFailed(AdFormat.AdType format, String code) {
        AdLog.info(getPlatform().GetName() + " " + format + " load failed: " + code);
        getRetryState(format).retryCount++;
    }

    /**
     * A no fill counts toward the same retry count as a failed load.
     */
    protected void markNoFill(AdFormat.AdType format) {
        AdLog.info(getPlatform().GetName() + " " + format + " no fill");
        getRetryState(format).retryCount++;
    }

    /** An ad of the format is open: the format is blocked until it closes. */
    protected synchronized void markAdOpened(AdFormat.AdType format) {
        openFormats.add(format);
    }

    protected synchronized void markAdClosed(AdFormat.AdType format) {
        openFormats.remove(format);
    }

    protected synchronized boolean isBlocked(AdFormat.AdType format) {
        return openFormats.contains(format);
    }

    /** A loaded ad: the failure count starts again and the platform is queued for the format. */
    protected void reportAdLoaded(AdFormat.AdType format, String platform) {
        report("loaded", format, platform, "");
        // Reset on every load, so the retry limit counts only failures in a row.
        getRetryState(format).retryCount = 0;
        Collection<AdPlatform> queue = AdManager.adQueues.get(format);
        // The check and the add are one step under the queue's lock, so loads reported here at
        // once never queue the platform twice.
        synchronized (queue) {
            if (!queue.contains(getPlatform())) {
                queue.add(getPlatform());
            }
        }
    }

    /** A shown ad leaves the format's queue. */
    protected void reportAdShown(AdFormat.AdType format, String platform) {
        report("shown", format, platform, "");
        // A platform not in the queue leaves it unchanged.
        AdManager.adQueues.get(format).remove(getPlatform());
    }

    protected void reportAdRewarded(AdFormat.AdType format, String platform) {
        report("rewarded", format, platform, "");
    }

    protected void reportAdClicked(AdFormat.AdType format, String platform) {
        report("clicked", format, platform, "");
    }

    protected void reportLoadFailed(AdFormat.AdType format, String platform, int code) {
        report("load failed", format, platform, "code " + code);
    }

    protected void reportLoadFailedWithDetail(AdFormat.AdType format, String platform, int code, String detail) {
        report("load failed", format, platform, "code " + code + " " + detail);
    }

    /**
     * Events reach only the log, under the "[report]" prefix; tests count these lines.
     */
    private void report(String event, AdFormat.AdType format, String platform, String detail) {
        AdLog.info("[report] " + platform + " " + format + " " + event + " " + detail);
    }

    /**
     * Calls the game's listener directly on the caller's thread; needs AdHost.start().
     */
    protected void notifyInitResult(AdFormat.AdType format, boolean success) {
        AdHost.getListener().onInitResult(getPlatform(), format, success);
    }

    protected void notifyAdCompleted(AdFormat.AdType format) {
        AdHost.getListener().onAdCompleted(getPlatform(), format);
    }

    /** The layer over the host Activity's content where the banner is placed. */
    protected FrameLayout getAdLayout() {
        // Adds a view to the Activity, so call it on the UI thread. Later calls return the same
        // layer.
        if (adLayout == null) {
            adLayout = new FrameLayout(AdHost.getActivity());
            // addContentView puts the layer after the existing content, so it draws above the
            // game.
            AdHost.getActivity().addContentView(adLayout, new FrameLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        }
        return adLayout;
    }

    /**
     * Turns a bannerPos code into a gravity, laid out as a phone's keypad: 1 2 3 along the top,
     * 4 5 6 across the middle, 7 8 9 along the bottom. Any other code is 8, bottom centre.
     */
    protected int toGravity(int code) {
        // Rows top to bottom and columns left to right, picked by (code-1)/3 and (code-1)%3.
        int[] vertical = {Gravity.TOP, Gravity.CENTER_VERTICAL, Gravity.BOTTOM};
        int[] horizontal = {Gravity.LEFT, Gravity.CENTER_HORIZONTAL, Gravity.RIGHT};
        // Example: code 6 gives index 5, row 1 and column 2, so CENTER_VERTICAL | RIGHT. Codes 0
        // and 10 both become 8, BOTTOM | CENTER_HORIZONTAL.
        int index = (code < 1 || code > 9 ? 8 : code) - 1;
        return vertical[index / 3] | horizontal[index % 3];
    }
}
