package com.lorvidor.elvetor.ui.feed.play;

public class FeedConfig {
    private static String skipCount;

    public static String getSkipCount() {
        return skipCount;
    }
}
