/*
 * Models a group chat's details as a Serializable object graph. A top-level ChatGroup holds the
 * user's status ints and two ActivityData entries, plus a GroupInfosBean that carries the group's
 * identity, members, ranking, topic, classification, title and share info. Several getters
 * substitute an empty object or empty string when a field is null, but only getTopic stores what
 * it creates; the others return a new throwaway value on each call. getRankIdx turns the
 * flower_rank_top3 list into a 1-based position for a user id. The nested types are static, so
 * each can be created and serialized without a ChatGroup instance.
 */
package com.lorvidor.elvetor.chatgroup.model;

import android.text.TextUtils;

import com.lorvidor.elvetor.chatgroup.ChatUserBean;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * 公共语聊团返回的消息体
 */
public class ChatGroup implements Serializable {

    /**
     * May be null; reads through getGroup_infos never see null, but that fallback is not stored
     * back here.
     */
    private GroupInfosBean group_infos;
    private long banned_expire;
    /**
     * Status values such as user_is_banned, is_active and is_group_admin are ints, so callers
     * compare numbers rather than booleans.
     */
    private int user_is_banned;
    private int is_active;
    private int is_group_admin;
    /**
     * flower_board and event_icon share the ActivityData type, and each stays null until set.
     */
    private ActivityData flower_board;
    private ActivityData event_icon;
    /**
     * Its setter returns this for chaining, unlike the setters of banned_expire, user_is_banned
     * and is_active, which return void.
     */
    private int gag_status;

    public int getGag_status() {
        return gag_status;
    }

    public ActivityData getEvent_icon() {
        return event_icon;
    }

    public ChatGroup setEvent_icon(ActivityData event_icon) {
        this.event_icon = event_icon;
        return this;
    }

    public ChatGroup setGag_status(int gag_status) {
        this.gag_status = gag_status;
        return this;
    }

    public ActivityData getFlower_board() {
        return flower_board;
    }

    public ChatGroup setFlower_board(ActivityData flower_board) {
        this.flower_board = flower_board;
        return this;
    }

    public int getIs_group_admin() {
        return is_group_admin;
    }

    public ChatGroup setIs_group_admin(int is_group_admin) {
        this.is_group_admin = is_group_admin;
        return this;
    }

    /**
     * When group_infos is null, this returns a brand-new empty bean on each call without keeping
     * it. getGroup_infos().setGroup_id("g1") is therefore lost, and the next call again returns a
     * bean whose group_id is null; call setGroup_infos first if changes must persist.
     */
    public GroupInfosBean getGroup_infos() {
        return group_infos == null ? new GroupInfosBean() : group_infos;
    }

    public void setGroup_infos(GroupInfosBean group_infos) {
        this.group_infos = group_infos;
    }

    public long getBanned_expire() {
        return banned_expire;
    }

    public void setBanned_expire(long banned_expire) {
        this.banned_expire = banned_expire;
    }

    public int getUser_is_banned() {
        return user_is_banned;
    }

    public void setUser_is_banned(int user_is_banned) {
        this.user_is_banned = user_is_banned;
    }

    public int getIs_active() {
        return is_active;
    }

    public void setIs_active(int is_active) {
        this.is_active = is_active;
    }

    /**
     * Group-level details, nested statically in ChatGroup and Serializable so it travels with its
     * parent.
     */
    public static class GroupInfosBean implements Serializable {

        /**
         * No default; getChatRoomConfig returns null when unset.
         */
        private ChatRoomConfig chatRoomConfig;

        public ChatRoomConfig getChatRoomConfig() {
            return chatRoomConfig;
        }

        public void setChatRoomConfig(ChatRoomConfig chatRoomConfig) {
            this.chatRoomConfig = chatRoomConfig;
        }


        /**
         * Kept as a long; setId has both an int and a long overload, and both store into this
         * field.
         */
        private long id;
        private String group_id;
        private String create_user_id;
        private String group_name;
        private TopicBean topic;
        /**
         * Starts as an empty ChatUserBean, so getGroup_admin is non-null by default, though
         * setGroup_admin(null) can still clear it.
         */
        private ChatUserBean group_admin = new ChatUserBean();
        private int total_user_cnt;
        /**
         * Unlike group_label, users has no fallback in its getter and may come back null.
         */
        private List<ChatUserBean> users;

