/*
 * Holds one page of a show list: a more-pages flag, the page index, a timestamp String, a new-item
 * count and the show entries. RoomListResp and its nested ShowsBean and AnchorBean all implement
 * Serializable so the whole response can go through Java serialization. ShowsBean extends
 * CommonRoomBean and adds popularity, preview, tag and rolling-text data.
 */
package com.zalretor.live.network.entity;

import java.io.Serializable;
import java.util.List;

public class RoomListResp implements Serializable{

    /**
     * An int flag rather than a boolean; the value is stored as given, with no check here.
     */
    private int has_more;
    private int page_index;
    private String timestamp;
    private int new_count;
    /**
     * Java serialization of this response also writes every entry, so each object reachable from
     * it must be serializable or writing throws NotSerializableException.
     */
    private List<ShowsBean> shows;

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public List<ShowsBean> getShows() {
        return shows;
    }

    public void setShows(List<ShowsBean> shows) {
        this.shows = shows;
    }

    public String getTimestamp() {
        return timestamp;
    }

    public void setTimestamp(String timestamp) {
        this.timestamp = timestamp;
    }

    public int getNew_count() {
        return new_count;
    }

    public void setNew_count(int new_count) {
        this.new_count = new_count;
    }

    /**
     * Static nested entry type that LiveResultResponse also uses for its shows list, so changes
     * here reach both responses.
     */
    public static class ShowsBean extends CommonRoomBean implements Serializable{

        private int is_popular;
        private TagBean tag;
        private int is_preview;
        /**
         * A list of TagBean, separate from the single tag above; null until set.
         */
        private List<TagBean> rolling_text;


        public int getIs_popular() {
            return is_popular;
        }

        public void setIs_popular(int is_popular) {
            this.is_popular = is_popular;
        }

        public TagBean getTag() {
            return tag;
        }

        public void setTag(TagBean tag) {
            this.tag = tag;
        }

        public int getIs_preview() {
            return is_preview;
        }

        public void setIs_preview(int is_preview) {
            this.is_preview = is_preview;
        }

        public List<TagBean> getRolling_text() {
            return rolling_text;
        }

        public void setRolling_text(List<TagBean> rolling_text) {
            this.rolling_text = rolling_text;
        }

        /**
         * Serializable holder of a user's uid, nickname, icon, sex, location and role; being
         * static it holds no link to a ShowsBean instance.
         */
        public static class AnchorBean implements Serializable {

            private long uid;
            private String nick_name;
            private String user_icon;
            private int sex;
            private String location;
            private int user_role;


            public String getLocation() {
                return location;
            }

            public void setLocation(String location) {
                this.location = location;
            }

            public String getNick_name() {
                return nick_name;
            }

            public void setNick_name(String nick_name) {
                this.nick_name = nick_name;
            }

            public int getSex() {
                return sex;
            }

            public void setSex(int sex) {
                this.sex = sex;
            }

            public long getUid() {
                return uid;
            }

            public void setUid(long uid) {
                this.uid = uid;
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
        }
    }
}
