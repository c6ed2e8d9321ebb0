/*
 * Callback that reports which ad video was selected, with its type and position.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.app.feature.video.VideoEntity;

/**
 * 广告视频状态改变的监听器
 */
public interface VideoStateListener {
    void onVideoSelected(int type, int position, VideoEntity entity);
}
