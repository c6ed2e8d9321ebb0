// Stand-in for Qiniu's PLDroid media streaming SDK (RTMP pushing from the camera; not served): the types
// the live push pages name, with the state machine of a session and no encoding or network.
package com.qiniu.pili.droid.streaming;

import android.content.Context;

/**
 * One streaming session: prepared with a profile, then started and stopped; each step is told to
 * the state listener (READY after prepare, STREAMING after start, SHUTDOWN after stop). A start
 * without a publish url answers INVALID_STREAMING_URL. Nothing is captured or sent.
 */
public class MediaStreamingManager {
    private final Context context;
    private StreamingSessionListener sessionListener;
    private StreamStatusCallback statusCallback;
    private StreamingStateChangedListener stateListener;
    private StreamingProfile profile;
    private boolean streaming;
    private CameraStreamingSetting.CAMERA_FACING_ID facing;

    public MediaStreamingManager(Context context) {
        this.context = context;
    }

    public void setStreamingSessionListener(StreamingSessionListener listener) {
        this.sessionListener = listener;
    }

    public void setStreamStatusCallback(StreamStatusCallback callback) {
        this.statusCallback = callback;
    }

    public void setStreamingStateListener(StreamingStateChangedListener listener) {
        this.stateListener = listener;
    }

    private void tell(StreamingState state) {
        if (stateListener != null) {
            stateListener.onStateChanged(state, null);
        }
    }

    public boolean prepare(StreamingProfile profile) {
        this.profile = profile;
        tell(StreamingState.READY);
        return true;
    }

    public void setStreamingProfile(StreamingProfile profile) {
        this.profile = profile;
    }

    public boolean startStreaming() {
        if (profile == null || profile.getPublishUrl() == null || profile.getPublishUrl().isEmpty()) {
            tell(StreamingState.INVALID_STREAMING_URL);
            return false;
        }
        streaming = true;
        tell(StreamingState.STREAMING);
        if (statusCallback != null) {
            statusCallback.notifyStreamStatusChanged(new StreamingProfile.StreamStatus());
        }
        return true;
    }

    public boolean stopStreaming() {
        boolean was = streaming;
        streaming = false;
        if (was) {
            tell(StreamingState.SHUTDOWN);
        }
        return was;
    }

    /** Turns the session to the given camera; nothing is captured, so only the facing is kept. */
    public boolean switchCamera(CameraStreamingSetting.CAMERA_FACING_ID id) {
        facing = id;
        return true;
    }

    public boolean isStreaming() {
        return streaming;
    }

    public void resume() {
        tell(StreamingState.READY);
    }

    public void pause() {
        stopStreaming();
    }

    public void destroy() {
        stopStreaming();
        sessionListener = null;
        statusCallback = null;
        stateListener = null;
    }
}
