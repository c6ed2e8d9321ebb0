package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

/**
 * Request body naming a comment by comment_id, with a toggle_on flag. Each field can also be
 * reached through a getter and a setter.
 */
@Deprecated
public class FeedFavoriteCommentReq {
    @SerializedName("comment_id")
    private long comment_id;

    /**
     * A primitive boolean, so false is written out explicitly instead of being omitted.
     */
    @SerializedName("toggle_on")
    private boolean toggle_on;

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
