/*
 * Contract for controlling one page's video. Subclasses implement start, pause, resume, stop and
 * release of a player and return their root view.
 */
package com.baidu.haokan.app.feature.land;

import android.view.View;

public abstract class VideoControl {
    public int mPosition;

    public abstract void autoPlay(boolean enabled);

    public abstract View getRootView();

    public abstract void pauseVideo();

    public abstract void releasePlayer(int tag);

    public abstract void resumeVideo(boolean replay);

    public abstract void startPlayback(boolean replay, long playTime);

    public abstract void stopVideo(int tag);
}
