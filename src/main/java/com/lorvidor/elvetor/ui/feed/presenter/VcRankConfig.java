/*
 * Holds two process-wide static values, a rank-show flag and a half-background URL, which start as
 * false and null.
 */
package com.lorvidor.elvetor.ui.feed.presenter;

public class VcRankConfig {
    private static boolean rankShowEnabled;
    private static String halfBgUrl;

    public static boolean isRankShowEnabled() {
        return rankShowEnabled;
    }

    public static String getHalfBgUrl() {
        return halfBgUrl;
    }
}
