/*
 * Turns comment JSON from the server into DetailComment objects in three shapes. parseComment
 * reads the user_name/user_pic field set and stamps the current time. parseReplyComment reads the
 * uname/avatar set and adds counters, delete permission and up to two nested replies, which it
 * builds with the private parseChildComment. All three follow the same flow: create a
 * DetailComment, copy scalar fields through the inherited typed getters, and hand content_rich and
 * image_list to Gson through GsonUtil. A null input gives null from parseComment but an empty
 * DetailComment from the other two, which instead return null when any step throws.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.text.TextUtils;

import com.baidu.haokan.app.data.JsonBaseReader;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.detail.AuthorInfo;
import com.baidu.haokan.app.feature.detail.ContentRich;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.detail.ImageList;
import com.baidu.haokan.app.feature.video.detail.comment.ChildCommentItem;
import com.baidu.haokan.net.GsonUtil;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CommentParser extends JsonBaseReader<DetailComment> {
    public CommentParser() {
    }

    /**
     * Returns null for null input; fields are read with no try block, so an exception from any
     * step reaches the caller.
     */
    public DetailComment parseComment(JSONObject jsonObj) {
        DetailComment detailComment = null;
        if (jsonObj != null) {
            detailComment = new DetailComment();
            detailComment.setThreadId(getString(jsonObj, "thread_id"));
            detailComment.setReplyId(getString(jsonObj, "reply_id"));
            detailComment.setUserName(getString(jsonObj, "user_name"));
            detailComment.setIsAuthor(getBoolean(jsonObj, "is_author"));
            // Creation time is not read from the JSON but taken as the parse moment in whole
            // seconds, e.g. 5999 ms becomes 5.
            detailComment.setCreateTime(System.currentTimeMillis() / 1000L);
            detailComment.setCreateTimeText(getString(jsonObj, "create_time_text"));
            detailComment.setReceiverName(getString(jsonObj, "receiver_name"));

            // Falls back to "avatar" when "user_pic" is empty
            String userPic = getString(jsonObj, "user_pic");
            if (TextUtils.isEmpty(userPic)) {
                detailComment.setUserPic(getString(jsonObj, "avatar"));
            } else {
                detailComment.setUserPic(getString(jsonObj, "user_pic"));
            }
            detailComment.setContent(getString(jsonObj, "content"));
            detailComment.setAppid(getString(jsonObj, "appid"));
            detailComment.setBjhIsAuthor(getBoolean(jsonObj, "_bjh_is_author"));
            detailComment.setBjhUname(getString(jsonObj, "_bjh_uname"));
            // Kept as the raw JSONObject; optJSONObject gives null when toast_info is missing or
            // not an object.
            detailComment.setToastInfo(jsonObj.optJSONObject("toast_info"));

            // Here the related reply id and the replied-to items come from the nested
            // sync_text_comment object, whereas parseReplyComment reads relate_replyid and
            // reply_to_comment at the top level.
            JSONObject syncTextComment = jsonObj.optJSONObject("sync_text_comment");
            if (syncTextComment != null) {
                detailComment.setRelateReplyId(syncTextComment.optString("reply_id"));
                JSONArray arr = syncTextComment.optJSONArray("reply_to_comment");
                if (arr != null) {
                    // The array is turned back into text because ChildCommentItem.parseList takes
                    // a string.
                    detailComment.setReplyToCommentItems(ChildCommentItem.parseList(arr.toString()));
                }
            }
            // An AuthorInfo is always attached, even when user_info is absent and optJSONObject
            // passes null to parseJson; the badge is whatever icon it parsed.
            AuthorInfo authorInfo = new AuthorInfo();
            authorInfo.parseJson(jsonObj.optJSONObject("user_info"));
            detailComment.setDetailCommentUserInfo(authorInfo);
            detailComment.setAuthorBadge(authorInfo.getIcon());

            JSONArray array = jsonObj.optJSONArray("content_rich");
            if (null != array) {
                // The anonymous TypeToken subclass keeps the generic List<ContentRich> type that
                // Gson needs at runtime.
                Type contentRichType = new TypeToken<List<ContentRich>>() {
                }.getType();
                List<ContentRich> contentRiches = GsonUtil.fromJson(array.toString(), contentRichType);
                detailComment.setContentRichs(contentRiches);
            }

            JSONObject imageListObject = jsonObj.optJSONObject("image_list");
            if (null != imageListObject) {
                Type imageListType = new TypeToken<ImageList>() {
                }.getType();
                ImageList imageList = GsonUtil.fromJson(imageListObject.toString(), imageListType);
                detailComment.setImageList(imageList);
            }
            // optInt yields 0 when vip is missing or not convertible to a number.
            int vip = jsonObj.optInt("vip");
            detailComment.setVip(vip);

            // Golder content is set only when golder holds an object; otherwise the field is left
            // as the new DetailComment had it.
            if (jsonObj.has("golder")) {
                JSONObject golderObj = jsonObj.optJSONObject("golder");
                if (golderObj != null) {
                    String goldStr = golderObj.optString("content");
                    detailComment.setGolderContent(goldStr);
                }
            }

        }
        return detailComment;
    }


    /**
     * Unlike parseComment, returns an empty DetailComment for null input and null when any step in
     * the try block throws; threadUrl is stored as given.
     */
    public DetailComment parseReplyComment(JSONObject jsonObj, String threadUrl) {
        DetailComment detailComment = new DetailComment();
        if (jsonObj != null) {
            try {
                detailComment.setThreadUrl(threadUrl);
                detailComment.setThreadId(getString(jsonObj, "thread_id"));
                detailComment.setReplyId(getString(jsonObj, "reply_id"));
                detailComment.setRelateReplyId(getString(jsonObj, "relate_replyid"));
                detailComment.setUserName(getString(jsonObj, "uname"));
                detailComment.setPortrait(getString(jsonObj, "portrait"));
                // Here the creation time comes from the payload rather than the clock.
                detailComment.setCreateTime(getLong(jsonObj, "create_time"));
                detailComment.setCreateTimeText(getString(jsonObj, "create_time_text"));
                detailComment.setLikeCount(getInt(jsonObj, "like_count"));
                detailComment.setDislikeCount(getInt(jsonObj, "dislike_count"));
                detailComment.setUserPic(getString(jsonObj, "avatar"));
                detailComment.setReceiverName(getString(jsonObj, "reply_to_uname"));
                detailComment.setContent(getString(jsonObj, "content"));
                detailComment.setIsAuthor(getBoolean(jsonObj, "is_author"));
                detailComment.setReplyCount(getInt(jsonObj, "reply_count"));
                detailComment.setReplyCount(getInt(jsonObj, "reply_count"));
                detailComment.setAppid(getString(jsonObj, "appid"));
                // is_uped counts as true only for the exact string "1"; "0" or any other text
                // gives false.
                detailComment.setUped(getString(jsonObj, "is_uped").equals("1"));
                AuthorInfo authorInfo = new AuthorInfo();
                authorInfo.parseJson(jsonObj.optJSONObject("user_info"));
                detailComment.setDetailCommentUserInfo(authorInfo);
                detailComment.setAuthorBadge(authorInfo.getIcon());

                // Deleting is allowed only when a user is logged in and the comment carries
                // is_author; both must hold.
                if (UserEntity.get().isLogin() && detailComment.isAuthor()) {
                    detailComment.setCanDelete(true);
                } else {
                    detailComment.setCanDelete(false);
                }

                detailComment.setParentId(getString(jsonObj, "parent_id"));
                detailComment.setBjhIsAuthor(getBoolean(jsonObj, "_bjh_is_author"));
                detailComment.setBjhUname(getString(jsonObj, "_bjh_uname"));

                // The child block runs only when the reply_list key exists; childCount comes from
                // reply_count, so it can exceed the number of children actually parsed.
                if (jsonObj.has("reply_list")) {
                    JSONArray array = jsonObj.optJSONArray("reply_list");
                    detailComment.setChildCount(getInt(jsonObj, "reply_count"));
                    if (array != null && array.length() > 0) {
                        ArrayList<DetailComment> childCommentList = new ArrayList<DetailComment>();
                        // Only the first two replies are parsed
                        int lenth = array.length() > 2 ? 2 : array.length();
                        // For a reply_list of 5 entries lenth is 2; for 1 entry it is 1.
                        for (int i = 0; i < lenth; i++) {
                            // optJSONObject gives null for a non-object entry, which
                            // parseChildComment turns into an empty DetailComment; a child whose
                            // parsing throws comes back as null and is still added.
                            DetailComment item = parseChildComment(array.optJSONObject(i));
                            childCommentList.add(item);
                        }
                        detailComment.setChildCommentList(childCommentList);
                    }
                }
                // reply_to_comment is passed in its string form; optString yields an empty string
                // when the key is missing.
                detailComment.setReplyToCommentItems(ChildCommentItem.parseList(jsonObj.optString("reply_to_comment")));

                JSONArray array = jsonObj.optJSONArray("content_rich");
                if (null != array) {
                    Type contentRichType = new TypeToken<List<ContentRich>>() {
                    }.getType();
                    List<ContentRich> contentRiches = GsonUtil.fromJson(array.toString(), contentRichType);
                    detailComment.setContentRichs(contentRiches);
                }

                JSONObject imageListObject = jsonObj.optJSONObject("image_list");
                if (null != imageListObject) {
                    Type imageListType = new TypeToken<ImageList>() {
                    }.getType();
                    ImageList imageList = GsonUtil.fromJson(imageListObject.toString(), imageListType);
                    detailComment.setImageList(imageList);
                }

                int vip = jsonObj.optInt("vip");
                detailComment.setVip(vip);

                // The top-level vip wins unless it is 0 or absent, e.g. top-level missing and
                // user_info vip 2 gives 2, while top-level 1 is kept.
                if (detailComment.getVip() == 0)
                    detailComment.setVip(authorInfo.getVip());
                detailComment.setFollow(jsonObj.optBoolean("is_follow"));
                // author_uped and author_favor count as true only when equal to 1.
                detailComment.setAuthorUped(jsonObj.optInt("author_uped") == 1);
                detailComment.setAuthorDesc(jsonObj.optString("author_desc"));
                detailComment.setAuthorFavor(jsonObj.optInt("author_favor") == 1);
                detailComment.setIsAttentionShow(jsonObj.optInt("is_attention_show"));

                if (jsonObj.has("golder")) {
                    JSONObject golderObj = jsonObj.optJSONObject("golder");
                    if (golderObj != null) {
                        String goldStr = golderObj.optString("content");
                        detailComment.setGolderContent(goldStr);
                    }
                }

            } catch (Exception e) {
                // Any failure drops the whole comment without logging.
                return null;
            }
        }
        return detailComment;
    }

    /**
     * Reads a subset of parseReplyComment's fields: no thread URL, relate id, user_info, is_uped,
     * follow or author flags, golder or nested replies, so children never carry their own children
     * and vip has no user_info fallback.
     */
    private DetailComment parseChildComment(JSONObject jsonObj) {
        DetailComment detailComment = new DetailComment();
        if (jsonObj != null) {
            try {
                detailComment.setThreadId(getString(jsonObj, "thread_id"));
                detailComment.setReplyId(getString(jsonObj, "reply_id"));
                detailComment.setUserName(getString(jsonObj, "uname"));
                detailComment.setPortrait(getString(jsonObj, "portrait"));
                detailComment.setCreateTime(getLong(jsonObj, "create_time"));
                detailComment.setCreateTimeText(getString(jsonObj, "create_time_text"));
                detailComment.setLikeCount(getInt(jsonObj, "like_count"));
                detailComment.setDislikeCount(getInt(jsonObj, "dislike_count"));
                detailComment.setUserPic(getString(jsonObj, "avatar"));
                detailComment.setReceiverName(getString(jsonObj, "reply_to_uname"));
                detailComment.setContent(getString(jsonObj, "content"));
                detailComment.setIsAuthor(getBoolean(jsonObj, "is_author"));
                detailComment.setReplyCount(getInt(jsonObj, "reply_count"));
                detailComment.setAppid(getString(jsonObj, "appid"));
                if (UserEntity.get().isLogin() && detailComment.isAuthor()) {
                    detailComment.setCanDelete(true);
                } else {
                    detailComment.setCanDelete(false);
                }
                detailComment.setParentId(getString(jsonObj, "parent_id"));
                detailComment.setBjhIsAuthor(getBoolean(jsonObj, "_bjh_is_author"));
                detailComment.setBjhUname(getString(jsonObj, "_bjh_uname"));


                JSONArray array = jsonObj.optJSONArray("content_rich");
                if (null != array) {
                    Type contentRichType = new TypeToken<List<ContentRich>>() {
                    }.getType();
                    List<ContentRich> contentRiches = GsonUtil.fromJson(array.toString(), contentRichType);
                    detailComment.setContentRichs(contentRiches);
                }

                JSONObject imageListObject = jsonObj.optJSONObject("image_list");
                if (null != imageListObject) {
                    Type imageListType = new TypeToken<ImageList>() {
                    }.getType();
                    ImageList imageList = GsonUtil.fromJson(imageListObject.toString(), imageListType);
                    detailComment.setImageList(imageList);
                }

                int vip = jsonObj.optInt("vip");
                detailComment.setVip(vip);

            } catch (Exception e) {
                // The stack trace is printed before null is returned to parseReplyComment's loop.
                e.printStackTrace();
                return null;
            }
        }
        return detailComment;
    }
}
