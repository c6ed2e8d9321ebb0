/*
 * Click handler that opens the add-comment view of the comment detail view with its detail data
 * and the current comment's user name. It does nothing when detail data is null, and it sends no
 * log.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$25 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView detailView;

    public CommentDetailView$25(final CommentDetailView detailView) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = detailView;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.detailView = detailView;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // Detail data is checked on each click. The comment must be non-null whenever detail
            // data is present, since its user name is read without a check; null goes in as the
            // second argument.
            if (CommentDetailView.getDetailData(detailView) != null) {
                detailView.showAddCommentView(CommentDetailView.getDetailData(detailView), null,
                        CommentDetailView.getComment(detailView).getUserName());
            }
        }
    }
}
