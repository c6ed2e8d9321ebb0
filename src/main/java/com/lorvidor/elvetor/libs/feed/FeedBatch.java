package com.lorvidor.elvetor.libs.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;
import java.util.List;

public class FeedBatch {
    private VideoData firstVideo;
    private Object categoryId;
    private int size;
    private boolean loaded;
    private Object index;

    public List<VideoData> getVideos() {
        return videos;
    }

    public VideoData getFirstVideo() {
        return firstVideo;
    }

    public Object getCategoryId() {
        return categoryId;
    }

    public int getSize() {
        return size;
    }

    public boolean isLoaded() {
        return loaded;
    }

    public VideoData getVideo(int arg0) {
        return null;
    }

    public Object videos;

    public Object getIndex() {
        return index;
    }
}
