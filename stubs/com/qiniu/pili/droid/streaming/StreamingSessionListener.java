// Stand-in for Qiniu's PLDroid media streaming SDK (RTMP pushing from the camera; not served): the types
// the live push pages name, with the state machine of a session and no encoding or network.
package com.qiniu.pili.droid.streaming;

import android.hardware.Camera;

import java.util.List;

public interface StreamingSessionListener {
    boolean onRecordAudioFailedHandled(int code);

    boolean onRestartStreamingHandled(int code);

    Camera.Size onPreviewSizeSelected(List<Camera.Size> list);

    int onPreviewFpsSelected(List<int[]> list);
}
