/*
 * Serializable room entry with audience count, cover, description, location, stream URLs, encoding
 * settings and a nested Anchor profile. Identity is defined by the pair room_id and show_id alone:
 * equals and hashCode both use only those two fields. So beans that differ in any other value
 * still match each other in sets and maps. The cycle-room flag is stored as an int and read as a
 * boolean.
 */
package com.zalretor.live.network.entity;

import android.os.Build;

import java.io.Serializable;
import java.util.Arrays;
import java.util.Objects;

public class CommonRoomBean implements Serializable {

    private int audience_count;
    private long impression_id;
    private String cover_img; // 背景图
    private String description;
    private String location;
    private Anchor anchor;
    private String name;
    private int cdn;
    private int video_encode_gop;
    private int need_cut; // 是否需要码率
    private long room_id;
    private long show_id;
    private long popularity;
    private String pull_360_stream_url;
    private String pull_stream_url;

    public int getAudience_count() {
        return audience_count;
    }

    public void setAudience_count(int audience_count) {
        this.audience_count = audience_count;
    }

    public String getCover_img() {
        return cover_img;
    }

    public void setCover_img(String cover_img) {
        this.cover_img = cover_img;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getCdn() {
        return cdn;
    }

    public void setCdn(int cdn) {
        this.cdn = cdn;
    }

    public String getPull_stream_url() {
        return pull_stream_url;
    }

    public void setPull_stream_url(String pull_stream_url) {
        this.pull_stream_url = pull_stream_url;
    }

    public String getPull_360_stream_url() {
        return pull_360_stream_url;
    }

    public void setPull_360_stream_url(String pull_360_stream_url) {
        this.pull_360_stream_url = pull_360_stream_url;
    }

    public long getRoom_id() {
        return room_id;
    }

    public void setRoom_id(long room_id) {
        this.room_id = room_id;
    }

    public long getShow_id() {
        return show_id;
    }

    public void setShow_id(long show_id) {
        this.show_id = show_id;
    }

    public int getVideo_encode_gop() {
        return video_encode_gop;
    }

    public void setVideo_encode_gop(int video_encode_gop) {
        this.video_encode_gop = video_encode_gop;
    }

    public int getNeed_cut() {
        return need_cut;
    }

    public void setNeed_cut(int need_cut) {
        this.need_cut = need_cut;
    }

    public long getPopularity() {
        return popularity;
    }

    public void setPopularity(long popularity) {
        this.popularity = popularity;
    }

    public Anchor getAnchor() {
        return anchor;
    }

    public void setAnchor(Anchor anchor) {
        this.anchor = anchor;
    }

    public long getImpression_id() {
        return impression_id;
    }

    public void setImpression_id(long impression_id) {
        this.impression_id = impression_id;
    }

    /**
     * Also Serializable, because serializing a CommonRoomBean that holds a non-null anchor would
     * otherwise throw NotSerializableException.
     */
    public static class Anchor implements Serializable {

        private long uid;
        private String nick_name;
        private String user_icon;
        private int sex;
        private String location;
        private int user_role; // 1 普通用户 2签约达人 3明星
        private int is_follow;

        /**
         * The constructor leaves is_follow at its default of 0; it can change later only through
         * setIs_follow.
         */
        public Anchor(long uid, String nick_name, String user_icon, int user_role,
                int sex, String location) {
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

        public int getIs_follow() {
            return is_follow;
        }

        public void setIs_follow(int is_follow) {
            this.is_follow = is_follow;
        }
    }

    /**
     * Stored as an int; only the exact value 1 counts as true in isIs_cycle_room.
     */
    private int is_cycle_room;

    public boolean isIs_cycle_room() {
        // Any other value, such as 0, 2 or -1, yields false.
        return is_cycle_room == 1;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        // instanceof also accepts subclasses and returns false for null, so no separate null check
        // is needed.
        if (!(o instanceof CommonRoomBean)  ) {
            return false;
        }
        CommonRoomBean commonRoomBean = (CommonRoomBean) o;
        // Only the two ids are compared, so two beans with room_id 5 and show_id 9 are equal even
        // if their names or anchors differ.
        return room_id == commonRoomBean.room_id && show_id == commonRoomBean.show_id;
    }

    @Override
    public int hashCode() {
        // Both branches return the same number. Objects.hash boxes each long, and Long.hashCode
        // matches the per-element hash that Arrays.hashCode uses on a long array. For room_id 1
        // and show_id 2, each gives 31*(31*1+1)+2 = 994. The SDK check only picks an API that
        // exists on the running device.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            return Objects.hash(room_id, show_id);
        }else {
            return Arrays.hashCode(new long[]{room_id, show_id});
        }
    }
}
