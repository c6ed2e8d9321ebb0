package com.lorvidor.elvetor.debug;

/** A channel id (pcid) that a debug session makes the feed requests use; empty for none. */
public class DebugPcId {
    private static String pcId = "";

    public static String getPcId() {
        return pcId;
    }

    public static void set(String id) {
        pcId = id == null ? "" : id;
    }
}
