/*
 * Holds one halo message as Gson reads it: each field takes the JSON key in its SerializedName,
 * and the getters hand the fields back unchanged. The nested MsgInfo carries the action, the like
 * count and the comment texts, while the author and the user list arrive as halo author entities.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloAuthorInfoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * One halo message: someone liked ("zan") or commented on the user's halo or comment. type 1 is
 * about a comment, 0 about the halo itself; is_click 1 means the target can still be opened.
 */
public class HaloMsgInfoEntity extends BaseData {

    /**
     * No field has an initializer, so a key missing from the JSON leaves 0 or null: type 0, the
     * halo case, and is_click 0, not openable.
     */
    @SerializedName("type")
    public int type;

    @SerializedName("is_click")
    public int isClick;

    @SerializedName("halo_info")
    public HaloInfoEntity haloInfo;

    @SerializedName("author_info")
    public HaloAuthorInfoEntity haloAuthorInfo;

    /**
     * Null when the key is absent.
     */
    @SerializedName("user_list")
    public List<HaloAuthorInfoEntity> userInfoList;

    @SerializedName("msg_info")
    public MsgInfo msgInfoEntity;

    public int getType() {
        return type;
    }

    public int getIsClick() {
        return isClick;
    }

    public HaloInfoEntity getHaloInfo() {
        return haloInfo;
    }

    public HaloAuthorInfoEntity getHaloAuthorInfo() {
        return haloAuthorInfo;
    }

    public List<HaloAuthorInfoEntity> getUserInfoList() {
        return userInfoList;
    }

    public MsgInfo getMsgInfoEntity() {
        return msgInfoEntity;
    }

    /** What happened: the action, the comment and the comment it answers. */
    public static class MsgInfo {
        @SerializedName("action")
        public String action;

        /**
         * Stays 0 when the key is absent.
         */
        @SerializedName("zan_count")
        public int zanCount;

        @SerializedName("thread_id")
        public String threadId;

        @SerializedName("comment_id")
        public String commentId;

        @SerializedName("comment_content")
        public String commentContent;

        /**
         * The rich parts of the comment, beside its plain text in comment_content.
         */
        @SerializedName("content_rich")
        public List<ContentRich> contentRichs;

        @SerializedName("parent_comment_id")
        public String parentCommentId;

        /**
         * Text of the comment this one answers, whose id is in parent_comment_id.
         */
        @SerializedName("parent_comment_content")
        public String parentCommentContent;

        /**
         * Text the server already formatted; no time value is parsed here.
         */
        @SerializedName("create_time_text")
        public String createTimeText;

        public String getAction() {
            return action;
        }

        public int getZanCount() {
            return zanCount;
        }

        public String getThreadId() {
            return threadId;
        }

        public String getCommentId() {
            return commentId;
        }

        public String getCommentContent() {
            return commentContent;
        }

        public List<ContentRich> getContentRichs() {
            return contentRichs;
        }

        public String getParentCommentId() {
            return parentCommentId;
        }

        public String getParentCommentContent() {
            return parentCommentContent;
        }

        public String getCreateTimeText() {
            return createTimeText;
        }
    }
}
