/*
 * Pairs a video URL with the HkVideoView that plays it.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import com.baidu.haokan.app.hkvideoplayer.HkVideoView;

public class PlayerHolder {
    public String url;
    public HkVideoView player;
}
