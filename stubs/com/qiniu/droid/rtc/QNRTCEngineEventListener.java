// Stand-in for Qiniu's RTC SDK engine events (the RTC SDK is not served).
package com.qiniu.droid.rtc;

import com.qiniu.droid.rtc.model.QNAudioDevice;

import java.util.List;

public interface QNRTCEngineEventListener {
    void onRoomStateChanged(QNRoomState state);

    void onRoomLeft();

    void onRemoteUserJoined(String userId, String userData);

    void onRemoteUserLeft(String userId);

    void onLocalPublished(List<QNTrackInfo> tracks);

    void onRemotePublished(String userId, List<QNTrackInfo> tracks);

    void onRemoteUnpublished(String userId, List<QNTrackInfo> tracks);

    void onRemoteUserMuted(String userId, List<QNTrackInfo> tracks);

    void onSubscribed(String userId, List<QNTrackInfo> tracks);

    void onStatisticsUpdated(QNStatisticsReport report);

    void onRemoteStatisticsUpdated(List<QNStatisticsReport> reports);

    void onAudioRouteChanged(QNAudioDevice device);

    void onCreateMergeJobSuccess(String jobId);

    void onError(int errorCode, String description);

    void onKickedOut(String userId);

    void onMessageReceived(QNCustomMessage message);
}
