/*
 * Pins a comment to the top of a comment list when the author favors it, and puts it back when the
 * favor is removed. The position the comment had before pinning is stored in CommentFavorCache so
 * it can be restored. updateFavor works on a BaseMultipleAdapter's data: it sets the flag on the
 * matching reply, unpins another favored comment, repositions the target through findFavorIndex,
 * then calls the callback. refreshFavorList runs the same steps on a plain list through a
 * temporary adapter. buildFavorOptions picks the menu labels from the cache state and the
 * comment's flag.
 */
package com.baidu.haokan.app.feature.comment.base.operation;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.baidu.rm.utils.AppContext;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class AuthorFavorHelper {

    /**
     * These labels are read once, when the class loads, from the app context's resources.
     */
    public static String deleteText =
            AppContext.get().getResources().getString(R.string.delete_text);

    public static String favorText =
            AppContext.get().getResources().getString(R.string.comment_author_favor);

    public static String cancelFavorText =
            AppContext.get().getResources().getString(R.string.comment_author_cancel_favor);

    public static String replaceFavorText =
            AppContext.get().getResources().getString(R.string.comment_author_replace_favor);

    public interface FavorCallback {
        void onFavorChanged(DetailComment reply);
    }

    public static void refreshFavorList(Context context,
                                        final List<DetailComment> list,
                                        String topId,
                                        String replyId, boolean isFavor) {
        final BaseMultipleAdapter<DetailComment> adapter = new BaseMultipleAdapter<>(context);
        adapter.setData(list);
        // The callback copies the adapter's reordered data back into the caller's list. It only
        // runs when updateFavor passes its guard.
        updateFavor(adapter, topId, replyId, isFavor, new FavorCallback() {
            @Override
            public void onFavorChanged(DetailComment reply) {
                list.clear();
                list.addAll(adapter.getDataList());
            }
        });
    }

    public static void updateFavor(BaseMultipleAdapter<DetailComment> adapter,
                                   String topId,
                                   String replyId,
                                   boolean isFavor,
                                   FavorCallback callback) {

        // With no adapter, an empty list or an empty replyId nothing changes and the callback is
        // not called.
        if (adapter != null
                && adapter.getDataList() != null
                && adapter.getDataList().size() != 0
                && !TextUtils.isEmpty(replyId)) {

            List<DetailComment> objectList = adapter.getDataList();

            DetailComment toFavor = null;
            DetailComment favored = null;

            if (objectList != null && !TextUtils.isEmpty(replyId)) {

                for (int i = 0; i < objectList.size(); i++) {
                    DetailComment temp = objectList.get(i);
                    // Tracks a favored comment other than the target; if several are flagged, the
                    // last one in the list is the one that gets moved.
                    if (!replyId.equals(temp.getReplyId()) && temp.isAuthorFavor()) {
                        favored = temp;
                    }
                    if (replyId.equals(temp.getReplyId())) {
                        // Every entry with this reply id gets the new flag; toFavor ends up as the
                        // last such entry.
                        temp.setAuthorFavor(isFavor);
                        toFavor = temp;
                    }
                }

                // When no entry matches replyId nothing moves, but the callback still runs, with
                // null.
                if (toFavor != null) {

                    // Move the previously favored comment back to its former place
                    if (favored != null) {
                        // The previous favorite is unflagged and reinserted at its cached slot, or
                        // at the default slot that findFavorIndex computes.
                        adapter.removeData(favored);
                        favored.setAuthorFavor(false);
                        adapter.addItem(findFavorIndex(objectList, topId, favored), favored);
                    }

                    if (toFavor.isAuthorFavor()) {
                        // The index is read before removal, so the cache keeps the slot the
                        // comment held before pinning; for example, a reply at index 4 is cached
                        // as 4 and moved to 0.
                        int index = adapter.getDataList().indexOf(toFavor);
                        adapter.removeData(toFavor);
                        CommentFavorCache.put(topId, replyId, index);
                        adapter.addItem(0, toFavor);
                    } else {
                        adapter.removeData(toFavor);
                        adapter.addItem(findFavorIndex(objectList, topId, toFavor), toFavor);
                        // The cache entry is cleared only after findFavorIndex has read it;
                        // clearing it first would always send the comment to the default slot.
                        CommentFavorCache.remove(topId);
                    }
                }

                if (callback != null) {
                    callback.onFavorChanged(toFavor);
                }
            }
        }
    }

    // Uses the cached position of the comment if it is valid, else the second slot (or the last one in short lists)
    public static int findFavorIndex(List<DetailComment> objectList, String topId, DetailComment toFavor) {
        // Worked values: size 5 gives default 1, size 2 gives 1, size 1 gives 0, and size 0 gives
        // -1, which is raised to 0 below.
        final int defaultIndex = objectList.size() <= 2 ? objectList.size() - 1 : 1;
        int index = CommentFavorCache.getValue(topId, toFavor.getReplyId());
        // A cached value of 0 or less, or one at or past the end, falls back to the default; for
        // example, size 5 with a cached 7 gives 1.
        if (index <= 0 || index >= objectList.size()) {
            index = defaultIndex;
        }
        if (index < 0) {
            index = 0;
        }
        return index;
    }

    /**
     * Looks up the cache by the comment's thread id. If there is an entry, a favored comment
     * offers cancel and any other comment offers replace; otherwise favor is offered. Delete is
     * always the second option.
     */
    public static List<String> buildFavorOptions(DetailComment comment) {
        List<String> resultList = new ArrayList<>();
        if (CommentFavorCache.containsKey(comment.getThreadId())) {
            if (comment.isAuthorFavor()) {
                resultList.clear();
                resultList.add(cancelFavorText);
                resultList.add(deleteText);
            } else {
                resultList.clear();
                resultList.add(replaceFavorText);
                resultList.add(deleteText);
            }
        } else {
            resultList.clear();
            resultList.add(favorText);
            resultList.add(deleteText);
        }
        return resultList;
    }
}
