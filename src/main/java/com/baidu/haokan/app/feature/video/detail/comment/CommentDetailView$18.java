/*
 * Submits a comment report once the user picks a reason from a dialog list. The listener is built
 * around one ReportRequest. Each item click writes the chosen reason into that request and passes
 * it to the CommentDetailView's report presenter.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class CommentDetailView$18 implements DialogUtils.DialogItemClick {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ReportRequest val$reportRequest;
    public CommentDetailView this$0;

    public CommentDetailView$18(CommentDetailView this$0, ReportRequest reportRequest) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            context.initArgs = args;
            args[0] = this$0;
            args[1] = reportRequest;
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
        this.val$reportRequest = reportRequest;
    }

    @Override
    public void onItemClick(ReportBean data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, data) == null) {
            // The same request object is reused, so a second click overwrites the reason and sends
            // another report. The presenter is given this same object.
            this.val$reportRequest.reason = data.reason;
            CommentDetailView.getReportPresenter(this.this$0).report(this.val$reportRequest);
        }
    }
}
