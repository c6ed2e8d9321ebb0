/*
 * Collects a video's category, ids, impression id and ab value through setters only; with no
 * getters, only reflection, such as a JSON serializer, can read them outside this class.
 */
package com.lorvidor.elvetor.network.video.feed;

public class VideoData {
    private int categoryId;
    /**
     * Typed Object, so either a number or a string can be passed.
     */
    private Object cid;
    private Object vid;
    private String impressionId;
    private String ab;

    public void setCategoryId(int categoryId) {
        this.categoryId = categoryId;
    }

    public void setCid(Object cid) {
        this.cid = cid;
    }

    public void setVid(Object vid) {
        this.vid = vid;
    }

    public void setImpressionId(String impressionId) {
        this.impressionId = impressionId;
    }

    public void setAb(String ab) {
        this.ab = ab;
    }
}
