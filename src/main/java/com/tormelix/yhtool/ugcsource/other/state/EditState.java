/*
 * One lazily made shared instance, plus a public static resetting field that any class can read or
 * replace; reset() has an empty body.
 */
package com.tormelix.yhtool.ugcsource.other.state;

public class EditState {
    private static EditState sInstance;

    public static Object resetting;

    public static synchronized EditState getInstance() {
        if (sInstance == null) {
            sInstance = new EditState();
        }
        return sInstance;
    }

    public void reset() {
    }
}
