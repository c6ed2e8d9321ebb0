/*
 * Pairs a video id with its thumbnail bitmap; the constructor sets both public fields.
 */
package com.baidu.haokan.app.hkvideoplayer.barrage.model;

import android.graphics.Bitmap;

/**
 * 视频Thumbnail
 */
public class VideoThumbnail {
    public String mVid;
    public Bitmap thumbnail;

    public VideoThumbnail(String videoId, Bitmap bitmap) {
        mVid = videoId;
        thumbnail = bitmap;
    }
}
