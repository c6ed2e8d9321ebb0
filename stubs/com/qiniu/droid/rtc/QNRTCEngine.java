// Stand-in for Qiniu's RTC SDK engine (the RTC SDK is not served; an RTC engine is a device-level
// media engine and is not rebuilt). It keeps the room, track, capture and merge-job state that the
// caller drives and reports the matching events to its listener; no camera is opened, no media is
// sent or received and no merged stream is pushed, so no remote user ever joins.
package com.qiniu.droid.rtc;

import android.content.Context;

import com.qiniu.droid.rtc.model.QNMergeJob;
import com.qiniu.droid.rtc.model.QNMergeTrackOption;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class QNRTCEngine {
    private final QNRTCSetting setting;
    private final QNRTCEngineEventListener listener;
    private final String localUserId = "local";
    private QNRoomState roomState = QNRoomState.IDLE;
    private String roomToken;
    private boolean capturing;
    private boolean remoteAudioMuted;
    private boolean destroyed;
    private QNBeautySetting beautySetting;
    private QNCaptureVideoCallback captureCallback;
    private final List<QNTrackInfo> publishedTracks = new ArrayList<>();
    private final Map<QNTrackInfo, QNSurfaceView> renderWindows = new HashMap<>();
    private final Map<String, QNMergeJob> mergeJobs = new HashMap<>();
    private final Map<String, Map<String, QNMergeTrackOption>> mergeLayouts = new HashMap<>();

    private QNRTCEngine(QNRTCSetting setting, QNRTCEngineEventListener listener) {
        this.setting = setting;
        this.listener = listener;
    }

    public static QNRTCEngine createEngine(Context context, QNRTCSetting setting, QNRTCEngineEventListener listener) {
        QNRTCEnv.init(context);
        return new QNRTCEngine(setting == null ? new QNRTCSetting() : setting, listener);
    }

    private void setRoomState(QNRoomState state) {
        roomState = state;
        if (listener != null) {
            listener.onRoomStateChanged(state);
        }
    }

    /** Joins the room that the token names; without a media server the room holds only this user. */
    public void joinRoom(String token) {
        if (destroyed || token == null || token.isEmpty()) {
            if (listener != null) {
                listener.onError(10001, "invalid room token");
            }
            return;
        }
        roomToken = token;
        setRoomState(QNRoomState.CONNECTING);
        // The state reaches CONNECTED within this call and no server is contacted, unlike the
        // Qiniu SDK, which connects over the network and reports the room states through the
        // listener as they happen.
        setRoomState(QNRoomState.CONNECTED);
    }

    public void leaveRoom() {
        if (roomState == QNRoomState.IDLE) {
            return;
        }
        publishedTracks.clear();
        roomToken = null;
        roomState = QNRoomState.IDLE;
        if (listener != null) {
            listener.onRoomLeft();
        }
    }

    public QNRoomState getRoomState() {
        return roomState;
    }

    public String getRoomToken() {
        return roomToken;
    }

    public QNTrackInfoBuilder createTrackInfoBuilder() {
        return new QNTrackInfoBuilder(localUserId);
    }

    public void setRenderWindow(QNTrackInfo track, QNSurfaceView window) {
        if (track != null) {
            renderWindows.put(track, window);
        }
    }

    public QNSurfaceView getRenderWindow(QNTrackInfo track) {
        return renderWindows.get(track);
    }

    /** Publishes local tracks once the room is joined; the listener hears onLocalPublished. */
    public void publishTracks(List<QNTrackInfo> tracks) {
        if (roomState != QNRoomState.CONNECTED && roomState != QNRoomState.RECONNECTED) {
            if (listener != null) {
                listener.onError(10002, "publish before the room is joined");
            }
            return;
        }
        List<QNTrackInfo> added = new ArrayList<>();
        for (QNTrackInfo track : tracks) {
            if (!publishedTracks.contains(track)) {
                publishedTracks.add(track);
                added.add(track);
            }
        }
        if (listener != null && !added.isEmpty()) {
            listener.onLocalPublished(added);
        }
    }

    public List<QNTrackInfo> getPublishedTracks() {
        return new ArrayList<>(publishedTracks);
    }

    public void muteRemoteAudio(boolean mute) {
        // Only the flag is stored in this stub; in the Qiniu SDK this call silences the playback
        // of remote users' audio.
        remoteAudioMuted = mute;
    }

    public boolean isRemoteAudioMuted() {
        return remoteAudioMuted;
    }

    public void setBeauty(QNBeautySetting beautySetting) {
        // Only kept in this stub; the Qiniu SDK applies these beauty levels to the captured camera
        // video.
        this.beautySetting = beautySetting;
    }

    public void setCaptureVideoCallBack(QNCaptureVideoCallback callback) {
        this.captureCallback = callback;
    }

    public void startCapture() {
        if (capturing || destroyed) {
            return;
        }
        capturing = true;
        if (captureCallback != null) {
            captureCallback.onCaptureStarted();
        }
    }

    public void stopCapture() {
        if (!capturing) {
            return;
        }
        capturing = false;
        if (captureCallback != null) {
            captureCallback.onCaptureStopped();
        }
    }

    public boolean isCapturing() {
        return capturing;
    }

    public void switchCamera(QNCameraSwitchResultCallback callback) {
        QNRTCSetting.CAMERA_FACING_ID next = setting.getCameraID() == QNRTCSetting.CAMERA_FACING_ID.FRONT
                ? QNRTCSetting.CAMERA_FACING_ID.BACK : QNRTCSetting.CAMERA_FACING_ID.FRONT;
        // The facing only flips in the setting and the callback hears of it at once, with no
        // camera reopened, unlike the Qiniu SDK, which switches the open camera.
        setting.setCameraID(next);
        if (callback != null) {
            callback.onCameraSwitchDone(next == QNRTCSetting.CAMERA_FACING_ID.FRONT);
        }
    }

    /** Starts a merged stream under the job's id; the listener hears onCreateMergeJobSuccess. */
    public void createMergeJob(QNMergeJob job) {
        if (job == null || job.getMergeJobId() == null) {
            return;
        }
        mergeJobs.put(job.getMergeJobId(), job);
        if (!mergeLayouts.containsKey(job.getMergeJobId())) {
            mergeLayouts.put(job.getMergeJobId(), new HashMap<>());
        }
        if (listener != null) {
            listener.onCreateMergeJobSuccess(job.getMergeJobId());
        }
    }

    public void setMergeStreamLayouts(List<QNMergeTrackOption> options, String jobId) {
        Map<String, QNMergeTrackOption> layout = mergeLayouts.get(jobId);
        if (layout == null) {
            return;
        }
        for (QNMergeTrackOption option : options) {
            layout.put(option.getTrackId(), option);
        }
    }

    public void removeMergeStreamLayouts(List<QNMergeTrackOption> options, String jobId) {
        Map<String, QNMergeTrackOption> layout = mergeLayouts.get(jobId);
        if (layout == null) {
            return;
        }
        for (QNMergeTrackOption option : options) {
            layout.remove(option.getTrackId());
        }
    }

    /** The tracks that the merged stream of jobId holds now. */
    public List<QNMergeTrackOption> getMergeStreamLayouts(String jobId) {
        Map<String, QNMergeTrackOption> layout = mergeLayouts.get(jobId);
        return layout == null ? new ArrayList<>() : new ArrayList<>(layout.values());
    }

    public QNMergeJob getMergeJob(String jobId) {
        return mergeJobs.get(jobId);
    }

    public void stopMergeStream(String jobId) {
        mergeJobs.remove(jobId);
        mergeLayouts.remove(jobId);
    }

    public void destroy() {
        stopCapture();
        leaveRoom();
        mergeJobs.clear();
        mergeLayouts.clear();
        renderWindows.clear();
        destroyed = true;
    }
}
