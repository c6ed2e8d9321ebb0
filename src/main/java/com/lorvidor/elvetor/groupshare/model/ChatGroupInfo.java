/*
 * Serializable Gson model of a shared group's card. Each field is filled from its SerializedName
 * key and read through getters only. The outer audio and duration describe the group's voice
 * intro, while the nested AudioMessage describes a single shared message with its own id, URL,
 * duration, owner and type. Any key missing from the JSON leaves its field at the Java default:
 * null for objects and lists, 0 for ints.
 */
package com.lorvidor.elvetor.groupshare.model;

import com.google.gson.annotations.SerializedName;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;

import java.io.Serializable;
import java.util.List;

/**
 * A group as a share link shows it: who shared it (avatar, name, text), the group, its members now
 * talking, the group's voice intro, and, for a shared voice, the message that was shared.
 */
public class ChatGroupInfo implements Serializable {

    @SerializedName("group_id")
    private String groupId;
    @SerializedName("from_uid")
    private String fromUid;
    @SerializedName("avatar")
    private String avatar;
    @SerializedName("nick_name")
    private String nickName;
    @SerializedName("text")
    private String text;
    /**
     * Null when the JSON has no users key, so a caller that iterates it needs a null check.
     */
    @SerializedName("users")
    private List<ChatUserBean> users;
    /**
     * Filled from its own key rather than from users.size(), so the two can differ.
     */
    @SerializedName("user_count")
    private int userCount;
    @SerializedName("audio")
    private String audio;
    @SerializedName("duration")
    private int duration;
    /**
     * AudioMessage is Serializable as well, because this field is serialised along with the outer
     * object.
     */
    @SerializedName("audio_message")
    private AudioMessage audioMessage;

    public String getGroupId() {
        return groupId;
    }

    public String getFromUid() {
        return fromUid;
    }

    public String getAvatar() {
        return avatar;
    }

    public String getNickName() {
        return nickName;
    }

    public String getText() {
        return text;
    }

    public List<ChatUserBean> getUsers() {
        return users;
    }

    public int getUserCount() {
        return userCount;
    }

    public String getAudio() {
        return audio;
    }

    public int getDuration() {
        return duration;
    }

    public AudioMessage getAudioMessage() {
        return audioMessage;
    }

    /** The shared voice message. */
    public static class AudioMessage implements Serializable {
        @SerializedName("message_id")
        private String messageId;
        @SerializedName("audio_url")
        private String audioUrl;
        /**
         * The message's own length, separate from the intro duration on the outer class.
         */
        @SerializedName("duration")
        private int duration;
        @SerializedName("owner_uid")
        private String ownerUid;
        @SerializedName("msg_type")
        private int msgType;

        public String getMessageId() {
            return messageId;
        }

        public String getAudioUrl() {
            return audioUrl;
        }

        public int getDuration() {
            return duration;
        }

        public String getOwnerUid() {
            return ownerUid;
        }

        public int getMsgType() {
            return msgType;
        }
    }
}
