/*
 * Stand-in for Google Mobile Ads, which no registry reachable here serves: only what the AdMob
 * adapter calls, answering as a plain test-ad server (see TestAdServer). Not Google's code.
 */
package com.google.android.gms.ads.formats;

import android.content.Context;
import android.widget.FrameLayout;

/** Where a native ad's main image or video goes; the placeholder ads have neither. */
public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
