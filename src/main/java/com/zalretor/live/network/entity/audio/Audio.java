package com.zalretor.live.network.entity.audio;

/** An uploaded voice danmu: where it lives, how long it plays (seconds) and its md5. */
public class Audio {
    private String url;
    private int duration;
    private String md5;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public int getDuration() {
        return duration;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }
}
