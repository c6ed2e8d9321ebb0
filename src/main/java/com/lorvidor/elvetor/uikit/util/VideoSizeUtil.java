package com.lorvidor.elvetor.uikit.util;

import android.content.Context;
import android.util.DisplayMetrics;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

/** The size a video is shown at: its own shape, as large as fits the space it is given. */
public class VideoSizeUtil {

    /**
     * The width of a {@code videoWidth} x {@code videoHeight} video fitted into a
     * {@code boxWidth} x {@code boxHeight} space, keeping its shape; 0 when a size is unknown.
     */
    public static int getDisplayWidth(int boxWidth, int boxHeight, int videoWidth, int videoHeight) {
        if (boxWidth <= 0 || boxHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return 0;
        }
        if ((long) videoWidth * boxHeight >= (long) videoHeight * boxWidth) {
            return boxWidth;
        }
        return (int) ((long) boxHeight * videoWidth / videoHeight);
    }

    /** The height that goes with getDisplayWidth. */
    public static int getDisplayHeight(int boxWidth, int boxHeight, int videoWidth, int videoHeight) {
        if (boxWidth <= 0 || boxHeight <= 0 || videoWidth <= 0 || videoHeight <= 0) {
            return 0;
        }
        if ((long) videoWidth * boxHeight >= (long) videoHeight * boxWidth) {
            return (int) ((long) boxWidth * videoHeight / videoWidth);
        }
        return boxHeight;
    }

    /** The width of the video fitted into the screen; the screen's width when its size is unknown. */
    public static int getWidth(Context context, VideoData video) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int width = video == null ? 0
                : getDisplayWidth(screen.widthPixels, screen.heightPixels, video.getWidth(), video.getHeight());
        return width > 0 ? width : screen.widthPixels;
    }

    /** The height of the video fitted into the screen; 16:9 of the screen's width when its size is unknown. */
    public static int getHeight(Context context, VideoData video) {
        DisplayMetrics screen = context.getResources().getDisplayMetrics();
        int height = video == null ? 0
                : getDisplayHeight(screen.widthPixels, screen.heightPixels, video.getWidth(), video.getHeight());
        return height > 0 ? height : screen.widthPixels * 9 / 16;
    }
}
