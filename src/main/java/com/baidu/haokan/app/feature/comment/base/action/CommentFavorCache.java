/*
 * Keeps a process-wide, in-memory map from a thread id to one (reply id, int value) entry, and
 * sends author-favor requests for a comment. Callers record state with put and remove, and read it
 * with containsKey, containsReply and getValue. requestFavor calls the author-favor API. On
 * success it reports the new state to the listener and shows a toast; it does not touch the map.
 * The static initializer creates the map, so it exists before any static method runs.
 */
package com.baidu.haokan.app.feature.comment.base.action;

import android.text.TextUtils;
import android.util.ArrayMap;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.rm.utils.AppContext;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;

import java.util.Map;

public class CommentFavorCache {

    public interface ItemCallback {
        void onItemUpdated(DetailComment comment);
    }

    public interface FavorListener {
        void onFavorChanged(DetailComment comment, boolean favor);

        void onFavorFailed(DetailComment comment, String msg);
    }

    /**
     * Keyed by thread id. Each thread holds at most one entry, so only one reply per thread can
     * have a stored value.
     */
    public static Map<String, FavorEntry> entries = null;

    /**
     * Replaces any earlier entry for the thread. For example, put("t1","r1",2) then
     * put("t1","r2",5) leaves only r2 with value 5.
     */
    public static void put(String threadId, String replyId, int value) {
        if (containsKey(threadId)) {
            remove(threadId);
        }
        entries.put(threadId, new FavorEntry(replyId, value));
    }

    public static void remove(String threadId) {
        entries.remove(threadId);
    }

    /**
     * Scans every entry in turn because the map is keyed by thread, not reply. A null or empty
     * reply id returns false without scanning.
     */
    public static boolean containsReply(String replyId) {
        if (TextUtils.isEmpty(replyId)) {
            return false;
        }
        for (FavorEntry entry : entries.values()) {
            if (replyId.equals(entry.replyId)) {
                return true;
            }
        }
        return false;
    }

    public static boolean containsKey(String threadId) {
        return entries.containsKey(threadId);
    }

    /**
     * Returns -1 as the no-value marker in three cases: either id is empty, the thread has no
     * entry, or the entry belongs to another reply. After put("t1","r1",2), getValue("t1","r2")
     * gives -1.
     */
    public static int getValue(String threadId, String replyId) {
        if (TextUtils.isEmpty(threadId) || TextUtils.isEmpty(replyId)) {
            return -1;
        }

        FavorEntry entry = entries.get(threadId);
        if (entry == null || !entry.replyId.equals(replyId)) {
            return -1;
        }
        return entry.value;
    }

    public static void requestFavor(final DetailComment comment, final int type, final FavorListener listener) {
        if (comment == null) {
            return;
        }
        CommentStats.AuthorFavorApi.requestAuthorFavor(comment.getThreadId(), comment.getReplyId(), type, new JsonListener() {
            @Override
            public void onLoad(JSONObject obj) {
                // A null body or any non-zero status goes through this callback's own onFailed,
                // which shows the fail toast and passes the fail string to onFavorFailed.
                if (obj == null || obj.optInt("status") != 0) {
                    onFailed(AppContext.get().getResources().getString(R.string.comment_author_favor_fail));
                    return;
                }
                // favor is false only when the sent type equals CommentStats.AuthorFavorApi.type.
                // That type therefore produces the cancel toast, and any other type produces the
                // favor toast.
                final boolean favor = type != CommentStats.AuthorFavorApi.type;
                if (listener != null) {
                    listener.onFavorChanged(comment, favor);
                }
                final String message_id = favor
                        ? AppContext.get().getResources().getString(R.string.comment_author_favor_success)
                        : AppContext.get().getResources().getString(R.string.comment_author_cancel_favor_success);
                MToast.showToastMessage(message_id);
            }

            @Override
            public void onFailed(String message) {
                final String message_id = AppContext.get().getResources().getString(R.string.comment_author_favor_fail);
                MToast.showToastMessage(message_id);
                if (listener != null) {
                    listener.onFavorFailed(comment, message);
                }
            }
        });
    }

    private static class FavorEntry {
        public String replyId;
        public int value;

        public FavorEntry(String replyId, int value) {
            this.replyId = replyId;
            this.value = value;
        }
    }

    static {
        entries = new ArrayMap<>();
    }
}
