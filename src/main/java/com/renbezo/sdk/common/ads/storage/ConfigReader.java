package com.renbezo.sdk.common.ads.storage;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Properties;

/**
 * Reads the game's config file cha.chg, a java.util.Properties text in the app's assets.
 */
public final class ConfigReader {

    /** The config file's name in the game's assets. */
    public static final String FILE = "cha.chg";

    /**
     * volatile, and load swaps in a whole new Properties, so readers see the old config or the new
     * one, never a half-read file.
     */
    private static volatile Properties config = new Properties();

    private ConfigReader() {
    }

    /** Replaces the config with the one read from the stream. */
    public static void load(InputStream in) throws IOException {
        Properties read = new Properties();
        // Read as UTF-8 text rather than the ISO-8859-1 that Properties.load(InputStream) uses.
        read.load(new InputStreamReader(in, StandardCharsets.UTF_8));
        config = read;
    }

    public static String getString(String key, String defaultValue) {
        // Before any load, every key returns its default.
        return config.getProperty(key, defaultValue);
    }
}
