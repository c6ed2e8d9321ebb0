/*
 * Hands out one shared generator, created on the first getInstance call; generate returns null for
 * any key it is given.
 */
package com.zalretor.android.b703.sign;

public class BnnGenerator {
    private static BnnGenerator sInstance;

    public static synchronized BnnGenerator getInstance() {
        if (sInstance == null) {
            sInstance = new BnnGenerator();
        }
        return sInstance;
    }

    public String generate(String aesKey) {
        return null;
    }
}
