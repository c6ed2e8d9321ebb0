/*
 * Holds one page of the room list: a has_more paging int, the group_list entries, got_like_num and
 * create_enable. Each GroupListBean holds an int item_type plus two payload slots, item_info for a
 * ChatGroup.GroupInfosBean and voice_info for a VoiceRoom, and either slot can be null.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.zalretor.voice_live.network.entity.VoiceRoom;

import java.util.List;

public class RoomInfo {

    /**
     * An int paging flag, 0 when the key is absent.
     */
    private int has_more;
    /**
     * Null until set or parsed, so callers iterating it need a null check.
     */
    private List<GroupListBean> group_list;
    /** Flowers the signed-in user has received, shown on the room list. */
    private long got_like_num;
    /** 1 when the user may create a group. */
    private int create_enable;

    public int getHas_more() {
        return has_more;
    }

    public void setHas_more(int has_more) {
        this.has_more = has_more;
    }

    public long getGot_like_num() {
        return got_like_num;
    }

    public void setGot_like_num(long got_like_num) {
        this.got_like_num = got_like_num;
    }

    public int getCreate_enable() {
        return create_enable;
    }

    public void setCreate_enable(int create_enable) {
        this.create_enable = create_enable;
    }

    public List<GroupListBean> getGroup_list() {
        return group_list;
    }

    public void setGroup_list(List<GroupListBean> group_list) {
        this.group_list = group_list;
    }

    /**
     * Nothing here ties item_type to which payload slot is filled; only setVoice_info returns
     * this.
     */
    public static class GroupListBean {

        private int item_type;
        /**
         * Null when the entry carries no group payload.
         */
        private ChatGroup.GroupInfosBean item_info;
        /**
         * Null when the entry carries no voice room payload.
         */
        private VoiceRoom voice_info;

        public VoiceRoom getVoice_info() {
            return voice_info;
        }

        public GroupListBean setVoice_info(VoiceRoom voice_info) {
            this.voice_info = voice_info;
            return this;
        }

        public int getItem_type() {
            return item_type;
        }

        public void setItem_type(int item_type) {
            this.item_type = item_type;
        }

        public ChatGroup.GroupInfosBean getItem_info() {
            return item_info;
        }

        public void setItem_info(ChatGroup.GroupInfosBean item_info) {
            this.item_info = item_info;
        }

    }
}
