package com.lorvidor.elvetor.param.interactutil;

public class VoteCommentData {
    private String uid_name;
    private Object content;
    private int digg_num;
    private int is_favor;
    private long uid;
    private long comment_id;
    private String add_time;

    public String getUid_name() {
        return uid_name;
    }

    public Object getContent() {
        return content;
    }

    public int getDigg_num() {
        return digg_num;
    }

    public int getIs_favor() {
        return is_favor;
    }

    public long getUid() {
        return uid;
    }

    public long getComment_id() {
        return comment_id;
    }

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
