/*
 * Describes a host slot by room id, show id and index, plus its AnchorBean. Its setters return
 * this for chaining.
 */
package com.zalretor.voice_live.network.entity;

public class AuthorItem {

    private long roomId;
    private long showId;
    private int index;
    /**
     * Package-private, so same-package code that reads the field directly can still see null.
     */
    AnchorBean anchorBean;

    /**
     * Creates an empty AnchorBean on first read, so this never returns null. Setting null makes
     * the next read create a fresh one.
     */
    public AnchorBean getAnchorBean() {
        if (anchorBean == null) {
            anchorBean = new AnchorBean();
        }
        return anchorBean;
    }

    public AuthorItem setAnchorBean(AnchorBean anchorBean) {
        this.anchorBean = anchorBean;
        return this;
    }

    public int getIndex() {
        return index;
    }

    public AuthorItem setIndex(int index) {
        this.index = index;
        return this;
    }

    public long getRoomId() {
        return roomId;
    }

    public AuthorItem setRoomId(long roomId) {
        this.roomId = roomId;
        return this;
    }

    public long getShowId() {
        return showId;
    }

    public AuthorItem setShowId(long showId) {
        this.showId = showId;
        return this;
    }
}
