package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.detail.ContentRich;
import com.google.gson.Gson;
import com.google.gson.JsonParseException;
import com.google.gson.annotations.SerializedName;
import com.google.gson.reflect.TypeToken;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * The comment that a reply answers ("reply_to_comment"): its ids, its text and pictures, and the
 * user who wrote it.
 */
public class ChildCommentItem implements Serializable {
    @SerializedName("comment_id")
    public String commentId;
    @SerializedName("reply_id")
    public String replyId;
    @SerializedName("parent_id")
    public String parentId;
    @SerializedName("content")
    public String content;
    @SerializedName("content_rich")
    public List<ContentRich> contentRichs;
    @SerializedName("user")
    public CommentAuthor replyUser;

    /**
     * The items of a "reply_to_comment" array; an empty list when the text is no such array.
     */
    public static List<ChildCommentItem> parseList(String json) {
        List<ChildCommentItem> list = null;
        try {
            list = new Gson().fromJson(json, new TypeToken<List<ChildCommentItem>>() {
            }.getType());
        } catch (JsonParseException e) {
            e.printStackTrace();
        }
        return list != null ? list : new ArrayList<ChildCommentItem>();
    }

    public void setCommentId(String commentId) {
        this.commentId = commentId;
    }

    public void setReplyId(String replyId) {
        this.replyId = replyId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    public void setContent(String content) {
        this.content = content;
    }

    public void setAuthor(CommentAuthor author) {
        this.replyUser = author;
    }
}
