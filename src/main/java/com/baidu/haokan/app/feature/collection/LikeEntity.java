package com.baidu.haokan.app.feature.collection;

/**
 * A liked or collected video as the like and collect requests send it: the url (its key), the
 * vid and bs, and what the lists show of it. LikeManager reads the stored ones newest first by
 * lasttime.
 */
public class LikeEntity {
    public String url;
    public String vid;
    public String bs;
    public String title;
    public String author;
    public String coversrc;
    public String duration;
    public int readnum;
    public String playCntText;
    public long lasttime;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getBs() {
        return bs;
    }

    public void setBs(String bs) {
        this.bs = bs;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public void setCoversrc(String coversrc) {
        this.coversrc = coversrc;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public void setReadnum(int readnum) {
        this.readnum = readnum;
    }

    public void setPlayCntText(String playCntText) {
        this.playCntText = playCntText;
    }

    public void setLasttime(long lasttime) {
        this.lasttime = lasttime;
    }
}
