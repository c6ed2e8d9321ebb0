/*
 * Builds a screenshot record that pairs a captured bitmap with the video's width and height and a
 * PNG file name made from the clock, from which the file type is derived.
 */
package com.baidu.haokan.app.hkvideoplayer.cyberplayer;

import android.graphics.Bitmap;

import com.baidu.haokan.app.context.ImageUtils2;

public class ScreenshotInfo {
    public String mFileName;

    public int mVideoHeight, mVideoWidth;

    public String mFileType;

    public Bitmap screenshot;

    public static ScreenshotInfo create(Bitmap pic, int videoWidth, int videoHeight) {
        ScreenshotInfo info = new ScreenshotInfo();
        info.screenshot = pic;
        // The name is the current millisecond clock value plus ".png", so two captures in the same
        // millisecond get the same name.
        info.mFileName = System.currentTimeMillis() + ".png";
        info.mFileType = ImageUtils2.getImageExtension(info.mFileName);
        info.mVideoWidth = videoWidth;
        info.mVideoHeight = videoHeight;
        return info;
    }
}
