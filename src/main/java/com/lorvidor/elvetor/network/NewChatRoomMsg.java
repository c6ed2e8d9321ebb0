/*
 * Package-private mutable holder for a video cover string, a category id, a group id and a video
 * id, each with a plain getter and setter. Fields never set keep Java defaults: null for the
 * strings and zero for the numbers.
 */
package com.lorvidor.elvetor.network;

class NewChatRoomMsg {

    private String video_cover;
    private int category_id;
    private String group_id;
    private long vid;

    public String getVideo_cover() {
        return video_cover;
    }

    public void setVideo_cover(String video_cover) {
        this.video_cover = video_cover;
    }

    public int getCategory_id() {
        return category_id;
    }

    public void setCategory_id(int category_id) {
        this.category_id = category_id;
    }

    public String getGroup_id() {
        return group_id;
    }

    public void setGroup_id(String group_id) {
        this.group_id = group_id;
    }

    public long getVid() {
        return vid;
    }

    public void setVid(long vid) {
        this.vid = vid;
    }
}
