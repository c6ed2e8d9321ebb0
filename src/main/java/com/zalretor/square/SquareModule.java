package com.zalretor.square;

public class SquareModule {
    private static boolean debug;

    public static void setDebug(boolean debug) {
        SquareModule.debug = debug;
    }
}
