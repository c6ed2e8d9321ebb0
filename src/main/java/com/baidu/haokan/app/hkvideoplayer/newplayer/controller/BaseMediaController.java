package com.baidu.haokan.app.hkvideoplayer.newplayer.controller;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.player.inter.MediaController;

/** A player overlay that BaseHkPlayer tells of a new video and of full-screen changes. */
public abstract class BaseMediaController extends MediaController {

    public BaseMediaController(Context context) {
        super(context);
    }

    public BaseMediaController(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void onVideoEntityChanged(VideoEntity oldEntity, VideoEntity newEntity) {
    }

    public void onFullScreenChanged(boolean fullScreen) {
    }
}
