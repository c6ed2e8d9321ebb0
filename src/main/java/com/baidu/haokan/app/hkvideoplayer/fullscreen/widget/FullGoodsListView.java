package com.baidu.haokan.app.hkvideoplayer.fullscreen.widget;

import android.content.Context;
import android.widget.LinearLayout;

import com.baidu.haokan.app.feature.video.VideoEntity;

/** The goods window of the full-screen "more" panel, for the video on show. */
public class FullGoodsListView extends LinearLayout {

    public VideoEntity videoEntity;

    public FullGoodsListView(Context context) {
        super(context);
        setOrientation(VERTICAL);
    }

    public void bindVideoEntity(VideoEntity entity) {
        this.videoEntity = entity;
    }

    public void bindVideo(VideoEntity entity) {
        bindVideoEntity(entity);
    }
}
