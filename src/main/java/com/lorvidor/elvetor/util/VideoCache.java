package com.lorvidor.elvetor.util;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class VideoCache {
    private static VideoCache sInstance;

    public static synchronized VideoCache getInstance() {
        if (sInstance == null) {
            sInstance = new VideoCache();
        }
        return sInstance;
    }

    public List<VideoData> getCachedVideos(Object arg0) {
        return null;
    }

    public void saveVideo(VideoData arg0, boolean arg1) {
    }
}
