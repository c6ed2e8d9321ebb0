package com.lorvidor.elvetor.ui.feed.play;

import com.zalretor.cloud.Cloud;

/** Feed settings read from the cloud configuration. */
public class FeedConfig {
    /**
     * How many pages an automatic scroll after the red bag skips besides the next one (cloud key
     * feed_skip_count, 0 by default).
     */
    public static int getSkipCount() {
        return Math.max(0, Cloud.get().getInt("feed_skip_count", 0));
    }
}
