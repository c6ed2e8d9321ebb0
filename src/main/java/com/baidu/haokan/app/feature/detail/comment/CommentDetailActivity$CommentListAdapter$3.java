/*
 * Handles taps on a comment row's like area. If CommentVoter already has the comment liked, the
 * button is pinned to liked and a toast is shown. Otherwise, with a network available, the like is
 * applied optimistically: the button turns liked and is animated, and the model count is raised by
 * one and shown. The like area is then disabled and the vote is sent with a callback. That
 * callback re-enables the area on both outcomes and takes back the added like on failure.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.view.View;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.CommentViewHolder2;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.rm.utils.AnimationHelper;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class CommentDetailActivity$CommentListAdapter$3 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity.CommentListAdapter adapter;
    public DetailComment detailComment;
    public CommentViewHolder2 viewHolder;

    public CommentDetailActivity$CommentListAdapter$3(CommentDetailActivity.CommentListAdapter adapter, DetailComment detailComment,
            CommentViewHolder2 viewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{adapter, detailComment, viewHolder};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // When bit 1 of the flag is set, the interceptor's init body replaces the three
            // assignments below.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.adapter = adapter;
        this.detailComment = detailComment;
        this.viewHolder = viewHolder;
    }

    @Override
    public void onClick(View view) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeL(1048576, this, view) != null) {
            return;
        }
        // Checked before the network test, so an already-liked comment gets its toast even while
        // offline.
        if (CommentVoter.getInstance().isLiked(this.detailComment.getThreadId(), this.detailComment.getReplyId())) {
            // Re-asserts the liked look in case the recycled row was showing unliked; likeParent
            // is not disabled on this path.
            this.viewHolder.likeButton.setLiked(true);

            MToast.showToastMessage(this.adapter.activity.mContext.getString(R.string.comment_praise_already_toast));
        } else {
            // Tested before any change to the view or model, so an offline tap leaves nothing to
            // undo.
            if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                MToast.showToastMessage(R.string.no_network);
                return;
            }

            this.viewHolder.likeButton.setLiked(true);

            AnimationHelper.loadScaleAnimation(this.adapter.activity.mContext, this.viewHolder.likeButton).start();
            DetailComment comment = this.detailComment;
            // Optimistic increment, e.g. 10 becomes 11; the callback's onFailure subtracts one to
            // return it to 10.
            comment.setLikeCount(comment.getLikeCount() + 1);
            CommentTextHelper.setLikeCountText(this.viewHolder.likeCountView, this.detailComment.getLikeCount());
            // Disabled until the vote callback answers, which blocks a second vote and a second
            // increment for the same tap.
            this.viewHolder.likeParent.setClickable(false);
            // A new callback holds this listener, so it can reach the same holder, comment and
            // adapter when the result arrives.
            CommentVoter.getInstance().voteComment(this.adapter.activity.mContext, this.detailComment, new CommentDetailActivity$CommentListAdapter$3$1(this), 1);
        }

    }
}
