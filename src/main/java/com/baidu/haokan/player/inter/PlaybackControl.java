/*
 * Read-only playback view: duration, current position and whether showing.
 */
package com.baidu.haokan.player.inter;

public interface PlaybackControl {

    long getDuration();

    long getCurrentPosition();

    boolean isShowing();

}
