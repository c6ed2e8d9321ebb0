/*
 * Interface for a room video view bound to one user id, a viewport rectangle, a scale type and a
 * Surface, which also reports the video's width and height.
 */
package com.baidu.swan.apps.inlinewidget.rtcroom.widget;

import android.view.Surface;

public interface RtcVideoView extends RtcRoom {

    void setUserId(long userId);

    void setViewport(int x, int y, int width, int height);

    void setScaleType(String scaleType);

    void setSurface(Surface surface);

    void setListener(RtcVideoViewListener listener);

    void setRenderMode(int mode);

    void setVideoSize(int width, int height);

    int getVideoWidth();

    int getVideoHeight();

    /**
     * The listener declares no methods, so any implementation satisfies setListener.
     */
    interface RtcVideoViewListener {

    }
}
