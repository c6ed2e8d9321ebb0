/*
 * Turns org.json comment objects into CommentModel, ListBean and ListBean.ReplyItem values.
 * parseComment builds the model and sends the detail object and each list entry through
 * parseListBean. parseListBean in turn sends each reply_list entry through parseChildReply.
 * parseFeedListBean reads a second item shape with user_pic, user_name, epoch-second timestamps
 * and child_data, and parseChildReplyWithVideo reads replies in a similar shape. All methods are
 * static and keep no state, so they can be called in any order, and a missing key falls back to
 * org.json's opt defaults ("", 0, false) instead of throwing.
 */
package com.baidu.haokan.app.feature.land.comment;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.land.comment.CommentModel.ListBean;
import com.baidu.haokan.app.feature.video.detail.comment.ChildCommentItem;
import com.baidu.haokan.app.feature.video.detail.comment.CommentAuthor;
import com.baidu.rm.utils.TimeUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Parses comment JSON objects into CommentModel, ListBean and ReplyItem instances.
 */
public class CommentJsonParser {

    /**
     * Parse a comment list response.
     * Handles the detail object and the list array.
     */
    public static CommentModel parseComment(JSONObject jsonObject) {
        CommentModel model = new CommentModel();
        model.setThreadId(jsonObject.optString("thread_id"));
        model.setThreadTitle(jsonObject.optString("thread_title"));
        model.setThreadPortrait(jsonObject.optString("thread_key"));
        model.setThreadUname(jsonObject.optString("thread_source"));
        model.setThreadAvatar(jsonObject.optString("thread_vid"));
        model.setThreadCreateTime(jsonObject.optString("is_show"));
        model.setReplyId(jsonObject.optString("reply_id"));
        model.setCommentCount(jsonObject.optInt("comment_count"));
        model.setThreadVtype(jsonObject.optString("comment_count_str"));
        model.setThreadAuthor(jsonObject.optBoolean("is_over"));

        // Top comment from detail object
        JSONObject detailObj = jsonObject.optJSONObject("detail");
        // Without a detail object setTopComment is never called, so the model is returned with no
        // top comment assigned by this method.
        if (detailObj != null) {
            model.setTopComment(parseListBean(detailObj));
        }

        // Comment list
        JSONArray listArray = jsonObject.optJSONArray("list");
        List<ListBean> comments = new ArrayList<>();
        // Entries that are not JSON objects are skipped, so the list can be shorter than the
        // array. A missing or empty array still yields an empty, non-null list.
        if (listArray != null && listArray.length() > 0) {
            for (int i = 0; i < listArray.length(); i++) {
                JSONObject obj = listArray.optJSONObject(i);
                if (obj != null) {
                    comments.add(parseListBean(obj));
                }
            }
        }
        model.setComments(comments);
        // Hot comments are never read from the JSON here, so the model always gets a fresh empty
        // list.
        model.setHotComments(new ArrayList<>());
        return model;
    }

