/*
 * Toggles one comment between its full text and its five-line collapsed form when the "show more"
 * view is tapped. The current mode is read from the comment's isExpand flag and the flipped mode
 * is written back to it. The layout runnable in this package reads the same flag, so rebinding the
 * row keeps the user's choice.
 */
package com.baidu.haokan.app.feature.detail.comment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.context.DayNightHelper;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.CommentViewHolder2;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class CommentDetailActivity$CommentListAdapter$2 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity.CommentListAdapter adapter;
    public DetailComment detailComment;
    public CommentViewHolder2 viewHolder;

    public CommentDetailActivity$CommentListAdapter$2(CommentDetailActivity.CommentListAdapter adapter, DetailComment detailComment,
            CommentViewHolder2 viewHolder) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{adapter, detailComment, viewHolder};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // On bit 1 of the flag the interceptor's init body stands in for the field assignments
            // below.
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
        // Not expanded yet: the tap expands. The toggle is hidden in this branch, so a collapse
        // can only come from a tap on the toggle while it is visible.
        if (!this.detailComment.isExpand()) {
            this.viewHolder.showMoreView.setVisibility(View.GONE);
            // Turning single-line off lifts the max-lines cap, and the null ellipsize drops the
            // ellipsis, which together reveal every line.
            this.viewHolder.contentView.setSingleLine(false);
            this.viewHolder.contentView.setEllipsize(null);
            // Stored on the model rather than the view so the choice survives view recycling and
            // the layout runnable restores it.
            this.detailComment.setExpand(true);
            this.viewHolder.contentView.invalidate();
        } else {
            this.viewHolder.showMoreView.setVisibility(View.VISIBLE);
            // The same five lines and end ellipsis used by the layout runnable, so both paths
            // produce one identical collapsed look.
            this.viewHolder.contentView.setMaxLines(5);
            this.viewHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);
            this.viewHolder.showMoreView.setText("显示全部");
            // Cleared before the redraw so the model and the view agree on the collapsed mode.
            this.detailComment.setExpand(false);
            // The arrow is re-set through DayNightHelper with the activity context so it matches
            // the current theme after collapsing.
            DayNightHelper.setDrawableRight(this.adapter.activity.mContext, this.viewHolder.showMoreView, R.drawable.comment_arrow_down);
            this.viewHolder.contentView.invalidate();
        }

    }
}
