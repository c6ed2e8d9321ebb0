// Stand-in for Qiniu's RTC SDK track builder (the RTC SDK is not served): QNRTCEngine hands one out
// and it makes a local track with a new id.
package com.qiniu.droid.rtc;

public class QNTrackInfoBuilder {
    private static int nextId;
    private final String userId;
    private QNSourceType sourceType = QNSourceType.VIDEO_CAMERA;
    private QNVideoFormat videoFormat;
    private int bitrate;
    private boolean master;

    QNTrackInfoBuilder(String userId) {
        this.userId = userId;
    }

    public QNTrackInfoBuilder setSourceType(QNSourceType sourceType) {
        this.sourceType = sourceType;
        return this;
    }

    public QNTrackInfoBuilder setVideoEncodeFormat(QNVideoFormat videoFormat) {
        this.videoFormat = videoFormat;
        return this;
    }

    public QNTrackInfoBuilder setBitrate(int bitrate) {
        this.bitrate = bitrate;
        return this;
    }

    public QNTrackInfoBuilder setMaster(boolean master) {
        this.master = master;
        return this;
    }

    public QNTrackInfo create() {
        synchronized (QNTrackInfoBuilder.class) {
            nextId++;
        }
        String kind = sourceType == QNSourceType.AUDIO ? "audio" : "video";
        return new QNTrackInfo(userId + "-" + kind + "-" + nextId, userId, sourceType, videoFormat, bitrate, master);
    }
}
