/*
 * Opens the add-comment view of the comment detail view, reached through its CommentDetailView$24
 * listener, which posts this runnable 500 ms after a response that has no list array at all.
 * Detail data is checked when the runnable runs, so a view without data by then opens nothing.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$24$2 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView$24 parent;

    public CommentDetailView$24$2(final CommentDetailView$24 parent) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = parent;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // The parent listener is kept to reach its detailView field when the delayed run happens.
        this.parent = parent;
    }

    @Override
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // The comment must be non-null whenever detail data is present, because its user name
            // is read without a check.
            if (CommentDetailView.getDetailData(parent.detailView) != null) {
                parent.detailView.showAddCommentView(CommentDetailView.getDetailData(parent.detailView), null,
                        CommentDetailView.getComment(parent.detailView).getUserName());
            }
        }
    }
}
