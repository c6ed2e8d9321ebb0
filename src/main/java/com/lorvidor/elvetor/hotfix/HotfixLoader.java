/*
 * Holds two static methods whose bodies are empty, so calling them has no effect.
 */
package com.lorvidor.elvetor.hotfix;

public class HotfixLoader {
    public static void clearPatch() {
    }

    public static void loadLibrary(String soName) {
    }
}
