/*
 * A static record hook that takes a page name, a pid and a state.
 */
package com.lorvidor.elvetor.util;

public class VideoSourceRecorder {
    public static void record(String page, long pid, int state) {
    }
}
