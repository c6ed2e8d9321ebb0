/*
 * Removes the rows for a given reply from a comment list held in a BaseMultipleAdapter and reports
 * the result through a two-step CommentCallback: onCommentPrepared before the change, then
 * onCommentUpdated with the outcome. loadComments wraps a caller's list in a fresh adapter, runs
 * updateAfterReply on it and copies the adapter's rows back into that list before passing the
 * update on. updateAfterReply finds the reply either as a top-level row or as a child under a
 * parent row, removes it from the adapter and from the parent's child list, and encodes what
 * happened in status.likeCount and status.isTop. removeChildReply removes one reply beneath a
 * known comment. CommentCallback has empty default bodies, so callers override only what they
 * need.
 */
package com.baidu.haokan.app.feature.comment.base.operation;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.comment.base.entity.CommentRequestEntity;
import com.baidu.haokan.app.feature.comment.base.entity.CommentStatus;
import com.baidu.haokan.app.feature.comment.base.action.CommentFavorCache;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.ChildCommentItem;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.List;

public class CommentListHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * updateAfterReply calls both callbacks directly, so by the time loadComments returns, list
     * already reflects the removal. With an empty replyId no callback fires and list is left as it
     * was passed in.
     */
    public static void loadComments(final Context context, final String replyId, final String parentId, final int commentCount,
                                    final boolean isHidden, final List<DetailComment> list,
                                    final CommentCallback commentCallback) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65536, null, new Object[]{context, replyId, parentId,
                Integer.valueOf(commentCount), Boolean.valueOf(isHidden), list, commentCallback}) != null) {
            return;
        }

        final BaseMultipleAdapter<DetailComment> baseMultipleAdapter = new BaseMultipleAdapter<>(context);
        baseMultipleAdapter.setData(list);
        updateAfterReply(replyId, parentId, commentCount, isHidden, baseMultipleAdapter, new CommentCallback() {
            public static Interceptable $ic;
            public transient FieldHolder $fh;

            @Override
            public void onCommentPrepared(CommentStatus commentStatus) {
                Interceptable interceptable = $ic;
                if ((interceptable == null || interceptable.invokeL(1048576, this, commentStatus) == null) &&
                        commentCallback != null) {
                    commentCallback.onCommentPrepared(commentStatus);
                }
            }

            @Override
            public void onCommentUpdated(CommentStatus commentStatus) {
                Interceptable interceptable = $ic;
                if (interceptable == null || interceptable.invokeL(1048577, this, commentStatus) == null) {
                    // keep the caller's list in sync with the adapter after the update
                    list.clear();
                    list.addAll(baseMultipleAdapter.getDataList());
                    if (commentCallback != null) {
                        commentCallback.onCommentUpdated(commentStatus);
                    }
                }
            }
        });
    }

    /**
     * Removes the reply whose id is replyId from the adapter and from detailComment's child list.
     * onCommentPrepared always fires first, even for empty arguments.
     */
    public static void removeChildReply(DetailComment detailComment, CommentRequestEntity commentRequestEntity, String replyId,
                                        BaseMultipleAdapter<DetailComment> baseMultipleAdapter, CommentCallback commentCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLLL(65537, null, detailComment, commentRequestEntity, replyId,
                baseMultipleAdapter, commentCallback) == null) {
            DetailComment matchedReply;
            // The same status object goes to onCommentPrepared and later to onCommentUpdated, so
            // its fields change between the two calls.
            CommentStatus commentStatus = new CommentStatus();
            commentStatus.isLiked = false;


            if (commentCallback != null) {
                commentCallback.onCommentPrepared(commentStatus);
            }

            // Returns after onCommentPrepared without calling onCommentUpdated, so callers must
            // not wait for an update when replyId is empty or detailComment is null.
            if (TextUtils.isEmpty(replyId) || detailComment == null) {
                return;
            }
            // When replyId is the comment's own reply id, nothing is removed. The update fires with
            // isLiked true, which is the only path that sets it.
            if (detailComment.getReplyId().equals(replyId)) {

                if (commentCallback != null) {
                    commentStatus.isAuthor = detailComment.isAuthor();
                    commentStatus.isLiked = true;
                    commentCallback.onCommentUpdated(commentStatus);
                }
                return;
            }
            DetailComment noMatch = null;
            int index = 0;
            // Linear scan in which the first row whose reply id equals replyId wins. If nothing
            // matches, matchedReply stays null.
            while (true) {
                // The row count is read again on each pass; an adapter with no rows leaves
                // matchedReply null straight away.
                if (index >= baseMultipleAdapter.getDataCount()) {
                    matchedReply = noMatch;
                    break;
                }
                DetailComment row = baseMultipleAdapter.getDataList().get(index);
                if (replyId.equals(row.getReplyId())) {
                    matchedReply = row;
                    break;
                }
                index++;
            }

            if (matchedReply != null) {
                // The same object is removed from the adapter and from the child list. List.remove
                // matches by equals, so if the reply is absent from the child list that list stays
                // unchanged, yet the count below still drops by one.
                baseMultipleAdapter.removeData(matchedReply);

                detailComment.getChildCommentList().remove(matchedReply);
                // Clamped at zero, so a count of 0 stays 0 rather than becoming -1; the reply
                // count is set to the same value.
                int childCount = detailComment.getChildCount() - 1;
                if (childCount < 0) {
                    childCount = 0;
                }
                detailComment.setChildCount(childCount);
                detailComment.setReplyCount(childCount);
                commentStatus.isAuthor = detailComment.isAuthor();

            }
            // Fires whether or not a row matched; isAuthor is filled in only on a match and
            // otherwise keeps the value a new CommentStatus holds.
            if (commentCallback != null) {
                commentStatus.isLiked = false;
                commentCallback.onCommentUpdated(commentStatus);
            }
        }
    }

    /**
     * The result code in status.likeCount works out as follows: 0 means nothing was found; 1 means
     * a top-level row with no reply-to items was removed; 2 means the first phase found the row
     * and derived a parentId; 3 means only the parent row was found; 4 means a child row was
     * removed with a parentId supplied by the caller. isTop is true only when the second phase
     * removed a row.
     */
    public static void updateAfterReply(String replyId, String parentId,


                                         int commentCount, boolean isHidden,


                                         BaseMultipleAdapter<DetailComment> adapter,

                                         CommentCallback callback) {

        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeCommon(65538, null, new Object[]{replyId, parentId,
                Integer.valueOf(commentCount), Boolean.valueOf(isHidden), adapter, callback}) != null) {
            return;
        }

        boolean isTop = false;

        DetailComment childComment = null;

        DetailComment parentComment = null;

        // An empty replyId ends the call before onCommentPrepared, so neither callback fires.
        if (TextUtils.isEmpty(replyId)) return;


        CommentStatus status = new CommentStatus();

        status.replyId = replyId;

        status.parentId = parentId;

        status.isHidden = isHidden;

        status.commentCount = commentCount;




        // The prepared status carries the raw inputs; parentId, commentCount and the result fields
        // are overwritten before onCommentUpdated receives the same object.
        if (callback != null) callback.onCommentPrepared(status);


        boolean isAuthor = false;

        int likeCount = 0;



        // With no parentId, the reply is first looked up among the rows by its reply id or its
        // related reply id, and the first match wins.
        if (TextUtils.isEmpty(parentId)) {

            if (adapter.getDataCount() > 0) {
                for (DetailComment row : adapter.getDataList()) {
                    if (!TextUtils.isEmpty(replyId) && row != null && (replyId.equals(row.getRelateReplyId()) || replyId.equals(row.getReplyId()))) {
                        parentComment = row;
                        break;
                    }
                }

                if (parentComment != null) {

                    isAuthor = parentComment.isAuthor();

                    // The favor cache entry is looked up by the row's reply id and removed by the
                    // row's thread id.
                    if (parentComment.isAuthorFavor() && CommentFavorCache.containsReply(parentComment.getReplyId())) {
                        CommentFavorCache.remove(parentComment.getThreadId());
                    }

                    // An empty parent id is set to "0" on the row itself, so the row is then
                    // treated as top level and keeps that value afterwards.
                    if (TextUtils.isEmpty(parentComment.getParentId())) {
                        parentComment.setParentId("0");
                    }
                    if ("0".equals(parentComment.getParentId())) {

                        // A top-level row with no reply-to items is removed outright (code 1).
                        // parentId stays empty, so the second phase below is skipped.
                        if (parentComment.getReplyToCommentItems() == null || parentComment.getReplyToCommentItems().size() <= 0) {

                            adapter.removeData(parentComment);
                            likeCount = 1;
                        } else {
                            likeCount = 2;
                            // Otherwise parentId becomes the first reply-to item's reply id, and
                            // the second phase then looks for that row as the parent.
                            parentId = parentComment.getReplyToCommentItems().get(0).replyId;
                        }

                    } else {
                        likeCount = 2;
                        parentId = parentComment.getParentId();
                    }
                }
            }
        }



        // The second phase runs when parentId was passed in or derived above. A single pass
        // records the last row matching replyId as childComment, and the last row whose reply id
        // equals parentId as parent, together with its index.
        if (!TextUtils.isEmpty(parentId) && adapter.getDataCount() > 0) {

            DetailComment parent = null;

            int parentIndex = -1;

            for (int i = 0; i < adapter.getDataList().size(); i++) {

                DetailComment row = adapter.getDataList().get(i);

                if (row != null && (replyId.equals(row.getReplyId()) || replyId.equals(row.getRelateReplyId()))) {

                    childComment = row;
                }

                if (row != null && parentId.equals(row.getReplyId())) {

                    parent = row;

                    parentIndex = i;

                }

            }
            if (parent != null) {


                if (childComment != null && !TextUtils.isEmpty(childComment.getRelateReplyId())) {

                    // From here on replyId means the child row's related reply id when it has one,
                    // so the child-list search below matches on that id.
                    replyId = childComment.getRelateReplyId();

                }
                if (parent.getChildCommentList() != null) {
                    DetailComment currentStatus = null;
                    for (int j = 0; j < parent.getChildCommentList().size(); j++) {
                        DetailComment detailComment = parent.getChildCommentList().get(j);
                        // Unlike the first phase, this search keeps the last matching child rather
                        // than the first.
                        if (detailComment != null && (replyId.equals(detailComment.getRelateReplyId()) ||
                                replyId.equals(detailComment.getReplyId()))) {
                            currentStatus = detailComment;
                        }
                    }

                    if (currentStatus != null) {
                        parent.getChildCommentList().remove(currentStatus);
                        int childCount = parent.getChildCount() - 1;
                        if (childCount < 0) {
                            childCount = 0;
                        }
                        parent.setChildCount(childCount);
                        parent.setReplyCount(childCount);
                    }
                }
                // Code 3 is set only if no earlier code exists; a code of 2 from the first phase
                // is kept.
                if (likeCount == 0) {
                    likeCount = 3;
                }
                // parentIndex comes from the same pass and is written before childComment is
                // removed, so it still points at the parent here.
                adapter.setItem(parentIndex, parent);
            }
            if (childComment != null) {
                // A found child row raises code 0 or 3 to 4 and is removed from the adapter; code
                // 2 is kept.
                if (likeCount == 0 || likeCount == 3) {
                    likeCount = 4;
                }

                adapter.removeData(childComment);

                isTop = true;
            }

        }
        status.isAuthor = isAuthor;
        status.parentId = parentId;
        status.likeCount = likeCount;
        status.isTop = isTop;
        int commentIndex;
        // calculateIndex gets true as its last argument only when parentId is set and a row was
        // removed in the second phase; for example code 4 passes true, while code 3 (parent only)
        // passes false.
        if (!TextUtils.isEmpty(parentId) && isTop) {
            commentIndex = CommentIndexCalculator.calculateIndex(commentCount, isHidden, false, true);
        } else {
            commentIndex = CommentIndexCalculator.calculateIndex(commentCount, isHidden, false,
                    false);
        }
        // The update therefore carries the computed index in commentCount, not the input count
        // that onCommentPrepared saw.
        status.commentCount = commentIndex;
        if (callback != null) {
            callback.onCommentUpdated(status);

        }
    }

    /**
     * 评论操作回调
     */
    public static abstract class CommentCallback {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        /**
         * With an interceptable set, construction goes through an init context, and the body hook
         * runs with this bound only when bit 1 of the returned flag is set.
         */
        public CommentCallback() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                interceptable.invokeUnInit(65536, newInitContext);
                int flag = newInitContext.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                }
            }
        }

        /**
         * Does nothing by default; called before the list is changed.
         */
        public void onCommentPrepared(CommentStatus commentStatus) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048576, this, commentStatus) == null) {
            }
        }

        /**
         * Does nothing by default; called after the change, with the same status object now
         * holding the result.
         */
        public void onCommentUpdated(CommentStatus commentStatus) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeL(1048577, this, commentStatus) == null) {
            }
        }
    }
}
