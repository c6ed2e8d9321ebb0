/*
 * Handles a confirmed delete of one comment. A click sends the delete request, shows a success
 * toast and then tells the supplied callback which position was removed. The comment, callback and
 * position are captured when the listener is built, so each listener instance acts on exactly one
 * comment.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import android.view.View;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.lorvidor.elvetor.R;

public class CommentDetailView$14 implements View.OnClickListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public DetailComment val$comment;
    public CommentActionCallback val$callback;
    public int val$position;
    public CommentDetailView this$0;

    public CommentDetailView$14(CommentDetailView this$0, DetailComment detailComment, CommentActionCallback commentActionCallback, int position) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[4];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = detailComment;
            args[2] = commentActionCallback;
            args[3] = position;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i1 = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$0 = this$0;
        this.val$comment = detailComment;
        this.val$callback = commentActionCallback;
        this.val$position = position;
    }

    @Override
    public void onClick(View v) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, v) == null) {
            // The call targets comment/v1/delete, with the thread id and reply id packed into a
            // single data parameter. Because the JsonListener is null, nothing here sees the
            // server's reply. The toast and callback below therefore run straight after this call,
            // whatever the outcome.
            HttpPoolManager.get(ApiConstant.getApiBase("comment/v1/delete"), ApiParams.create("data", "method=get&thread_id=" + this.val$comment.getThreadId() + "&reply_id=" + this.val$comment.getReplyId()), (JsonListener) null);
            MToast.showToastMessage(CommentDetailView.getReportContext(this.this$0).getString(R.string.del_comment_sccuess));
            // The callback is optional. When one is given, it receives the captured position boxed
            // as an Integer.
            if (this.val$callback != null) {
                this.val$callback.onSuccess(Integer.valueOf(this.val$position));
            }
        }
    }
}
