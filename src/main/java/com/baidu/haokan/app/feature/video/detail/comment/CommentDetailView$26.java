/*
 * Click handler that opens the author page UgcActivity for the comment shown in the comment detail
 * view, using the comment's appid and the source "detail".
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$26 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView detailView;

    public CommentDetailView$26(final CommentDetailView detailView) {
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
            // Both checks must pass: a null comment, or an appid that is null or empty
            // (TextUtils.isEmpty covers both), makes the click do nothing. The view's app context
            // is the context the activity is started from.
            if (CommentDetailView.getComment(detailView) != null
                    && !TextUtils.isEmpty(CommentDetailView.getComment(detailView).getAppid())) {
                UgcActivity.startUgcActivity(CommentDetailView.getAppContext(detailView),
                        CommentDetailView.getComment(detailView).getAppid(), "detail");
            }
        }
    }
}
