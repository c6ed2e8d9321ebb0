/*
 * Applies a finished comment report to the list and defines the callback shape for report flows.
 * markReportSuccess marks the matching DetailComment as reported and writes it back through
 * setItem, so the adapter holds the updated row. ReportCallback supplies defaults: submitReport
 * returns false and the two outcome hooks do nothing, so subclasses override the ones they use.
 */
package com.baidu.haokan.app.feature.comment.base.operation;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.widget.recyclerview.multilayout.BaseMultipleAdapter;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.util.ArrayList;

/**
 * 评论举报相关
 */
public class CommentReportHelper {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Runs only when success is true. It then flags the first row whose thread id and reply id both
     * match a successful request, refreshes that row, and stops. A null or unsuccessful request
     * changes nothing.
     */
    public static void markReportSuccess(boolean success, ReportRequest reportRequest, BaseMultipleAdapter<DetailComment> baseMultipleAdapter) {
        Interceptable interceptable = $ic;
        // Both the success argument and reportRequest.success must be true. The request's null and
        // success checks sit inside the loop, so a null or failed request just runs through every
        // row without a change.
        if ((interceptable == null || interceptable.invokeCommon(65536, null, new Object[]{Boolean.valueOf(success), reportRequest, baseMultipleAdapter}) == null) && success) {
            for (int i = 0; i < baseMultipleAdapter.getDataList().size(); i++) {
                DetailComment detailComment = baseMultipleAdapter.getDataList().get(i);
                // TextUtils.equals treats two nulls as equal, so a row and a request that both
                // lack a thread id still match on that field.
                if (reportRequest != null && reportRequest.success && TextUtils.equals(detailComment.getThreadId(), reportRequest.threadId) && TextUtils.equals(detailComment.getReplyId(), reportRequest.replyId)) {
                    detailComment.setReportSuccess(true);
                    // The same object is written back at index i, so the adapter is handed the
                    // changed row at its current position.
                    baseMultipleAdapter.setItem(i, detailComment);
                    return;
                }
            }
        }
    }

    /**
     * Base callback for report flows; each method asks $ic first and otherwise runs the default
     * body below.
     */
    public static abstract class ReportCallback {
        public static Interceptable $ic;
        public transient FieldHolder $fh;

        public ReportCallback() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext newInitContext = TitanRuntime.newInitContext();
                interceptable.invokeUnInit(65536, newInitContext);
                int flag = newInitContext.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    newInitContext.thisArg = this;
                    interceptable.invokeInitBody(65536, newInitContext);
                }
            }
        }

        /**
         * Returns false by default and ignores all four arguments.
         */
        public boolean submitReport(ArrayList<ReportBean> arrayList, String str, String str2, CommentReporter commentReporter) {
            Interceptable interceptable = $ic;
            InterceptResult invokeLLLL;
            if (interceptable == null || (invokeLLLL = interceptable.invokeLLLL(1048576, this, arrayList, str, str2, commentReporter)) == null) {
                return false;
            }
            return invokeLLLL.booleanValue;
        }

        /**
         * Does nothing by default.
         */
        public void onReportSucceeded(boolean success, ReportRequest reportRequest) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeZL(1048577, this, success, reportRequest) == null) {
            }
        }

        /**
         * Does nothing by default, and it receives the same success flag and request as
         * onReportSucceeded.
         */
        public void onReportFailed(boolean success, ReportRequest reportRequest) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeZL(1048578, this, success, reportRequest) == null) {
            }
        }
    }
}
