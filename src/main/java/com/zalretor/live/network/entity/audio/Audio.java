package com.zalretor.live.network.entity.audio;

/**
 * A voice clip of the live room (an uploaded voice danmu, or the voice of a paid voice gift): where
 * it lives, how long it plays (seconds) and its md5; a gift's voice also names the gift (gfid) and
 * its animation resource with that resource's md5.
 */
public class Audio {
    private String url;
    private int duration;
    private String md5;
    private long gfid;
    private String resource;
    private String resource_md5;

    public long getGfid() {
        return gfid;
    }

    public void setGfid(long gfid) {
        this.gfid = gfid;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResource_md5() {
        return resource_md5;
    }

    public void setResource_md5(String resource_md5) {
        this.resource_md5 = resource_md5;
    }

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