        private List<String> group_label;
        private String daily_flower;
        private GroupTitle group_title;
        private String h5_url;
        /** 1 when the signed-in user owns the group. */
        private int is_my_group;
        private String group_h5_rank_url;
        /**
         * Order matters: getRankIdx reports the position in this list, so the first entry is rank
         * 1.
         */
        private List<RankData> flower_rank_top3;
        private List<ChatUserBean> recent_talker;
        private long self_flower_count;
        private int group_level;
        private int auto_play_enable;
        private int parent_tab_id;
        private String impr_id;
        private List<Integer> multimedia_list;

        public String getGroup_h5_rank_url() {
            return group_h5_rank_url;
        }

        public GroupInfosBean setGroup_h5_rank_url(String group_h5_rank_url) {
            this.group_h5_rank_url = group_h5_rank_url;
            return this;
        }

        private int is_chatroom;

        public void setId(long id) {
            this.id = id;
        }

        public int getIs_my_group() {
            return is_my_group;
        }

        public void setIs_my_group(int is_my_group) {
            this.is_my_group = is_my_group;
        }

        public String getH5_url() {
            return h5_url;
        }

        public void setH5_url(String h5_url) {
            this.h5_url = h5_url;
        }

        /**
         * Falls back to a new empty GroupTitle without storing it, so setters called on that
         * fallback are discarded.
         */
        public GroupTitle getGroup_title() {
            return group_title == null ? new GroupTitle() : group_title;
        }

        public void setGroup_title(GroupTitle group_title) {
            this.group_title = group_title;
        }

        /**
         * A null field yields a fresh empty ArrayList on each call, so adding to it changes
         * nothing; when the field is set, the live list is returned and edits do stick.
         */
        public List<String> getGroup_label() {
            return group_label == null ? new ArrayList<>() : group_label;
        }

        public void setGroup_label(List<String> group_label) {
            this.group_label = group_label;
        }

        /**
         * Turns null into an empty string; an empty field value is returned as is.
         */
        public String getDaily_flower() {
            return daily_flower == null ? "" : daily_flower;
        }

        public void setDaily_flower(String daily_flower) {
            this.daily_flower = daily_flower;
        }

        /**
         * No null fallback: recent_talker, like users, is returned exactly as stored.
         */
        public List<ChatUserBean> getRecent_talker() {
            return recent_talker;
        }

        public void setRecent_talker(List<ChatUserBean> recent_talker) {
            this.recent_talker = recent_talker;
        }

        public int getParent_tab_id() {
            return parent_tab_id;
        }

        public void setParent_tab_id(int parent_tab_id) {
            this.parent_tab_id = parent_tab_id;
        }

        public int getIs_chatroom() {
            return is_chatroom;
        }

        public void setIs_chatroom(int is_chatroom) {
            this.is_chatroom = is_chatroom;
        }

        /**
         * Returns the 1-based position of the entry whose getUid() equals id, or -1 when the list
         * is null or holds no match. With uids ["a", "b", "c"] and id "b", the loop matches at i =
         * 1 and returns 2.
         */
        public int getRankIdx(String id) {
            if (flower_rank_top3 == null) {
                return -1;
            }
            for (int i = 0; i < flower_rank_top3.size(); i++) {
                // Null entries are skipped before getUid() is called; TextUtils.equals treats two
                // nulls as equal, so a null id matches the first entry whose uid is null.
                if (null != flower_rank_top3.get(i) && TextUtils.equals(flower_rank_top3.get(i).getUid(), id)) {
                    return i + 1;
                }
            }
            // Reached when no entry matches, including when the list is empty.
            return -1;
        }

        public List<RankData> getFlower_rank_top3() {
            return flower_rank_top3;
        }

        public GroupInfosBean setFlower_rank_top3(List<RankData> flower_rank_top3) {
            this.flower_rank_top3 = flower_rank_top3;
            return this;
        }

        public long getSelf_flower_count() {
            return self_flower_count;
        }

        public GroupInfosBean setSelf_flower_count(long self_flower_count) {
            this.self_flower_count = self_flower_count;
            return this;
        }

        public int getAuto_play_enable() {
            return auto_play_enable;
        }

        public void setAuto_play_enable(int auto_play_enable) {
            this.auto_play_enable = auto_play_enable;
        }

        public String getGroup_id() {
            return group_id;
        }

        public void setGroup_id(String group_id) {
            this.group_id = group_id;
        }

        public String getCreate_user_id() {
            return create_user_id;
        }

