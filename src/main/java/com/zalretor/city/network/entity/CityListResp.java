/*
 * Holds the data of one response page. CityListResp keeps the rows and a has_more flag, and each
 * CityListBean row carries the union of fields for every row kind, with nested Admin, Anchor and
 * TopicBean objects. Every class implements Serializable, which Java serialization of a row needs
 * all the way down its nested objects.
 */
package com.zalretor.city.network.entity;

import java.io.Serializable;
import java.util.List;

/**
 * A page of the nearby ("city") list: lives, group chats, games and videos around the user, each
 * with its distance.
 */
public class CityListResp implements Serializable {

    /**
     * May be null; CityPresenterView then adds no rows.
     */
    private List<CityListBean> list;
    /**
     * CityPresenter treats exactly 1 as meaning more pages remain; any other value, including the
     * default 0, ends the list.
     */
    private int has_more;

    public List<CityListBean> getList() {
        return list;
    }

    public void setList(List<CityListBean> list) {
        this.list = list;
    }

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    /** One item; city_type ("live", "chat", "game", "video") says which fields are filled. */
    public static class CityListBean implements Serializable {
        /**
         * Says which of the following fields apply to this row; nothing here checks it, so fields
         * that do not apply stay null or 0.
         */
        private String city_type;
        private String str_dist;
        private String cover;
        private String url;
        /**
         * As a primitive, vid is 0 when never set, so a zero id cannot be told apart from a
         * missing one.
         */
        private long vid;
        private String nick_name;
        private long favorite_num;
        private String group_id;
        private Admin group_admin;
        private int num;
        private TopicBean topic;
        /**
         * room_id and show_id have the same property: 0 when never set.
         */
        private long room_id;
        private long show_id;
        private String name;
        private String cover_img;
        private int audience_count;
        private Anchor anchor;

        public String getCity_type() {
            return city_type;
        }

        public String getStr_dist() {
            return str_dist;
        }

        public String getCover() {
            return cover;
        }

        public String getUrl() {
            return url;
        }

        public long getVid() {
            return vid;
        }

        public String getNick_name() {
            return nick_name;
        }

        public long getFavorite_num() {
            return favorite_num;
        }

        public String getGroup_id() {
            return group_id;
        }

        public Admin getGroup_admin() {
            return group_admin;
        }

        public int getNum() {
            return num;
        }

        public TopicBean getTopic() {
            return topic;
        }

        public long getRoom_id() {
            return room_id;
        }

        public long getShow_id() {
            return show_id;
        }

        public String getName() {
            return name;
        }

        public String getCover_img() {
            return cover_img;
        }

        public int getAudience_count() {
            return audience_count;
        }

        public Anchor getAnchor() {
            return anchor;
        }

        public static class Admin implements Serializable {
            private String user_icon;

            public String getUser_icon() {
                return user_icon;
            }
        }

        public static class Anchor implements Serializable {
            private long uid;

            public long getUid() {
                return uid;
            }
        }

        /** A group's topic; audioStatus (PlayAudioStatus) is kept on the phone only. */
        public static class TopicBean implements Serializable {
            private String text;
            private String audio;
            private String topic_cover;
            private String color_start;
            private String color_end;
            /**
             * transient keeps audioStatus out of Java serialization, so a deserialized topic
             * starts at 0.
             */
            private transient int audioStatus;

            public String getText() {
                return text;
            }

            public String getAudio() {
                return audio;
            }

            public String getTopic_cover() {
                return topic_cover;
            }

            public String getColor_start() {
                return color_start;
            }

            public String getColor_end() {
                return color_end;
            }

            public int getAudioStatus() {
                return audioStatus;
            }

            /**
             * Unlike the other TopicBean fields, audioStatus can be changed after loading through
             * this setter.
             */
            public void setAudioStatus(int audioStatus) {
                this.audioStatus = audioStatus;
            }
        }
    }
}
