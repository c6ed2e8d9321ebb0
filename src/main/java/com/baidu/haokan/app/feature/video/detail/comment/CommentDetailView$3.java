/*
 * Like and unlike listener for the comment in the enclosing CommentDetailView. Each callback
 * checks the network first; when offline it shows a toast and changes nothing. When online it
 * changes the comment's stored like count and redraws the count view from that stored value. It
 * then sends a vote through the CommentVoter singleton with a DefaultVoteCallback and logs a KPI
 * event. Like and unlike differ in the count step, the colour flag, the context used and the vote
 * flag (1 or 0).
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.detail.comment.CommentTextHelper;
import com.baidu.haokan.app.feature.detail.comment.CommentVoter;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.baidu.haokan.widget.likebutton.LikeListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class CommentDetailView$3 implements LikeListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    /**
     * If the interceptor's flag has bit 1 set, it takes over construction and this$0 stays unset.
     */
    public CommentDetailView$3(CommentDetailView this$0) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$0;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
    }

    @Override // com.baidu.haokan.widget.likebutton.LikeListener
    public void onLike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        // Any non-null interceptor result replaces the whole like handling.
        if (interceptable != null && interceptable.invokeL(1048576, this, likeButton) != null) {
            return;
        }
        // The network check runs before any state change, so an offline tap leaves both the count
        // and its colour untouched.
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.no_network);
            return;
        }
        // The count goes up by one, so 7 becomes 8. The text on the next line is set from the
        // value read back from the comment.
        CommentDetailView.accessComment(this.this$0).setLikeCount(CommentDetailView.accessComment(this.this$0).getLikeCount() + 1);
        CommentTextHelper.setLikeCountText(CommentDetailView.accessLikeCountView(this.this$0), CommentDetailView.accessComment(this.this$0).getLikeCount());
        // true is passed on like and false on unlike; CommentTextHelper decides what each value
        // draws.
        CommentTextHelper.setTextColorGray(CommentDetailView.accessLikeCountView(this.this$0), true);
        // Like votes use the context from accessLikeContext, while unlike votes use
        // accessUnlikeContext. The final argument 1 marks a like.
        CommentVoter.getInstance().voteCommentWithFlag(CommentDetailView.accessLikeContext(this.this$0), CommentDetailView.accessComment(this.this$0), new CommentVoter.DefaultVoteCallback(), true, 1);
        KPILog.sendLikeLog("detail", "comment_detail", CommentDetailView.accessComment(this.this$0).getVid(), "", "video", "comment_zone", -1, "");
    }

    @Override // com.baidu.haokan.widget.likebutton.LikeListener
    public void onUnlike(LikeButton likeButton) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(1048577, this, likeButton) != null) {
            return;
        }
        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
            MToast.showToastMessage(R.string.no_network);
            return;
        }
        // The count is clamped at zero. A stored count of 0 gives -1 here, which is reset to 0, so
        // an unlike never shows a negative number.
        int likeCount = CommentDetailView.accessComment(this.this$0).getLikeCount() - 1;
        if (likeCount < 0) {
            likeCount = 0;
        }
        CommentDetailView.accessComment(this.this$0).setLikeCount(likeCount);
        CommentTextHelper.setLikeCountText(CommentDetailView.accessLikeCountView(this.this$0), CommentDetailView.accessComment(this.this$0).getLikeCount());
        CommentTextHelper.setTextColorGray(CommentDetailView.accessLikeCountView(this.this$0), false);
        // The final argument 0 marks the cancelled like, matching the 1 sent by onLike.
        CommentVoter.getInstance().voteCommentWithFlag(CommentDetailView.accessUnlikeContext(this.this$0), CommentDetailView.accessComment(this.this$0), new CommentVoter.DefaultVoteCallback(), true, 0);
        KPILog.sendCancekLikeLog("detail", "comment_detail", CommentDetailView.accessComment(this.this$0).getVid(), "", "video", "comment_zone", -1, "");
    }
}
