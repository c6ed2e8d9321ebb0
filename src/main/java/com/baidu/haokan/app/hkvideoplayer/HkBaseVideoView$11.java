/*
 * Passes comment-count changes from the full-screen comment list dialog to the video view. The
 * single callback hands the new count straight to HkBaseVideoView.updateCommentCount, unless $ic
 * takes the call and returns non-null.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.feature.comment.feature.fullscreen.FullScreenCommentListDialog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class HkBaseVideoView$11 implements FullScreenCommentListDialog.CommentCountListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public HkBaseVideoView this$0;

    public HkBaseVideoView$11(HkBaseVideoView view) {
        // Titan hot-fix hook: a patch may take over the constructor body
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = view;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        // Holds the view that receives the counts.
        this$0 = view;
    }

    @Override
    public void onCountChanged(int count) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeI(1048576, this, count) == null) {
            // count is passed unchanged with no range check here, so zero or negative values reach
            // updateCommentCount as they are.
            HkBaseVideoView.updateCommentCount(this$0, count);
            return;
        }
    }
}
