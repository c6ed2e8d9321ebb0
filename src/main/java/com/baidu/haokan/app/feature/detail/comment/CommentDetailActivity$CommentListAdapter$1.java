/*
 * Decides whether a bound comment's text gets the five-line collapse with a "show more" toggle. It
 * reads the laid-out line count together with the comment's needExpand and isExpand flags. It then
 * sets the toggle's visibility, the text's line limit and ellipsizing, and the toggle's label and
 * arrow. The toggle listener in this package flips isExpand, and this runnable reapplies the
 * stored state on each run, so a recycled view holder shows the mode saved on its comment.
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

public class CommentDetailActivity$CommentListAdapter$1 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailActivity.CommentListAdapter adapter;
    public CommentViewHolder2 viewHolder;
    public DetailComment detailComment;

    public CommentDetailActivity$CommentListAdapter$1(CommentDetailActivity.CommentListAdapter adapter, CommentViewHolder2 viewHolder,
            DetailComment detailComment) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            // Titan hotfix hook: a patch may take over construction
            InitContext initContext = TitanRuntime.newInitContext();
            initContext.initArgs = new Object[]{adapter, viewHolder, detailComment};
            interceptable.invokeUnInit(65536, initContext);
            int flags = initContext.flag;
            // With bit 1 of the flag set, the interceptor runs the init body and none of the three
            // fields below are assigned.
            if ((flags & 1) != 0) {
                int extraFlag = flags & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.adapter = adapter;
        this.viewHolder = viewHolder;
        this.detailComment = detailComment;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may replace this body
        if (interceptable != null && interceptable.invokeV(1048576, this) != null) {
            return;
        }
        // getLineCount reflects the current layout and is 0 before one exists, so this check only
        // means something after the text is laid out. Example: 7 lines goes to the else branch; 3
        // lines with needExpand false hides the toggle; 3 lines with needExpand true still goes to
        // the else branch.
        if (this.viewHolder.contentView.getLineCount() <= 5 && !this.detailComment.isNeedExpand()) {
            this.viewHolder.showMoreView.setVisibility(View.GONE);
        } else {
            // The flag is sticky: once it is set, the first condition is false on every later run
            // for this comment, so the toggle stays whatever line count is measured then.
            this.detailComment.setNeedExpand(true);
            // Reapplies the mode stored on the comment, because a recycled holder may still carry
            // the other mode's settings.
            if (this.detailComment.isExpand()) {
                this.viewHolder.showMoreView.setVisibility(View.GONE);
                // setSingleLine(false) clears the five-line cap from the collapsed branch, and a
                // null ellipsize removes the trailing ellipsis, so the full text shows.
                this.viewHolder.contentView.setSingleLine(false);
                this.viewHolder.contentView.setEllipsize((TextUtils.TruncateAt)null);
                this.viewHolder.contentView.invalidate();
            } else {
                this.viewHolder.showMoreView.setVisibility(View.VISIBLE);
                // The collapsed mode shows five lines cut with an end ellipsis, the same five-line
                // threshold tested above.
                this.viewHolder.contentView.setMaxLines(5);
                this.viewHolder.contentView.setEllipsize(TextUtils.TruncateAt.END);
                this.viewHolder.showMoreView.setText("显示全部");
                // The down-arrow drawable is set through DayNightHelper with the activity context,
                // so it follows the current day/night theme.
                DayNightHelper.setDrawableRight(this.adapter.activity.mContext, this.viewHolder.showMoreView, R.drawable.comment_arrow_down);
                this.viewHolder.contentView.invalidate();
            }
        }

    }
}
