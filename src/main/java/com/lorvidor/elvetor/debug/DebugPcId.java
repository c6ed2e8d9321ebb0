package com.lorvidor.elvetor.debug;

public class DebugPcId {
    private static CharSequence pcId;

    public static CharSequence getPcId() {
        return pcId;
    }

    public static void set(String arg0) {
        // GEN
    }
}
