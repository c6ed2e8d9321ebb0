/*
 * Click handler that opens the author page for the comment held by the enclosing
 * CommentDetailView. It reads the comment through CommentDetailView's static access methods at
 * click time, so it acts on whatever comment the view holds at that moment. It then starts
 * UgcActivity with the comment's app id and the source tag "detail".
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$27 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public CommentDetailView this$0;

    /**
     * When $ic is set, construction is offered to it first; if bit 1 of the returned flag is set,
     * the interceptor runs the init body and this$0 is never assigned.
     */
    public CommentDetailView$27(CommentDetailView this$0) {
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
        // A non-null interceptor result means the click was handled elsewhere. Otherwise the
        // comment must be non-null and have a non-empty app id, or the tap does nothing.
        if ((interceptable == null || interceptable.invokeL(1048576, this, v) == null) && CommentDetailView.accessComment(this.this$0) != null && !TextUtils.isEmpty(CommentDetailView.accessComment(this.this$0).getAppid())) {
            UgcActivity.startUgcActivity(CommentDetailView.accessUgcContext(this.this$0), CommentDetailView.accessComment(this.this$0).getAppid(), "detail");
        }
    }
}
