package com.melsatra.arcompose;

/**
 * Loads the native encoder and muxer library once per process.
 */
public class NativeLibsLoader {

    private static boolean loaded;

    public static synchronized void load() {
        if (!loaded) {
            System.loadLibrary("arcompose");
            loaded = true;
        }
    }
}
