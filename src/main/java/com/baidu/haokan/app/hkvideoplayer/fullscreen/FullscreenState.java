/*
 * Keeps the id of the video now in full screen in one static field shared by every caller, and
 * applies a transform matrix to a TextureView.
 */
package com.baidu.haokan.app.hkvideoplayer.fullscreen;

import android.graphics.Matrix;
import android.text.TextUtils;
import android.view.TextureView;

/**
 * 管理全屏模式状态的工具类
 */
public class FullscreenState {
    public static String currentVideoId;

    public static void applyTextureTransform(TextureView videoView, Matrix matrix) {
        // Nothing is applied before the view's surface is available, and a null matrix leaves the
        // current transform as it is.
        if (videoView == null || !videoView.isAvailable()) {
            return;
        }
        if (matrix != null) {
            videoView.setTransform(matrix);
            videoView.invalidate();
        }
    }

    public static boolean isCurrentVideo(String vid) {
        // A null or empty current id never matches, so after clearCurrentVideo this returns false
        // for any vid.
        return !TextUtils.isEmpty(currentVideoId) && currentVideoId.equals(vid);
    }

    public static void setCurrentVideo(String vid) {
        currentVideoId = vid;
    }

    public static void clearCurrentVideo() {
        currentVideoId = null;
    }
}
