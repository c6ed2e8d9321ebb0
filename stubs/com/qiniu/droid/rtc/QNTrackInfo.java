// Stand-in for Qiniu's RTC SDK track (the RTC SDK is not served): one audio or video track of a
// user in the room. No media flows through it.
package com.qiniu.droid.rtc;

public class QNTrackInfo {
    private final String trackId;
    private final String userId;
    private final QNSourceType sourceType;
    private final QNVideoFormat videoFormat;
    private final int bitrate;
    private final boolean master;

    QNTrackInfo(String trackId, String userId, QNSourceType sourceType, QNVideoFormat videoFormat, int bitrate,
                boolean master) {
        this.trackId = trackId;
        this.userId = userId;
        this.sourceType = sourceType;
        this.videoFormat = videoFormat;
        this.bitrate = bitrate;
        this.master = master;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getUserId() {
        return userId;
    }

    public QNSourceType getSourceType() {
        return sourceType;
    }

    public QNVideoFormat getVideoEncodeFormat() {
        return videoFormat;
    }

    public int getBitrate() {
        return bitrate;
    }

    public boolean isMaster() {
        return master;
    }

    public boolean isAudio() {
        return sourceType == QNSourceType.AUDIO;
    }

    public boolean isVideo() {
        return sourceType != null && sourceType != QNSourceType.AUDIO;
    }
}