        public void setCreate_user_id(String create_user_id) {
            this.create_user_id = create_user_id;
        }

        public String getGroup_name() {
            return group_name;
        }

        public void setGroup_name(String group_name) {
            this.group_name = group_name;
        }

        /**
         * Unlike the other fallbacks, this creates the TopicBean once and stores it, so repeated
         * calls return the same object and changes made to it persist; a plain read can therefore
         * change this bean's state.
         */
        public TopicBean getTopic() {
            if (topic == null) {
                topic = new TopicBean();
            }
            return topic;
        }

        public void setTopic(TopicBean topic) {
            this.topic = topic;
        }

        public long getId() {
            return id;
        }

        /**
         * The int overload widens its argument into the long field, so setId(5) and setId(5L) give
         * the same id.
         */
        public void setId(int id) {
            this.id = id;
        }

        public ChatUserBean getGroup_admin() {
            return group_admin;
        }

        public void setGroup_admin(ChatUserBean group_admin) {
            this.group_admin = group_admin;
        }

        public int getTotal_user_cnt() {
            return total_user_cnt;
        }

        public void setTotal_user_cnt(int total_user_cnt) {
            this.total_user_cnt = total_user_cnt;
        }

        public List<ChatUserBean> getUsers() {
            return users;
        }

        public void setUsers(List<ChatUserBean> users) {
            this.users = users;
        }

        public int getGroup_level() {
            return group_level;
        }

        public void setGroup_level(int group_level) {
            this.group_level = group_level;
        }

        public String getImpr_id() {
            return impr_id;
        }

        public void setImpr_id(String impr_id) {
            this.impr_id = impr_id;
        }


        /**
         * tag_text and tag_icon have plain accessors with no fallback, so either may be null.
         */
        private String tag_text;
        /** The icon shown before the tag text. */
        private String tag_icon;

        public String getTag_icon() {
            return tag_icon;
        }

        public void setTag_icon(String tag_icon) {
            this.tag_icon = tag_icon;
        }

        public String getTag_text() {
            return tag_text;
        }

        public void setTag_text(String tag_text) {
            this.tag_text = tag_text;
        }

        /**
         * Returned as stored; a null list is not replaced.
         */
        public List<Integer> getMultimedia_list() {
            return multimedia_list;
        }

        public GroupInfosBean setMultimedia_list(List<Integer> multimedia_list) {
            this.multimedia_list = multimedia_list;
            return this;
        }

        private GroupClassify group_classify;

        /**
         * Gives a new default GroupClassify when unset, without storing it; that default's getText
         * then yields the fixed label.
         */
        public GroupClassify getGroup_classify() {
            return group_classify == null ? new GroupClassify() : group_classify;
        }

        public void setGroup_classify(GroupClassify group_classify) {
            this.group_classify = group_classify;
        }

        private CHatGroupShareInfo share_info;

        /**
         * No fallback: share_info may be null, unlike group_classify and group_title.
         */
        public CHatGroupShareInfo getShare_info() {
            return share_info;
        }

        public void setShare_info(CHatGroupShareInfo share_info) {
            this.share_info = share_info;
        }

        /**
         * Topic data for the group; getTopic guarantees that a caller always gets an instance of
         * it.
         */
        public static class TopicBean implements Serializable {

            /**
             * The color fields are plain strings; nothing here parses or validates them.
             */
            public String getColor_start() {
                return color_start;
            }

            public void setColor_start(String color_start) {
                this.color_start = color_start;
            }

            public String getColor_end() {
                return color_end;
            }

            public void setColor_end(String color_end) {
                this.color_end = color_end;
            }

            /**
             * text : 话题内容
             * audio : 话题示例音频
             * duration : 4
             * topic_cover : 话题封面
             * city : 城市
             */
            private String color_start;
            private String color_end;
            private String audio;
            private int duration;
            private String topic_cover;
            private String text;
            private String city;
            private String top_background_img_url;
            private String all_background_img_url;
            /**
             * Its setter returns this, as do the two background URL setters, while the other topic
             * fields use void setters.
             */
            private int interact_type;

            public String getTop_background_img_url() {
                return top_background_img_url;
            }

            public TopicBean setTop_background_img_url(String top_background_img_url) {
                this.top_background_img_url = top_background_img_url;
                return this;
            }

            public String getAll_background_img_url() {
                return all_background_img_url;
            }

