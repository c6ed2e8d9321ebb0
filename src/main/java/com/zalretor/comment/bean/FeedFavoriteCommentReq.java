/*
 * Request carrying one comment ID and an on/off flag, serialised by Gson under comment_id and
 * toggle_on.
 */
package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

public class FeedFavoriteCommentReq {
    @SerializedName("comment_id")private long comment_id;
    @SerializedName("toggle_on")private boolean toggle_on;


    /**
     * Leaves comment_id 0 and toggle_on false until the setters are called.
     */
    public FeedFavoriteCommentReq() {
    }

    public FeedFavoriteCommentReq(long comment_id, boolean toggle_on) {
        this.comment_id = comment_id;
        this.toggle_on = toggle_on;
    }

    public long getComment_id() {
        return comment_id;
    }

    public void setComment_id(long comment_id) {
        this.comment_id = comment_id;
    }

    public boolean isToggle_on() {
        return toggle_on;
    }

    public void setToggle_on(boolean toggle_on) {
        this.toggle_on = toggle_on;
    }
}
