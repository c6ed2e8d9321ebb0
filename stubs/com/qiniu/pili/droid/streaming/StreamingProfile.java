// Stand-in for Qiniu's PLDroid media streaming SDK (RTMP pushing from the camera; not served): the types
// the live push pages name, with the state machine of a session and no encoding or network.
package com.qiniu.pili.droid.streaming;

public class StreamingProfile {
    /** What a running session reports: its frame rates and the bytes per second it sends. */
    public static class StreamStatus {
        public int audioFps;
        public int videoFps;
        public long totalAVBitrate;
        public long audioBitrate;
        public long videoBitrate;
    }

    private String publishUrl;

    public StreamingProfile setPublishUrl(String url) {
        this.publishUrl = url;
        return this;
    }

    public String getPublishUrl() {
        return publishUrl;
    }
}
