package com.lorvidor.elvetor.ui.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import java.util.HashMap;
import java.util.Map;

/**
 * The ad entries of the feed's rows by row and position: the row adapter tracks an ad when it
 * makes the ad's fragment, which looks the ad up by the same two numbers.
 */
public class AdRowTracker {
    private static AdRowTracker sInstance;

    private final Map<String, VideoData> videos = new HashMap<>();

    public static synchronized AdRowTracker getInstance() {
        if (sInstance == null) {
            sInstance = new AdRowTracker();
        }
        return sInstance;
    }

    public synchronized void track(int row, int position, VideoData videoData) {
        videos.put(row + ":" + position, videoData);
    }

    public synchronized VideoData getVideo(int row, int position) {
        return videos.get(row + ":" + position);
    }
}
