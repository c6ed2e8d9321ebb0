/*
 * Inserts a newly posted comment or reply into a comment list held by a BaseMultipleAdapter and
 * reports a CommentPageState around the change. addComment puts a top-level comment at the top,
 * below a pinned first item, or adds a reply to the front of the child list of the thread that
 * holds its parent. prependComment simply puts a comment first. Both scroll back to the top when
 * the list is scrolled past it. loadComments runs addComment on a plain list through a temporary
 * adapter. Callbacks always run in order: onBeforeUpdate, then the change, then onAfterUpdate.
 */
package com.baidu.haokan.app.feature.comment.base.operation;

import android.content.Context;
import android.text.TextUtils;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.comment.base.entity.CommentPageState;
import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;

import java.util.ArrayList;
import java.util.List;

public class CommentListUpdater {

    /**
     * Both hooks are empty by default, so a subclass overrides only what it needs. Within one
     * update both hooks receive the same pageState instance.
     */
    public abstract static class CommentUpdateCallback {

        public void onBeforeUpdate(CommentPageState pageState) {
        }

        public void onAfterUpdate(CommentPageState pageState) {
        }
    }

    // Runs the update on a temporary adapter and copies its data back into the list.
    public static void loadComments(final Context context,
                                    final String listUrlKey,
                                    final String childUrlKey,
                                    DetailComment comment,
                                    String lastCommentId,
                                    boolean ugcCommentHasNext,
                                    int commentCount,
                                    boolean isSub,
                                    final List<DetailComment> list,
                                    final CommentUpdateCallback callback) {
        // Each URL key goes into its own request entity; addComment compares the two with equals
        // and leaves the list untouched when they differ.
        CommentRequestEntity entity = new CommentRequestEntity();
        entity.mUrlKey = listUrlKey;
        CommentRequestEntity childEntity = new CommentRequestEntity();
        childEntity.mUrlKey = childUrlKey;
        final BaseMultipleAdapter<DetailComment> adapter = new BaseMultipleAdapter<>(context);
        adapter.setData(list);
        // No RecyclerView or layout manager is passed, so scrollToItem does nothing on this path.
        addComment(entity, childEntity, comment, lastCommentId, ugcCommentHasNext, commentCount, isSub, adapter, null, null, new CommentUpdateCallback() {
            @Override
            public void onBeforeUpdate(CommentPageState pageState) {
                if (callback != null) {
                    callback.onBeforeUpdate(pageState);
                }
            }

            @Override
            public void onAfterUpdate(CommentPageState pageState) {
                // The list is copied back before the caller's onAfterUpdate runs, so the caller
                // already sees the new order there.
                list.clear();
                list.addAll(adapter.getDataList());
                if (callback != null) {
                    callback.onAfterUpdate(pageState);
                }
            }
        });
    }

