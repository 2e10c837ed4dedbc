/*
 * Runs on a 1920×1080 dp landscape screen at mdpi, so dp equals px. The tests check how the native
 * overlay is sized, placed and filled after a load, that it stays hidden before one, that
 * hideNativeAd empties it and asks for a new ad, and which config unit id is requested.
 */
package com.renbezo.sdk.common.ads.platform.admob;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import com.renbezo.sdk.common.ads.format.AdFormat.AdType;

import org.junit.Test;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

@Config(qualifiers = "w1920dp-h1080dp-land-mdpi")
public class NativeTest extends AdmobTestBase {

    @Test
    public void overlayShowsTheLoadedAd() {
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        adapter.initNativeAd();
        idle();
        assertEquals(1, logged("admob Native loaded"));
        assertTrue(adapter.isFormatReady(AdType.Native));

        // onLayoutChanged(0) is expected to put the overlay as the last child of the content view,
        // where lastOverContent reads it.
        adapter.onLayoutChanged(0);
        ViewGroup overlay = lastOverContent();
        assertEquals(View.VISIBLE, overlay.getVisibility());
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) overlay.getLayoutParams();
        assertEquals(1152, params.width);
        assertEquals(1512, params.height);
        // The margins match LayoutConstants at 50 percent: half of 1920−1280=640 is 320, and half
        // of 1080−720=360 is 180.
        assertEquals(320, params.leftMargin);
        assertEquals(180, params.topMargin);

        List<String> texts = new ArrayList<>();
        Button button = null;
        for (View view : descendants(overlay)) {
            if (view instanceof TextView) {
                texts.add(((TextView) view).getText().toString());
            }
            // Keeps the last Button found, and null if there is none.
            button = view instanceof Button ? (Button) view : button;
        }
        // These texts are expected to come from the loaded test ad, plus its "Ad" label.
        assertTrue(texts.toString(), texts.contains("Ad"));
        assertTrue(texts.toString(), texts.contains("Test native ad"));
        assertTrue(texts.toString(), texts.contains("A placeholder from the test-ad server"));
        assertEquals("Install", button.getText().toString());
        // The button background and the icon drawable are expected to come from the SDK's images.
        assertNotNull(button.getBackground());
        assertNotNull(findIcon(overlay).getDrawable());
    }

    @Test
    public void overlayStaysHiddenBeforeALoadAndRebuildsAfterHide() {
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        // Called before any load, the overlay is expected to exist but stay GONE; its icon view is
        // kept so reuse can be checked.
        adapter.onLayoutChanged(0);
        ViewGroup first = lastOverContent();
        assertEquals(View.GONE, first.getVisibility());
        ImageView icon = findIcon(first);

        adapter.initNativeAd();
        idle();
        adapter.onLayoutChanged(0);
        ViewGroup second = lastOverContent();
        assertEquals(View.VISIBLE, second.getVisibility());
        assertEquals("the same views are reused", icon, findIcon(second));

        // idle lets any pending load finish before the baseline count. Exactly one more load line
        // afterwards shows that hiding asked for a new ad.
        idle();
        int loads = logged("admob Native loaded");
        adapter.hideNativeAd();
        assertEquals(View.GONE, second.getVisibility());
        // Hiding is expected to empty the overlay as well as hide it, and to clear the icon's
        // drawable.
        assertEquals(0, second.getChildCount());
        assertNull(icon.getDrawable());
        idle();
        assertEquals("a new native ad is requested", loads + 1, logged("admob Native loaded"));
    }

    @Test
    public void theConfiguredUnitIdIsRequested() throws Exception {
        // An invalid unit id is expected to fail the load with code 1.
        useConfig("admobNativeId=not-a-unit-id");
        AdmobAdapter.getInstance().initNativeAd();
        idle();
        assertEquals(1, logged("admob Native load failed code 1"));

        startSdk();
        heard.clear();
        // With the id key removed, init is expected to fail and nothing to load.
        useConfig("admobNativeId");
        AdmobAdapter adapter = AdmobAdapter.getInstance();
        adapter.initNativeAd();
        idle();
        assertEquals(Collections.singletonList("init admob Native false"), heard);
        assertFalse(adapter.isFormatReady(AdType.Native));
    }

    /**
     * Relies on the overlay being the most recently added child of the content view.
     */
    private ViewGroup lastOverContent() {
        ViewGroup content = activity.findViewById(android.R.id.content);
        return (ViewGroup) content.getChildAt(content.getChildCount() - 1);
    }

    /**
     * Returns the first ImageView in depth-first order, or null.
     */
    private static ImageView findIcon(ViewGroup root) {
        for (View view : descendants(root)) {
            if (view instanceof ImageView) {
                return (ImageView) view;
            }
        }
        return null;
    }

    /**
     * Lists all views below root in pre-order, without root itself.
     */
    private static List<View> descendants(ViewGroup root) {
        List<View> views = new ArrayList<>();
        for (int i = 0; i < root.getChildCount(); i++) {
            View child = root.getChildAt(i);
            views.add(child);
            if (child instanceof ViewGroup) {
                views.addAll(descendants((ViewGroup) child));
            }
        }
        return views;
    }
}
