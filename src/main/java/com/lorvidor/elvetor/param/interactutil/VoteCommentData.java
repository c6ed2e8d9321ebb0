/*
 * One comment under a vote, read through getters: the author's name, icon and id, the text, like
 * count, time and the name replied to. Only the like count and the like state have setters, so a
 * caller can update them in place.
 */
package com.lorvidor.elvetor.param.interactutil;

public class VoteCommentData {
    private String uid_name;
    private String content;
    private int digg_num;
    private int is_favor;
    private long uid;
    private long comment_id;
    private String add_time;
    private String user_icon;
    private String reply_to_name;

    public String getUser_icon() {
        return user_icon;
    }

    public String getReply_to_name() {
        return reply_to_name;
    }

    public String getUid_name() {
        return uid_name;
    }

    public String getContent() {
        return content;
    }

    public int getDigg_num() {
        return digg_num;
    }

    /** Whether the user likes the comment (is_favor 1). */
    public boolean getIs_favor() {
        return is_favor == 1;
    }

    public long getUid() {
        return uid;
    }

    public long getComment_id() {
        return comment_id;
    }

    /**
     * Stores the raw int; getIs_favor reads true only for 1, so a value of 2 reads as false.
     */
    public void setIs_favor(int is_favor) {
        this.is_favor = is_favor;
    }

    public String getAdd_time() {
        return add_time;
    }

    public void setDigg_num(int digg_num) {
        this.digg_num = digg_num;
    }
}