    public static void addComment(CommentRequestEntity entity,
                                  CommentRequestEntity childEntry,
                                  DetailComment comment,
                                  String lastCommentId,
                                  boolean ugcCommentHasNext,
                                  int commentCount,
                                  boolean isSub,
                                  BaseMultipleAdapter<DetailComment> adapter, RecyclerView recyclerView, LinearLayoutManager layoutManager,
                                  CommentUpdateCallback callback) {
        CommentPageState pageState = new CommentPageState();
        pageState.parentId = lastCommentId;
        pageState.hasMore = ugcCommentHasNext;
        pageState.topComment = comment;
        pageState.isExpanded = isSub;
        pageState.commentCount = commentCount;

        if (callback != null) {
            callback.onBeforeUpdate(pageState);
        }

        List<DetailComment> list = adapter.getDataList();
        boolean isAuthorFavor = false;

        // A null list, a null comment or unequal entities skip the edit, but the callbacks and the
        // count adjustment still run.
        boolean canAddComment = list != null && comment != null && entity.equals(childEntry);
        if (canAddComment) {

            // Keep a pinned first item (author favor or item type 1) on top
            int deltaIndex = 0;
            if (adapter.getDataList().size() > 0) {
                DetailComment listHeader = adapter.getDataList().get(0);
                // An item of type 1 counts as pinned too; with a pinned head, new comments go to
                // index 1 instead of 0.
                isAuthorFavor = listHeader.isAuthorFavor() || listHeader.itemType == 1;
                if (isAuthorFavor) {
                    deltaIndex = 1;
                }
            }

            // An empty parent id marks a top-level comment: it is inserted and the list is
            // scrolled to position 0.
            if (TextUtils.isEmpty(lastCommentId)) {
                adapter.addItem(deltaIndex, comment);
                scrollToItem(recyclerView, adapter, layoutManager, 0);
            } else {

                // When ugcCommentHasNext is true the comment is also inserted as a row before the
                // parent search, so the same object can end up both as a row and in a child list.
                if (ugcCommentHasNext) {
                    adapter.addItem(deltaIndex, comment);
                }

                // Insert the reply into the thread holding its parent, be it the top comment or one of its children
                for (int i = 0; i < adapter.getDataList().size(); i++) {

                    boolean needBreak = false;

                    DetailComment tempComment = adapter.getDataList().get(i);
                    if (tempComment != null) {
                        ArrayList<DetailComment> listChildList = tempComment.getChildCommentList();
                        // The parent is the row itself: the reply is prepended to its children and
                        // both counts rise by one, unless the list already contains it according
                        // to DetailComment.equals.
                        if (lastCommentId.equals(tempComment.getReplyId())) {
                            needBreak = true;
                            if (!listChildList.contains(comment)) {
                                listChildList.add(0, comment);
                                tempComment.setChildCount(tempComment.getChildCount() + 1);
                                tempComment.setReplyCount(tempComment.getReplyCount() + 1);
                            }
                            adapter.setItem(i, tempComment);
                            break;
                        }

                        // The parent is one of this row's children: the reply still goes to the
                        // front of the top row's child list, not under that child, and the top
                        // row's counts rise.
                        for (int j = 0; j < listChildList.size(); j++) {
                            DetailComment tempChild = listChildList.get(j);
                            if (lastCommentId.equals(tempChild.getReplyId())) {
                                needBreak = true;
                                if (!listChildList.contains(comment)) {
                                    listChildList.add(0, comment);
                                    tempComment.setChildCount(tempComment.getChildCount() + 1);
                                    tempComment.setReplyCount(tempComment.getReplyCount() + 1);
                                }
                                adapter.setItem(i, tempComment);
                                break;
                            }
                        }

                        // The inner break only leaves the child loop; this flag ends the outer
                        // loop so that only the first matching thread is updated.
                        if (needBreak) {
                            break;
                        }
                    }
                }
            }
        }

        // isRoot is always true here, so in sub mode the count becomes +2 for a reply with more
        // pages and +1 otherwise; for example, 10 becomes 12 or 11. Outside sub mode it stays 10.
        pageState.commentCount = CommentIndexCalculator.calculateIndex(commentCount, isSub, true,
                !TextUtils.isEmpty(lastCommentId) && ugcCommentHasNext);

        if (callback != null) {
            callback.onAfterUpdate(pageState);
        }
    }

    /**
     * Puts the comment first with no pinned-item check and sets only parentId on the page state; a
     * null comment still triggers both callbacks.
     */
    public static void prependComment(
            DetailComment comment, String lastCommentId,
            BaseMultipleAdapter<DetailComment> adapter, RecyclerView recyclerView, LinearLayoutManager layoutManager,
            CommentUpdateCallback callback) {

        CommentPageState pageState = new CommentPageState();
        pageState.parentId = lastCommentId;

        if (callback != null) {
            callback.onBeforeUpdate(pageState);
        }
        if (comment != null) {
            adapter.addItem(0, comment);
            scrollToItem(recyclerView, adapter, layoutManager, 0);
        }
        if (callback != null) {
            callback.onAfterUpdate(pageState);
        }
    }

    /**
     * Adds one for a header row, then scrolls only when the first visible row is at or past the
     * target. For example, with a header and position 0 the target is 1: first visible 6 scrolls
     * to 1, while first visible 0 does nothing. When nothing is visible,
     * findFirstVisibleItemPosition returns NO_POSITION (-1), so no scroll happens.
     * scrollToPositionWithOffset with offset 0 aligns the target row to the top edge.
     */
    public static void scrollToItem(RecyclerView recyclerView, BaseMultipleAdapter adapter, LinearLayoutManager layoutManager, int position) {
        if (recyclerView != null && layoutManager != null) {
            int start = position;
            if (adapter.getHeaderCount() > 0) {
                start = position + 1;
            }
            int last = layoutManager.findFirstVisibleItemPosition();
            if (last >= start) {
                recyclerView.scrollToPosition(start);
                layoutManager.scrollToPositionWithOffset(start, 0);
            }
        }
    }
}
