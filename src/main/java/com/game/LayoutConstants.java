package com.game;

/**
 * The game's layout values for the native ad overlay.
 */
public final class LayoutConstants {

    /** Position of the overlay, in percent of the free space beside and below the design size. */
    public static final int nativePosX = 50;
    /**
     * Example: on a 1920 by 1080 pixel screen, 50 and 50 give margins 320 and 180.
     */
    public static final int nativePosY = 50;

    /** The game's design size. */
    public static final int nativeWidth = 1280;
    public static final int nativeHeight = 720;

    private LayoutConstants() {
    }
}