    /**
     * Parse a ListBean from a JSON object, including its reply_list and
     * the first entry of reply_to_comment.
     */
    public static ListBean parseListBean(JSONObject obj) {
        ListBean listBean = new ListBean();
        listBean.setThreadId(obj.optString("thread_id"));
        listBean.setReplyId(obj.optString("reply_id"));
        listBean.setAvatar(obj.optString("avatar"));
        listBean.setContent(obj.optString("content"));
        listBean.setCreateTime(obj.optString("create_time"));
        listBean.setUname(obj.optString("uname"));
        listBean.setLikeCount(obj.optInt("like_count"));
        listBean.setDislikeCount(obj.optInt("dislike_count"));
        listBean.setReplyToUname(obj.optString("reply_to_uname"));
        listBean.setIsAuthor(obj.optBoolean("is_author"));
        listBean.setIsUped(obj.optBoolean("is_uped"));
        listBean.setIsSelf(obj.optBoolean("is_self"));
        listBean.setVtype(obj.optString("vtype"));
        listBean.setReplyToVtype(obj.optString("reply_to_vtype"));
        listBean.setIsGod(obj.optString("is_god"));
        listBean.setReplyCount(obj.optInt("reply_count"));
        listBean.setLikeCountStr(obj.optString("like_count_str"));
        listBean.setReplyCountStr(obj.optString("reply_count_str"));
        listBean.setDislikeCountStr(obj.optString("dislike_count_str"));
        listBean.setCmd(obj.optString("cmd"));

        // reply_list
        JSONArray replyListArray = obj.optJSONArray("reply_list");
        // When reply_list is absent setReplyList is not called at all, while an empty array sets
        // an empty list. Each object entry goes through parseChildReply, which keeps create_time
        // exactly as sent.
        if (replyListArray != null) {
            List<ListBean.ReplyItem> replyItems = new ArrayList<>();
            for (int i = 0; i < replyListArray.length(); i++) {
                JSONObject replyObj = replyListArray.optJSONObject(i);
                if (replyObj != null) {
                    replyItems.add(parseChildReply(replyObj));
                }
            }
            listBean.setReplyList(replyItems);
        }

        // reply_to_comment: only the first entry is read, and it is added only when it has a user
        JSONArray replyToCommentArray = obj.optJSONArray("reply_to_comment");
        // Only index 0 is read. The list is still set when that entry is not an object or has no
        // user object, but it is then empty, so callers can get an empty reply-to list rather than
        // none.
        if (replyToCommentArray != null && replyToCommentArray.length() > 0) {
            List<ChildCommentItem> replyToComments = new ArrayList<>();
            CommentAuthor replyToAuthor = new CommentAuthor();
            ChildCommentItem item = new ChildCommentItem();
            JSONObject replyToObj = replyToCommentArray.optJSONObject(0);
            if (replyToObj != null) {
                item.setContent(replyToObj.optString("content"));
                item.setParentId(replyToObj.optString("parent_id"));
                item.setReplyId(replyToObj.optString("reply_id"));
                item.setCommentId(replyToObj.optString("comment_id"));
                JSONObject userObj = replyToObj.optJSONObject("user");
                if (userObj != null) {
                    replyToAuthor.uname = userObj.optString("uname");
                    replyToAuthor.isBjhAuthor = userObj.optBoolean("is_bjh_author");
                    item.setAuthor(replyToAuthor);
                    replyToComments.add(item);
                }
                item.content = replyToObj.optString("content");
            }
            listBean.setReplyToComment(replyToComments);
        }

        return listBean;
    }

