/*
 * Gson maps the JSON keys author, group_id, url and countdown onto the fields through their
 * SerializedName annotations. The class offers getters only, so it is read-only after parsing. The
 * nested Author fills the inviter's uid, name and avatar the same way. Both classes are
 * Serializable, so a parsed invitation can be put into an Intent or Bundle whole.
 */
package com.lorvidor.elvetor.data.campaign;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A chat-group campaign invitation: the inviting author, the group, the campaign page and the seconds
 * before the invitation enters by itself (0: never).
 */
public class ChatCampaign implements Serializable {

    @SerializedName("author")
    private Author author;
    @SerializedName("group_id")
    private String groupId;
    @SerializedName("url")
    private String url;
    @SerializedName("countdown")
    private long countdown;

    public Author getAuthor() {
        return author;
    }

    public String getGroupId() {
        return groupId;
    }

    public String getUrl() {
        return url;
    }

    public long getCountdown() {
        return countdown;
    }

    /**
     * Has to stay Serializable as well, because serialising the outer invitation also serialises
     * this author field.
     */
    public static class Author implements Serializable {
        @SerializedName("uid")
        private String uid;
        @SerializedName("name")
        private String name;
        @SerializedName("avatar")
        private String avatar;

        public String getUid() {
            return uid;
        }

        public String getName() {
            return name;
        }

        public String getAvatar() {
            return avatar;
        }
    }
}
