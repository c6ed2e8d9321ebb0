/*
 * Click listener that opens the video detail page linked from the comment. It acts only when the
 * comment's content type is "video" and its thread URL is non-empty. It then starts
 * VideoDetailActivity with that URL and the source tag "comment".
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$7 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    /**
     * If the interceptor's flag has bit 1 set, construction is handed to it and this$0 is left
     * unset.
     */
    public CommentDetailView$7(CommentDetailView this$0) {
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

    @Override // android.view.View.OnClickListener
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // Calling equals on the literal means a null content type simply fails the test
            // instead of throwing.
            if ("video".equals(CommentDetailView.accessComment(this.this$0).getContentType())) {
                String touchUrl = CommentDetailView.accessComment(this.this$0).getThreadUrl();
                // When the URL is null or empty the tap does nothing, and no page is opened.
                if (!TextUtils.isEmpty(touchUrl)) {
                    VideoDetailActivity.startVideoDetailActivity(CommentDetailView.accessVideoContext(this.this$0), touchUrl, "comment");
                }
            }
        }
    }
}