            public TopicBean setAll_background_img_url(String all_background_img_url) {
                this.all_background_img_url = all_background_img_url;
                return this;
            }

            public int getInteract_type() {
                return interact_type;
            }

            public TopicBean setInteract_type(int interact_type) {
                this.interact_type = interact_type;
                return this;
            }

            /**
             * Package-private with a default of 0; it is not in the sample listing above and is
             * changed only through setAudioStatus or same-package code.
             */
            int audioStatus = 0;

            public int getAudioStatus() {
                return audioStatus;
            }

            public void setAudioStatus(int audioStatus) {
                this.audioStatus = audioStatus;
            }

            /**
             * Marked transient, so Java serialization skips it, and a deserialized TopicBean
             * starts with curPosition 0.
             */
            private transient int curPosition;

            public int getCurPosition() {
                return curPosition;
            }

            public void setCurPosition(int curPosition) {
                this.curPosition = curPosition;
            }

            public String getText() {
                return text;
            }

            public void setText(String text) {
                this.text = text;
            }

            public String getAudio() {
                return audio;
            }

            public void setAudio(String audio) {
                this.audio = audio;
            }

            public int getDuration() {
                return duration;
            }

            public void setDuration(int duration) {
                this.duration = duration;
            }

            public String getTopic_cover() {
                return topic_cover;
            }

            public void setTopic_cover(String topic_cover) {
                this.topic_cover = topic_cover;
            }

            public String getCity() {
                return city;
            }

            public void setCity(String city) {
                this.city = city;
            }
        }
    }

    /**
     * Group classification: an id, an icon, two color strings and a text label.
     */
    public static class GroupClassify implements Serializable {
        private int group_class_id;
        private String icon;
        private String start_color;
        private String end_color;
        private String text;

        public int getGroup_class_id() {
            return group_class_id;
        }

        public void setGroup_class_id(int group_class_id) {
            this.group_class_id = group_class_id;
        }

        public String getIcon() {
            return icon;
        }

        public void setIcon(String icon) {
            this.icon = icon;
        }

        public String getStart_color() {
            return start_color;
        }

        public void setStart_color(String start_color) {
            this.start_color = start_color;
        }

        public String getEnd_color() {
            return end_color;
        }

        public void setEnd_color(String end_color) {
            this.end_color = end_color;
        }

        /**
         * TextUtils.isEmpty is true for null and for "", so both give the fixed Chinese default
         * label; any other text is returned unchanged.
         */
        public String getText() {
            return TextUtils.isEmpty(text) ? "在线聊天群" : text;
        }

        public void setText(String text) {
            this.text = text;
        }
    }


    /**
     * Title text plus a backgroup string; the only nested type here that overrides toString.
     */
    public static class GroupTitle implements Serializable {
        private String text;
        private String backgroup;

        /**
         * Only null becomes ""; unlike GroupClassify.getText, an empty string is returned as is
         * and no default label is used.
         */
        public String getText() {
            return text == null ? "" : text;
        }

        public void setText(String text) {
            this.text = text;
        }

        public String getBackgroup() {
            return backgroup;
        }

        public void setBackgroup(String backgroup) {
            this.backgroup = backgroup;
        }

        /**
         * Prints the raw fields, so an unset text shows as null here even though getText would
         * give an empty string.
         */
        @Override
        public String toString() {
            return "GroupTitle{" +
                    "text='" + text + '\'' +
                    ", backgroup='" + backgroup + '\'' +
                    '}';
        }
    }

    /**
     * Event entry used for both flower_board and event_icon; every setter returns this, so fields
     * can be set in one chain.
     */
    public static class ActivityData implements Serializable {
        private String event_id;
        private String icon_url;
        private String event_name;
        private String event_url;

        public String getEvent_id() {
            return event_id;
        }

        public ActivityData setEvent_id(String event_id) {
            this.event_id = event_id;
            return this;
        }

        public String getIcon_url() {
            return icon_url;
        }

        public ActivityData setIcon_url(String icon_url) {
            this.icon_url = icon_url;
            return this;
        }

        public String getEvent_name() {
            return event_name;
        }

        public ActivityData setEvent_name(String event_name) {
            this.event_name = event_name;
            return this;
        }

        public String getEvent_url() {
            return event_url;
        }

        public ActivityData setEvent_url(String event_url) {
            this.event_url = event_url;
            return this;
        }
    }
}
