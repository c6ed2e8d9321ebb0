/*
 * Drives the report flow for a single comment. reportComment either shows a repeat toast or asks
 * the CommentReporter to start. The reporter then calls back into this presenter through the
 * ReportView methods, and the reason the user picks is sent back through report. An optional
 * ReportCallback can take over showing the reason list, and it hears each result before the thanks
 * toast.
 */
package com.baidu.haokan.app.feature.comment.base.action;

import android.content.Context;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.app.feature.video.detail.comment.report.CommentReporter;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportBean;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportRequest;
import com.baidu.haokan.app.feature.video.detail.comment.report.ReportView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.utils.DialogUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class CommentReportPresenter implements ReportView {
    public Context mContext;
    public CommentReporter reportManager;
    public ReportCallback reportCallback;

    public interface ReportCallback {
        /**
         * Returning true means the callback has handled the reason list itself, so showReportList
         * opens no dialog.
         */
        boolean submitReport(ArrayList<ReportBean> list, String threadId, String replyId, CommentReporter reporter);

        void onResult(boolean result, ReportRequest request);
    }

    public void setReportCallback(ReportCallback callback) {
        reportCallback = callback;
    }

    public CommentReportPresenter(Context context) {
        mContext = context;
        // The presenter passes itself as the ReportView, so the reporter's results arrive in
        // showReportList, onAlreadyReported and onReportResult.
        reportManager = new CommentReporter(mContext, this, false);
    }

    public boolean canReport() {
        return reportManager.hasReportContent();
    }

    public void reportComment(DetailComment comment) {
        // A comment already marked as reported successfully only gets the repetition toast, and no
        // report is started.
        if (comment.isReportSuccess()) {
            MToast.showToastMessage(mContext.getString(R.string.comment_report_repetition));
        } else {
            reportManager.resetRepeat();
            reportManager.startReport(comment.getThreadId(), comment.getReplyId());
        }
    }

    @Override
    public void showReportList(ArrayList<ReportBean> list, String threadId, String replyId) {
        if (reportCallback != null) {
            if (reportCallback.submitReport(list, threadId, replyId, reportManager)) {
                return;
            }
        }
        // The request is final so the dialog's click handler can fill it in later: the ids are set
        // now, and the reason only when an item is chosen.
        final ReportRequest request = new ReportRequest();
        request.threadId = threadId;
        request.replyId = replyId;
        DialogUtils.showReportDialog(mContext, R.layout.list_report_dialog, new DialogUtils.DialogItemClick() {
            @Override
            public void onItemClick(ReportBean bean) {
                request.reason = bean.reason;
                reportManager.report(request);
            }
        }, list);
    }

    @Override
    public void onAlreadyReported() {
        MToast.showToastMessage(mContext.getResources().getString(R.string.comment_report_repetition));
    }

    @Override
    public void onReportResult(boolean result, ReportRequest request) {
        // The callback runs before the thanks toast, and the toast is shown whether result is true
        // or false.
        if (reportCallback != null) {
            reportCallback.onResult(result, request);
        }
        MToast.showToastMessage(mContext.getResources().getString(R.string.comment_report_thanks_for));
    }
}
