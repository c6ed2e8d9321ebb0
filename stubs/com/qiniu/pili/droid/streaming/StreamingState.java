// Stand-in for Qiniu's PLDroid media streaming SDK (RTMP pushing from the camera; not served): the types
// the live push pages name, with the state machine of a session and no encoding or network.
package com.qiniu.pili.droid.streaming;

public enum StreamingState {
    UNKNOWN,
    PREPARING,
    READY,
    CONNECTING,
    STREAMING,
    SHUTDOWN,
    IOERROR,
    OPEN_CAMERA_FAIL,
    DISCONNECTED,
    INVALID_STREAMING_URL,
    UNAUTHORIZED_STREAMING_URL,
    CAMERA_SWITCHED,
    TORCH_INFO,
    NO_SUPPORTED_PREVIEW_SIZE,
    AUDIO_RECORDING_FAIL
}
