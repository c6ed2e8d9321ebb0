package com.lorvidor.elvetor.libs.feed;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

public class PagerData {
    public CategoryData getCategory(int arg0) {
        return null;
    }

    public Object getSelectedIndex(int arg0) {
        return null;
    }

    public VideoData getVideo(int arg0) {
        return null;
    }

    public int getCount(int arg0) {
        return 0;
    }
}
