// Stand-in for the texture frame of Qiniu's RTC SDK (the RTC SDK is not served; its own WebRTC build
// let a capture callback put the processed texture back into the frame, which the served WebRTC's
// TextureBuffer cannot).
package com.qiniu.droid.rtc;

import org.webrtc.VideoFrame;

public interface QNTextureBuffer extends VideoFrame.TextureBuffer {
    /** The texture that the engine sends on instead of the captured one. */
    void setTextureId(int textureId);
}
