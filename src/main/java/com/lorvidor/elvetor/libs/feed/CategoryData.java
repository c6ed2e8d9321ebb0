package com.lorvidor.elvetor.libs.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class CategoryData {
    public int size() {
        return 0;
    }

    public VideoData getVideo(int arg0) {
        return null;
    }
}
