// Stand-in for Qiniu's RTC SDK capture callback (the RTC SDK is not served): QNRTCEngine reports
// capture start and stop to it. The stand-in engine has no camera, so no frames are delivered.
package com.qiniu.droid.rtc;

import org.webrtc.VideoFrame;

public interface QNCaptureVideoCallback {
    void onCaptureStarted();

    void onRenderingFrame(VideoFrame.TextureBuffer frame, long tsInNanoseconds);

    void onPreviewFrame(byte[] data, int width, int height, int rotation, int fmt, long tsInNanoseconds);

    void onCaptureStopped();
}
