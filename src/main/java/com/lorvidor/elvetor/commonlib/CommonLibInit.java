/*
 * Keeps a debug flag set through setDebug beside an argument-free init entry point.
 */
package com.lorvidor.elvetor.commonlib;

public class CommonLibInit {
    private static boolean debug;

    public static void init() {
    }

    public static void setDebug(boolean debug) {
        CommonLibInit.debug = debug;
    }
}
