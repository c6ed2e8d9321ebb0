/*
 * Receives wall-clock millis and whole milliseconds elapsed between consecutive frames.
 */
package com.baidu.haokan.debugtools.fpswatcher.frame;

public interface FrameListener {
    void onFrame(long millis, long frameTime);
}
