/*
 * Result callback for the author subscribe request started by CommentDetailView$8. On success it
 * logs a comment-subscribe KPI event with the comment's app id, reaching the view through
 * this$1.this$0. On failure it only offers the call to the interceptor, so with none set nothing
 * happens here.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.subscribe.model.SubscribeModel;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$8$1 implements SubscribeModel.SubscribeCallback2 {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * This field holds the click listener that created this callback; the view itself is
     * this$1.this$0.
     */
    public CommentDetailView$8 this$1;

    /**
     * Construction can be taken over by $ic when bit 1 of its flag is set, in which case this$1 is
     * not assigned.
     */
    public CommentDetailView$8$1(CommentDetailView$8 this$1) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            (context.initArgs = new Object[1])[0] = this$1;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.this$1 = this$1;
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onSuccess() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048577, this) == null) {
            // The app id is read when the callback fires, not when the request was made. If the
            // view's comment changed in between, the log carries the newer comment's id.
            KPILog.sendCommentSubscribeLog(false, false, CommentDetailView.accessComment(this.this$1.this$0).getAppid());
        }
    }

    @Override // com.baidu.haokan.app.feature.subscribe.model.SubscribeModel.SubscribeCallback2
    public void onFailed(String msg) {
        Interceptable interceptable = $ic;
        // The failure message goes only to the interceptor; no toast or log is produced otherwise.
        if (interceptable != null) {
            interceptable.invokeL(1048576, this, msg);
        }
    }
}
