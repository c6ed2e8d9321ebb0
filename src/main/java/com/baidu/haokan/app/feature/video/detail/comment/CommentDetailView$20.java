/*
 * Resizes the author tag image of the comment detail view to the width and height the view holds
 * as dip strings, converting each to pixels with DisplayUtils.dip2px before applying them to the
 * image's layout params.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.widget.LinearLayout;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$20 implements Runnable {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView detailView;

    public CommentDetailView$20(final CommentDetailView detailView) {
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
    public void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            // Float.parseFloat throws NumberFormatException for a non-numeric string and
            // NullPointerException for null, so both strings must hold numbers such as "16" or
            // "16.5" when this runs; width and height take different contexts from the view.
            int width = DisplayUtils.dip2px(CommentDetailView.getShareContext(detailView),
                    Float.parseFloat(CommentDetailView.getBjhPicWidth(detailView)));
            int height = DisplayUtils.dip2px(CommentDetailView.getFeedContext(detailView),
                    Float.parseFloat(CommentDetailView.getBjhPicHeight(detailView)));
            // The cast needs the image's parent to be a LinearLayout; any other parent makes it
            // throw ClassCastException.
            LinearLayout.LayoutParams ps = (LinearLayout.LayoutParams) CommentDetailView.getAuthorTagImage(detailView)
                    .getLayoutParams();
            ps.width = width;
            ps.height = height;
            // Setting the params back makes the view request a new layout; changing the fields of
            // the object alone does not.
            CommentDetailView.getAuthorTagImage(detailView).setLayoutParams(ps);
        }
    }
}
