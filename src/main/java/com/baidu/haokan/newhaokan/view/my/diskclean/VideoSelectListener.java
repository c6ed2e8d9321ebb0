/*
 * Single-method callback that hands the chosen VideoEntity to its listener.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import com.baidu.haokan.app.feature.video.VideoEntity;

public interface VideoSelectListener {

    void onVideoSelected(VideoEntity entity);
}
