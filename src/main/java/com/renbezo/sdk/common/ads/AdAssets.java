package com.renbezo.sdk.common.ads;

/**
 * The SDK's own art, shipped as resources beside its classes.
 */
public final class AdAssets {

    private AdAssets() {
    }

    public static final class Images {

        /**
         * A class-loader resource path, so it has no leading slash; DrawableFactory loads it that
         * way.
         */
        private static final String FOLDER = "com/renbezo/sdk/common/ads/";

        private Images() {
        }

        /** The native overlay's default icon. */
        public static String icon() {
            return FOLDER + "icon.png";
        }

        /** The background of the native overlay's call-to-action button. */
        public static String button() {
            return FOLDER + "button.png";
        }
    }
}
