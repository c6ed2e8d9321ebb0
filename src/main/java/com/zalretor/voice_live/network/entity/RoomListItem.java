/*
 * One entry of a room list, as returned inside RoomListResp, carrying room ids, counts and limits,
 * stream addresses, and the anchor as a nested object. Every setter returns void, so nothing here
 * chains. Compared with RoomBean, several same-named fields differ in type: audience_count is an
 * int instead of a long, and anchor is an object instead of a long id, so copying between the two
 * needs a conversion.
 */
package com.zalretor.voice_live.network.entity;

public class RoomListItem {
    /**
     * Null unless set; the anchor's uid, name and icon live on this nested object, not on the item
     * itself.
     */
    private Anchor anchor;
    private int audience_count;
    private String cover_img;
    private String description;
    private String location;
    private int mic_column;
    private int micro_limit;
    private String name;
    /**
     * Both stream addresses are stored as given strings; this class neither checks nor builds
     * them.
     */
    private String pull_stream_url;
    private String push_stream_url;
    private long room_id;
    private long show_id;
    /**
     * Raw int with no accessor that interprets it, unlike RoomBean, which reads its room_state
     * through isPlaying.
     */
    private int status;
    private int type_id;
    /**
     * Kept apart from anchor.uid; the code stores both and never compares them.
     */
    private long user_id;

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAudience_count(int audience_count) {
        this.audience_count = audience_count;
    }

    public int getAudience_count() {
        return audience_count;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getDescription() {
        return description;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getLocation() {
        return location;
    }

    public void setMic_column(int mic_column) {
        this.mic_column = mic_column;
    }

    public int getMic_column() {
        return mic_column;
    }

    public void setMicro_limit(int micro_limit) {
        this.micro_limit = micro_limit;
    }

    public int getMicro_limit() {
        return micro_limit;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }

    public void setPull_stream_url(String pull_stream_url) {
        this.pull_stream_url = pull_stream_url;
    }

    public String getPull_stream_url() {
        return pull_stream_url;
    }

    public void setPush_stream_url(String push_stream_url) {
        this.push_stream_url = push_stream_url;
    }

    public String getPush_stream_url() {
        return push_stream_url;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    public long getShow_id() {
        return show_id;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public int getStatus() {
        return status;
    }

    public void setType_id(int type_id) {
        this.type_id = type_id;
    }

    public int getType_id() {
        return type_id;
    }

    public void setUser_id(long user_id) {
        this.user_id = user_id;
    }

    public long getUser_id() {
        return user_id;
    }

    /**
     * Static nested, so an Anchor can be made on its own before being attached with setAnchor.
     */
    public static class Anchor {
        private long uid;
        private String nick_name;
        private String user_icon;
        private int user_role;
        private int sex;
        private String location;

        /**
         * user_role and sex are adjacent int parameters, so passing them in swapped order compiles
         * and silently stores each in the other's field.
         */
        public Anchor(long uid, String nick_name, String user_icon, int user_role, int sex, String location) {
            this.uid = uid;
            this.nick_name = nick_name;
            this.user_icon = user_icon;
            this.user_role = user_role;
            this.sex = sex;
            this.location = location;
        }

        public long getUid() {
            return uid;
        }

        public void setUid(long uid) {
            this.uid = uid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public void setNick_name(String nick_name) {
            this.nick_name = nick_name;
        }

        public String getUser_icon() {
            return user_icon;
        }

        public void setUser_icon(String user_icon) {
            this.user_icon = user_icon;
        }

        public int getUser_role() {
            return user_role;
        }

        public void setUser_role(int user_role) {
            this.user_role = user_role;
        }

        public int getSex() {
            return sex;
        }

        public void setSex(int sex) {
            this.sex = sex;
        }

        public String getLocation() {
            return location;
        }

        public void setLocation(String location) {
            this.location = location;
        }
    }
}
