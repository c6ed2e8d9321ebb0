/*
 * Keeps an in-memory set of liked comments and sends up and down votes for comments to the
 * comment/v1/updown endpoint. Every public vote entry point ends in sendVote. sendVote builds the
 * request and handles the reply asynchronously. A reply with status 0 or 564 updates the liked set
 * through the singleton and calls the callback. When notification is requested, it also announces
 * the like-count change through an app-local broadcast and an EventBus ReplyKey event. Every other
 * outcome ends in onFailure.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.land.comment.ReplyKey;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CommentVoter {
    /**
     * Created lazily by getInstance; the constructor is private, so that is the only way to obtain
     * one.
     */
    public static CommentVoter instance;
    public static final Object mLock = new Object();

    /**
     * Each key is threadId + "+" + replyId, for example thread "t1" and reply "r9" give "t1+r9".
     * The list is not synchronized, and it only lives as long as the process.
     */
    public ArrayList<String> likedKeys;

    /**
     * 构造函数
     */
    private CommentVoter() {
        likedKeys = new ArrayList<>();
    }

    /**
     * The null check and creation happen under mLock so concurrent first calls build one instance;
     * the field is then returned outside the lock.
     */
    public static CommentVoter getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new CommentVoter();
            }
        }
        return instance;
    }

    /**
     * Empty ids are ignored and an existing key is not added again, so each key appears at most
     * once.
     */
    public void add(String thread_id, String reply_id) {
        if (!TextUtils.isEmpty(thread_id) && !TextUtils.isEmpty(reply_id)) {
            String theKey = thread_id+"+"+reply_id;
            for (String item : likedKeys) {
                if (!TextUtils.isEmpty(item) && item.equals(theKey)) {
                    return;
                }
            }
            likedKeys.add(theKey);
        }
    }

    /**
     * Because add never stores duplicates, removing the first match with indexOf clears the key
     * completely; an unknown key is a no-op.
     */
    public void removeLiked(String thread_id, String reply_id) {
        if (!TextUtils.isEmpty(thread_id) && !TextUtils.isEmpty(reply_id)) {
            String theKey = thread_id+"+"+reply_id;
            int index = 0;
            index = likedKeys.indexOf(theKey);
            if (index < 0) {
                return;
            } else {
                likedKeys.remove(index);
            }
        }
    }

    /**
     * Returns false for empty ids without scanning the list.
     */
    public boolean isLiked(String thread_id, String reply_id) {

        if (!TextUtils.isEmpty(thread_id) && !TextUtils.isEmpty(reply_id)) {
            String theKey = thread_id+"+"+reply_id;
            for (String item : likedKeys) {
                if (!TextUtils.isEmpty(item) && item.equals(theKey)) {
                    return true;
                }
            }
        }
        return false;
    }

    public void voteComment(final Context context, final DetailComment comment, final VoteCallback callback, final int type) {
        voteCommentNoFull(context, comment, true, callback, type);
    }

    public void voteCommentWithFlag(final Context context, final DetailComment comment, final VoteCallback callback, final boolean fromFullScreen, final int type) {
        voteCommentNoFull(context, comment, fromFullScreen, callback, type);
    }

    /**
     * Builds a DetailComment holding only the ids and creation time, which are the only comment
     * fields sendVote puts into the request.
     */
    public void voteCommentById(final Context context, String threadId, String replyId, long createTime, int type, final VoteCallback callback) {
        DetailComment detailComment = new DetailComment();
        detailComment.setThreadId(threadId);
        detailComment.setReplyId(replyId);
        detailComment.setCreateTime(createTime);
        voteComment(context, detailComment, callback, type);
    }

    public void voteCommentNoFull(final Context context, final DetailComment comment, final boolean needNofity, final VoteCallback callback, final int type) {
        sendVote(context, comment, needNofity, false, callback, type);
    }

    /**
     * Returns without calling the callback if comment or callback is null. type 0 gives undo_type
     * 1 and type 1 gives undo_type 0; any other type keeps undo_type 0.
     */
    public void sendVote(final Context context, final DetailComment comment, final boolean needNofity, final boolean fromFullScreen, final VoteCallback callback, final int type) {
        if (comment == null || callback == null) {
            return;
        }
        int type_undo = 0;
        if (type == 0) {
            type_undo = 1;
        } else if (type == 1){
            type_undo = 0;
        }
        // For type 1 this yields, for example,
        // "method=get&thread_id=t1&reply_id=r9&create_time=1700&type=1&undo_type=0", sent as the
        // single "data" parameter.
        String requestData = "method=get&thread_id=" + comment.getThreadId() + "&reply_id=" + comment.getReplyId() + "&create_time=" + comment.getCreateTime() + "&type=" + type + "&undo_type=" + type_undo;
        HttpPoolManager.get(ApiConstant.getApiBase("comment/v1/updown"), ApiParams.build("data", requestData), new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                if (json == null) {
                    callback.onFailure(null);
                } else {
                    try {
                        // A reply without a "status" key calls neither onSuccess nor onFailure.
                        if (json.has("status")) {
                            int statusCode = json.getInt("status");
                            if (statusCode == 0) {
                                // Only type 1 marks the comment as liked; any other type removes
                                // it from the liked set.
                                if (type == 1) {
                                    CommentVoter.getInstance().add(comment.getThreadId(), comment.getReplyId());
                                } else {
                                    CommentVoter.getInstance().removeLiked(comment.getThreadId(), comment.getReplyId());
                                }
                                callback.onSuccess(null);
                                if (needNofity) {
                                    // Listeners get the reply id, the full-screen flag and whether
                                    // the count went up, and the EventBus ReplyKey carries the
                                    // same direction.
                                    Intent intent = new Intent("action_detail_comment_like_count_change");
                                    intent.putExtra("tag_reply_id", comment.getReplyId());
                                    intent.putExtra("tag_from_full_screen", fromFullScreen);
                                    if (type == 1) {
                                        intent.putExtra("tag_count_plus", true);
                                    } else {
                                        intent.putExtra("tag_count_plus", false);
                                    }
                                    Application.get().sendHao123LocalBroadcast(intent);
                                    if (type == 1) {
                                        EventBus.getDefault().post(new ReplyKey(comment.getReplyId(), true));
                                    } else {
                                        EventBus.getDefault().post(new ReplyKey(comment.getReplyId(), false));
                                    }
                                }
                            } else if (statusCode == 564) { //重复点赞，说明上次实际已经点赞成功了
                                CommentVoter.getInstance().add(comment.getThreadId(), comment.getReplyId());
                                // Unlike status 0, onSuccess here receives a localized message
                                // that the caller can show, while the broadcast reports no count
                                // increase.
                                callback.onSuccess(context.getString(R.string.comment_praise_already_toast));
                                if (needNofity) {
                                    Intent intent = new Intent("action_detail_comment_like_count_change");
                                    intent.putExtra("tag_reply_id", comment.getReplyId());
                                    intent.putExtra("tag_count_plus", false);
                                    Application.get().sendHao123LocalBroadcast(intent);
                                    EventBus.getDefault().post(new ReplyKey(comment.getReplyId(), false));
                                }
                            } else {
                                callback.onFailure(null);
                            }
                        }
                    } catch (JSONException e) {
                        // A malformed field in the reply is reported to the caller as a failure.
                        e.printStackTrace();
                        callback.onFailure(null);
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                // The network failure message is dropped; callers only learn that the vote failed.
                callback.onFailure(null);
            }
        });
    }

    /**
     * onSuccess receives null or, for an already-liked comment, a message string; onFailure always
     * receives null from sendVote.
     */
    public interface VoteCallback {
        void onSuccess(Object data);

        void onFailure(Object data);
    }

    /**
     * A callback that does nothing, for callers that need no result; sendVote ignores requests
     * whose callback is null.
     */
    public static class DefaultVoteCallback implements VoteCallback {

        @Override
        public void onSuccess(Object data) {
        }

        @Override
        public void onFailure(Object data) {
        }
    }
}
