package com.lorvidor.elvetor.hotfix;

public class HotfixLoader {
    public static void clearPatch() {
        // GEN
    }

    public static void loadLibrary(String arg0) {
        // GEN
    }
}
