// Stand-in for Qiniu's RTC SDK merge job (the RTC SDK is not served): the size, rate and address of
// one merged (mixed) output stream. The stand-in engine keeps it; nothing is mixed or pushed.
package com.qiniu.droid.rtc.model;

public class QNMergeJob {
    private String mergeJobId;
    private String publishUrl;
    private int width;
    private int height;
    private int fps;
    private int bitrate;
    private QNStretchMode stretchMode = QNStretchMode.ASPECT_FILL;

    public void setMergeJobId(String mergeJobId) {
        this.mergeJobId = mergeJobId;
    }

    public String getMergeJobId() {
        return mergeJobId;
    }

    public void setPublishUrl(String publishUrl) {
        this.publishUrl = publishUrl;
    }

    public String getPublishUrl() {
        return publishUrl;
    }

    public void setWidth(int width) {
        this.width = width;
    }

    public int getWidth() {
        return width;
    }

    public void setHeight(int height) {
        this.height = height;
    }

    public int getHeight() {
        return height;
    }

    public void setFps(int fps) {
        this.fps = fps;
    }

    public int getFps() {
        return fps;
    }

    public void setBitrate(int bitrate) {
        this.bitrate = bitrate;
    }

    public int getBitrate() {
        return bitrate;
    }

    public void setStretchMode(QNStretchMode stretchMode) {
        this.stretchMode = stretchMode;
    }

    public QNStretchMode getStretchMode() {
        return stretchMode;
    }
}
