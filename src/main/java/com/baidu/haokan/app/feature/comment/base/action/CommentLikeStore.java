/*
 * Tracks liked comments as "postId+commentId" keys in a lazily created singleton list, and sends
 * like or unlike votes. setFavor calls the vote API. On a confirmed result it adds or removes the
 * key before calling the LikeResultListener, so containsEntry already reflects the result inside
 * onResult. getInstance is guarded by a shared lock, but the entry list itself is read and written
 * without that lock.
 */
package com.baidu.haokan.app.feature.comment.base.action;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.likebutton.LikeButton;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;

public class CommentLikeStore {

    public interface LikeListener {
        void onLike(DetailComment comment, LikeButton likeButton, int likeCount);

        void onUnlike(DetailComment comment, LikeButton likeButton, int likeCount);
    }

    public interface LikeResultListener {
        void onResult(String postId, String commentId, boolean isLiked);

        void onFail(String errMsg);
    }

    public static CommentLikeStore instance = null;
    public ArrayList<String> entries;

    public final static Object mLock = new Object();

    private CommentLikeStore() {
        entries = new ArrayList<>();
    }

    /**
     * Synchronizing on mLock means concurrent first calls create one instance only.
     */
    public static CommentLikeStore getInstance() {
        synchronized (mLock) {
            if (instance == null) {
                instance = new CommentLikeStore();
            }
            return instance;
        }
    }

    /**
     * Empty ids and duplicate keys are ignored, so each key appears at most once. add("p1","c9")
     * stores "p1+c9".
     */
    public void add(String postId, String commentId) {
        if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(commentId)) {
            return;
        }

        String key = postId + "+" + commentId;
        for (String e : entries) {
            if (!TextUtils.isEmpty(e) && e.equals(key)) {
                return;
            }
        }
        entries.add(key);
    }

    /**
     * indexOf finds the single stored copy. An absent key is a no-op.
     */
    public void removeEntry(String postId, String commentId) {
        if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(commentId)) {
            return;
        }

        String entry = postId + "+" + commentId;
        int pos = entries.indexOf(entry);
        if (pos < 0) {
            return;
        }
        entries.remove(pos);
    }

    /**
     * Builds the key the same way as add, so both must keep the same "+" joining.
     */
    public boolean containsEntry(String postId, String commentId) {
        if (TextUtils.isEmpty(postId) || TextUtils.isEmpty(commentId)) {
            return false;
        }

        String key = postId + "+" + commentId;
        for (String e : entries) {
            if (!TextUtils.isEmpty(e) && e.equals(key)) {
                return true;
            }
        }
        return false;
    }

    public void setFavor(final String threadId, final String commentId, long uid, final boolean favor,
                         final LikeResultListener listener) {
        // The vote value is 1 for a like and 0 for an unlike.
        CommentStats.VoteApi.vote(threadId, commentId, uid, favor ? 1 : 0, new JsonListener() {
            @Override
            public void onLoad(JSONObject obj) {
                if (obj == null) {
                    if (listener != null) {
                        listener.onFail("");
                    }
                    return;
                }
                try {
                    // When the response has no "status" field, neither onResult nor onFail is
                    // called.
                    if (obj.has("status")) {
                        int status = obj.getInt("status");
                        if (status == 0) {
                            if (favor) {
                                getInstance().add(threadId, commentId);
                            } else {
                                getInstance().removeEntry(threadId, commentId);
                            }

                            if (listener != null) {
                                listener.onResult(threadId, commentId, favor);
                            }
                        } else if (status == 564) {
                            getInstance().add(threadId, commentId);
                            if (listener != null) {
                                listener.onResult(threadId, commentId, true);
                            }
                        } else {
                            if (listener != null) {
                                listener.onFail("");
                            }
                        }
                    }
                } catch (JSONException e) {
                    if (listener != null) {
                        listener.onFail("");
                    }
                }
            }

            @Override
            public void onFailed(String message) {
                if (listener != null) {
                    listener.onFail(message);
                }
            }
        });
    }
}
