package com.zalretor.live.network.entity.audio;

/** The answer to a live upload (a cover image, a voice): where the file now is. */
public class UploadAudioResponse {
    private String url;

    public String getUrl() {
        return url;
    }
}
