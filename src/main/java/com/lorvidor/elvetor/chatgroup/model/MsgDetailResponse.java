/*
 * Wraps the list found under "msg_infos", where each MsgInfosBean describes one message: string
 * and int identifiers, timestamps, type, a raw content string, like state with a liker list, a
 * flower count and text, and group and sender ids. The beans only hold values; setFlowerCount is
 * the only setter that returns this for chaining.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;

import java.io.Serializable;
import java.util.List;

public class MsgDetailResponse implements Serializable {
    /**
     * Stays null until it is set or parsed, so code that iterates it has to handle null.
     */
    @SerializedName("msg_infos")
    private List<MsgInfosBean> msgInfos;

    public List<MsgInfosBean> getMsgInfos() {
        return msgInfos;
    }

    public void setMsgInfos(List<MsgInfosBean> msgInfos) {
        this.msgInfos = msgInfos;
    }

    /**
     * Holds two kinds of id: msgId, toMsgId, uid and tUid are strings, while id is an int. The "t"
     * fields (toMsgId, tMsgTimestamp, tUid) sit beside msgId, msgTimestamp and uid with the same
     * shapes, apart from the timestamp width.
     */
    public static class MsgInfosBean implements Serializable {
        @SerializedName("msg_timestamp")
        private long msgTimestamp;
        @SerializedName("msg_type")
        private int msgType;
        @SerializedName("msg_id")
        private String msgId;
        @SerializedName("to_msg_id")
        private String toMsgId;
        /**
         * An int flag rather than a boolean, so callers compare it with numbers; nothing here
         * keeps likeNum equal to the size of likeUser.
         */
        @SerializedName("is_like")
        private int isLike;
        /**
         * Kept as a raw string; this class never parses it.
         */
        @SerializedName("content")
        private String content;
        @SerializedName("object_name")
        private String objectName;
        /**
         * An int, so it holds at most 2147483647, unlike the long msgTimestamp.
         */
        @SerializedName("t_msg_timestamp")
        private int tMsgTimestamp;
        @SerializedName("t_uid")
        private String tUid;
        @SerializedName("like_num")
        private int likeNum;
        @SerializedName("group_id")
        private String groupId;
        @SerializedName("id")
        private int id;
        @SerializedName("uid")
        private String uid;
        /**
         * Null when the key is absent, independent of likeNum.
         */
        @SerializedName("like_user")
        private List<ChatUserBean> likeUser;
        /**
         * A long, unlike the int likeNum, so it allows much larger counts.
         */
        @SerializedName("flower_count")
        private long flowerCount;
        @SerializedName("flower_msg")
        private String flowerMsg;

        public long getFlowerCount() {
            return flowerCount;
        }

        /**
         * The only setter in this bean that returns this; the others are void and cannot start a
         * chain.
         */
        public MsgInfosBean setFlowerCount(long flowerCount) {
            this.flowerCount = flowerCount;
            return this;
        }

        public long getMsgTimestamp() {
            return msgTimestamp;
        }

        public void setMsgTimestamp(long msgTimestamp) {
            this.msgTimestamp = msgTimestamp;
        }

        public int getMsgType() {
            return msgType;
        }

        public void setMsgType(int msgType) {
            this.msgType = msgType;
        }

        public String getMsgId() {
            return msgId;
        }

        public void setMsgId(String msgId) {
            this.msgId = msgId;
        }



        public int getIsLike() {
            return isLike;
        }

        public void setIsLike(int isLike) {
            this.isLike = isLike;
        }



        public String getToMsgId() {
            return toMsgId;
        }

        public void setToMsgId(String toMsgId) {
            this.toMsgId = toMsgId;
        }

        public String getContent() {
            return content;
        }

        public void setContent(String content) {
            this.content = content;
        }

        public String getObjectName() {
            return objectName;
        }

        public void setObjectName(String objectName) {
            this.objectName = objectName;
        }

        public int getTMsgTimestamp() {
            return tMsgTimestamp;
        }

        public void setTMsgTimestamp(int tMsgTimestamp) {
            this.tMsgTimestamp = tMsgTimestamp;
        }

        public String getTUid() {
            return tUid;
        }

        public void setTUid(String tUid) {
            this.tUid = tUid;
        }

        public int getLikeNum() {
            return likeNum;
        }

        public void setLikeNum(int likeNum) {
            this.likeNum = likeNum;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getId() {
            return id;
        }

        public void setId(int id) {
            this.id = id;
        }

        public String getUid() {
            return uid;
        }

        public void setUid(String uid) {
            this.uid = uid;
        }

        public List<ChatUserBean> getLikeUser() {
            return likeUser;
        }

        public void setLikeUser(List<ChatUserBean> likeUser) {
            this.likeUser = likeUser;
        }

        public String getFlowerMsg() {
            return flowerMsg;
        }

        public void setFlowerMsg(String flowerMsg) {
            this.flowerMsg = flowerMsg;
        }
    }
}
