/*
 * Loads the "BumbleBee" native library through BumbleBeeLoadHook when the class first initializes,
 * and exposes three native methods.
 */
package com.zalretor.android.lib.bumblebee;

public final class BumbleBee {

    static {
        BumbleBeeLoadHook.hookLoadLibrary("BumbleBee");
    }

    public static native String en(String input);

    public static native String de(String input);

    public static native void abc(int value);
}