    /**
     * Parse a ListBean from an item that uses `user_pic` / `user_name` and a
     * create_time in seconds. The `child_data` array holds the replies, and
     * `sync_text_comment` holds the reply-to comment context.
     */
    public static ListBean parseFeedListBean(JSONObject obj) {
        ListBean listBean = new ListBean();
        listBean.setThreadId(obj.optString("thread_id"));
        listBean.setReplyId(obj.optString("reply_id"));
        listBean.setAvatar(obj.optString("user_pic"));
        listBean.setContent(obj.optString("content"));

        // Here create_time holds epoch seconds and is scaled to milliseconds before formatting, so
        // "1500" becomes 1500000L. A non-numeric value throws inside the try, and the catch leaves
        // the field as an empty string instead of failing the whole item.
        String tsStr = obj.optString("create_time");
        String createTimeFormatted = "";
        if (!TextUtils.isEmpty(tsStr)) {
            try {
                long ts = Long.parseLong(tsStr);
                createTimeFormatted = TimeUtils.formatRelativeTime(ts * 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        listBean.setCreateTime(createTimeFormatted);
        listBean.setUname(obj.optString("user_name"));
        listBean.setLikeCount(obj.optInt("like_count"));
        listBean.setDislikeCount(obj.optInt("dislike_count"));
        listBean.setReplyToUname(obj.optString("reply_to_uname"));
        listBean.setIsAuthor(obj.optBoolean("is_author"));
        listBean.setIsUped(obj.optBoolean("is_uped"));
        listBean.setIsSelf(obj.optBoolean("is_self"));
        listBean.setVtype(obj.optString("vtype"));
        listBean.setReplyToVtype(obj.optString("reply_to_vtype"));
        listBean.setIsGod(obj.optString("is_god"));
        listBean.setReplyCount(obj.optInt("reply_count"));
        // Unlike parseListBean, this method does not read the like, reply or dislike *_count_str
        // fields.
        listBean.setCmd(obj.optString("cmd"));

        // child_data → reply_list
        JSONArray childArray = obj.optJSONArray("child_data");
        // Replies come from child_data but go through parseChildReply, the same parser
        // parseListBean uses for reply_list entries.
        if (childArray != null) {
            List<ListBean.ReplyItem> replyItems = new ArrayList<>();
            for (int i = 0; i < childArray.length(); i++) {
                JSONObject replyObj = childArray.optJSONObject(i);
                if (replyObj != null) {
                    replyItems.add(parseChildReply(replyObj));
                }
            }
            listBean.setReplyList(replyItems);
        }

        // sync_text_comment → reply-to comment list
        String syncText = obj.optString("sync_text_comment");
        // sync_text_comment is a JSON string rather than a nested object, so it is handed to
        // ReplyWrapper.fromJson. If that call returns null, the reply-to list is left unset.
        if (!TextUtils.isEmpty(syncText)) {
            ListBean.ReplyWrapper replyWrapper = ListBean.ReplyWrapper.fromJson(syncText);
            if (replyWrapper != null) {
                listBean.setReplyToComment(replyWrapper.replyToComments);
            }
        }

        return listBean;
    }

    /**
     * Parse a ReplyItem that uses `user_name`, `parent_id`, `video_type` and a
     * create_time in seconds.
     */
    public static ListBean.ReplyItem parseChildReplyWithVideo(JSONObject obj) {
        ListBean.ReplyItem item = new ListBean.ReplyItem();
        item.setThreadId(obj.optString("thread_id"));
        // This uses the same seconds-to-milliseconds conversion as parseFeedListBean, with the
        // same fallback to an empty string.
        String tsStr = obj.optString("create_time");
        String createTimeFormatted = "";
        if (!TextUtils.isEmpty(tsStr)) {
            try {
                long ts = Long.parseLong(tsStr);
                createTimeFormatted = TimeUtils.formatRelativeTime(ts * 1000L);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        item.setCreateTime(createTimeFormatted);
        item.setContent(obj.optString("content"));
        item.setReplyId(obj.optString("reply_id"));
        item.setParentId(obj.optString("parent_id"));
        item.setAvatar(obj.optString("avatar"));
        item.setDislikeCount(obj.optInt("dislike_count"));
        item.setDislikeCountStr(obj.optString("dislike_count_str"));
        item.setIsAuthor(obj.optBoolean("is_author"));
        item.setIsGod(obj.optString("is_god"));
        item.setIsSelf(obj.optBoolean("is_self"));
        item.setUname(obj.optString("user_name"));
        item.setReplyToUname(obj.optString("reply_to_uname"));
        item.setReplyCount2(obj.optInt("video_type"));

        String syncText = obj.optString("sync_text_comment");
        // Here the fromJson result is stored without the null check that parseFeedListBean
        // applies.
        if (!TextUtils.isEmpty(syncText)) {
            item.setWrapper(ListBean.ReplyWrapper.fromJson(syncText));
        }
        return item;
    }

    /**
     * Parse a ReplyItem that uses `uname` and a preformatted create_time.
     * Handles sync_text_comment passthrough.
     */
    public static ListBean.ReplyItem parseChildReply(JSONObject obj) {
        ListBean.ReplyItem item = new ListBean.ReplyItem();
        item.setThreadId(obj.optString("thread_id"));
        // create_time is taken as an already formatted string, with no numeric conversion.
        item.setCreateTime(obj.optString("create_time"));
        item.setContent(obj.optString("content"));
        item.setReplyId(obj.optString("reply_id"));
        item.setAvatar(obj.optString("avatar"));
        item.setDislikeCount(obj.optInt("dislike_count"));
        item.setDislikeCountStr(obj.optString("dislike_count_str"));
        item.setIsAuthor(obj.optBoolean("is_author"));
        item.setIsGod(obj.optString("is_god"));
        item.setIsSelf(obj.optBoolean("is_self"));
        item.setUname(obj.optString("uname"));
        item.setReplyToUname(obj.optString("reply_to_uname"));

        String syncText = obj.optString("sync_text_comment");
        // The parsed wrapper is kept on the reply item itself rather than being copied into a
        // reply-to list.
        if (!TextUtils.isEmpty(syncText)) {
            item.setWrapper(ListBean.ReplyWrapper.fromJson(syncText));
        }
        return item;
    }
}
