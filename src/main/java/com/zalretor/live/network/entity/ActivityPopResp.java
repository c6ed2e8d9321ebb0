/*
 * Holds a pop-up activity response: a type, an id, a link, a JSON config string, and nested anchor
 * and room data for opening a room. The top-level class has setters for every field except type.
 * The nested Anchor and RoomInfo have neither setters nor constructors, so outside code can only
 * read them.
 */
package com.zalretor.live.network.entity;

public class ActivityPopResp {

    /**
     * 弹窗活动类型
     */
    private int type;
    /**
     * 弹窗活动id
     */
    private long activity_id;
    /**
     * 主播信息数据
     */
    private Anchor anchor;
    /**
     * h5链接
     */
    private String open_uri;
    /**
     * 需要展示的房间数据
     */
    private RoomInfo room_info;
    /**
     * 底部面板换肤配置，json字符串
     */
    private String config;

    /**
     * type has a getter but no setter, so it keeps whatever value it was filled with, or 0 by
     * default.
     */
    public int getType() {
        return type;
    }

    public long getActivity_id() {
        return activity_id;
    }

    public void setActivity_id(long activityId) {
        this.activity_id = activityId;
    }

    public String getConfig() {
        return config;
    }

    public void setConfig(String config) {
        this.config = config;
    }

    public String getOpen_uri() {
        return open_uri;
    }

    public void setOpen_uri(String open_uri) {
        this.open_uri = open_uri;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public RoomInfo getRoom_info() {
        return room_info;
    }

    public void setRoom_info(RoomInfo room_info) {
        this.room_info = room_info;
    }

    /**
     * A smaller profile than CommonRoomBean.Anchor: it has only uid, nick name and icon, all
     * read-only.
     */
    public static class Anchor {
        private long uid;
        private String nick_name;
        private String user_icon;

        public long getUid() {
            return uid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public String getUser_icon() {
            return user_icon;
        }
    }

    //跳转房间需要的数据
    public static class RoomInfo {

        private long room_id;

        private long show_id;

        private long anchor_id;

        private String pull_stream_url;

        private String pull_360_stream_url;

        private String cover_img;


        public long getRoom_id() {
            return room_id;
        }

        public long getShow_id() {
            return show_id;
        }

        public long getAnchor_id() {
            return anchor_id;
        }

        public String getPull_stream_url() {
            return pull_stream_url;
        }

        public String getPull_360_stream_url() {
            return pull_360_stream_url;
        }

        public String getCover_img() {
            return cover_img;
        }
    }


}
