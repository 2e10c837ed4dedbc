/*
 * Loads one of the SDK's images from the class path by its resource name, scales it by a factor
 * and wraps it as a drawable tied to the given context's resources.
 */
package com.renbezo.sdk.common.ads.platform.shared.graphics;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;

/**
 * Makes drawables from the SDK's images (see AdAssets.Images).
 */
public final class DrawableFactory {

    private final Context context;

    private DrawableFactory(Context context) {
        this.context = context;
    }

    public static DrawableFactory from(Context context) {
        return new DrawableFactory(context);
    }

    /** Loads the image and scales it by the factor. */
    public Drawable createDrawable(String image, float scale) {
        // The name is looked up through the class loader, so it must be a class-path resource name
        // like those from AdAssets.Images, not an asset-file name.
        try (InputStream in = DrawableFactory.class.getClassLoader().getResourceAsStream(image)) {
            Bitmap bitmap = BitmapFactory.decodeStream(in);
            // Each side is multiplied and rounded on its own, so a 100×40 image at scale 1.5
            // becomes 150×60. A scale that rounds either side to 0 makes createScaledBitmap throw.
            // The final true asks for filtered scaling.
            Bitmap scaled = Bitmap.createScaledBitmap(bitmap, Math.round(bitmap.getWidth() * scale),
                    Math.round(bitmap.getHeight() * scale), true);
            return new BitmapDrawable(context.getResources(), scaled);
        } catch (IOException e) {
            // An IOException, which can come from closing the stream, is rethrown unchecked, so
            // callers need no throws clause.
            throw new UncheckedIOException(e);
        }
    }
}
