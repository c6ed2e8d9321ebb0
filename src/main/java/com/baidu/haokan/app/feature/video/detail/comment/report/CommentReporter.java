/*
 * Runs the comment-report flow. startReport stores the thread and reply ids, then either asks the
 * ReportView to show the reason list or, for a logged-out user, opens a login prompt whose success
 * callback repeats the same checks. The reason list is parsed from the "report_content" preference
 * string at construction and parsed again when it is empty. report sends the chosen ReportRequest
 * as one "data" parameter, and the JSON status picks the outcome. Status 0 sets mRepeat, so later
 * attempts go straight to onAlreadyReported until resetRepeat clears it.
 */
package com.baidu.haokan.app.feature.video.detail.comment.report;

import android.content.Context;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.app.feature.setting.PopupManager;
import com.baidu.haokan.app.feature.setting.ToastErrorHandler;
import com.baidu.haokan.external.login.ILoginListener;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.widget.dialog.LoadingDialog;
import com.baidu.rm.utils.PreferenceUtils2;
import com.google.gson.reflect.TypeToken;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.lang.reflect.Type;
import java.util.ArrayList;
import java.util.HashMap;

/**
 * @Description  用户执行举报操作使用的类
 */
public class CommentReporter {

    public String mThreadId;
    public String mReplyId;

    public Context mContext;

    /**
     * Set only by a status-0 response. While it is true, both startReport and the login success
     * path skip the list.
     */
    public boolean mRepeat = false;
    public boolean showLoading;

    public ArrayList<ReportBean> reportList;

    public LoadingDialog loadingDialog;

    public ReportView view;

    public CommentReporter(Context context, ReportView view, boolean showLoading) {
        // A failure here leaves loadingDialog null, and every later use checks for null.
        try {
            loadingDialog = new LoadingDialog(context);
        } catch (Exception e) {
            e.printStackTrace();
        }
        if (null != loadingDialog) {
            loadingDialog.setCancelable(true);
        }
        this.view = view;
        this.showLoading = showLoading;
        this.mContext = context;

        Type type = new TypeToken<ArrayList<ReportBean>>() {
        }.getType();
        // If the preference holds no usable list, reportList can end up null or empty.
        // hasReportContent and startReport both allow for that.
        reportList = (ArrayList<ReportBean>) GsonUtil.fromJson(PreferenceUtils2.getString("report_content"), type);
    }

    public boolean hasReportContent() {
        return reportList != null && reportList.size() > 0;
    }

    public void startReport(String thread_id, String reply_id) {
        // These ids are kept in fields so that loginListener can still use them once the login
        // prompt reports success.
        mThreadId = thread_id;
        mReplyId = reply_id;

        if (UserEntity.get().isLogin()) {
            if (mRepeat) {
                view.onAlreadyReported();
                return;
            }
            // Parse again only when the list is empty, in case the preference was filled after
            // this object was built.
            if (reportList == null || reportList.size() == 0) {
                Type type = new TypeToken<ArrayList<ReportBean>>() {
                }.getType();
                reportList = (ArrayList<ReportBean>) GsonUtil.fromJson(PreferenceUtils2.getString("report_content"), type);
            }
            view.showReportList(reportList, thread_id, reply_id);
        } else {
            //未登录，打开登录
            PopupManager.getInstance().openReportLogin(mContext, loginListener);
        }
    }

    /**
     * Mirrors the logged-in branch of startReport, using the stored ids. Cancelling the login does
     * nothing.
     */
    public ILoginListener loginListener = new ILoginListener(){
        @Override
        public void onSuccess() {
            if (mRepeat) {
                view.onAlreadyReported();
                return;
            }
            if (reportList == null || reportList.size() == 0) {
                Type type = new TypeToken<ArrayList<ReportBean>>() {
                }.getType();
                reportList = (ArrayList<ReportBean>) GsonUtil.fromJson(PreferenceUtils2.getString("report_content"), type);
            }
            view.showReportList(reportList, mThreadId, mReplyId);
        }

        @Override
        public void onCancel() {

        }
    };

    public void report(ReportRequest request) {
        sendReport(request);
    }

    private void sendReport(final ReportRequest request) {
        // The dialog is shown only when the caller asked for it. Both response callbacks dismiss
        // it if it is showing.
        if (loadingDialog != null && showLoading) {
            loadingDialog.show();
        }

        HashMap<String, String> map = new HashMap<String, String>();
        // Everything goes in a single "data" value. For example, threadId "t1", replyId "r2" and
        // reason 3 give "thread_id=t1&reply_id=r2&reason=3".
        map.put("data", buildParams(request));
        HttpPoolManager.get(ApiConstant.getApiBase(ApiConstant.API_COMMENT_REPORT), map,
                new JsonListener() {
                    @Override
                    public void onLoad(JSONObject jsonObject) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }

                        if (view != null && jsonObject != null) {
                            int status = jsonObject.optInt("status");
                            switch (status) {
                                // On success, block repeats, flag the request, tell the view, and
                                // post the request on EventBus with type 15011.
                                case 0:
                                    mRepeat = true;
                                    request.success = true;
                                    view.onReportResult(true, request);
                                    EventBus.getDefault().post(new TabParamBuilder().setObj(request).setType(15011));
                                    break;
                                // This tells the view the report already exists but leaves mRepeat
                                // false, so the next startReport shows the list again.
                                case 1:
                                    view.onAlreadyReported();
                                    break;
                                default:
                                    break;
                            }
                            // Any other status shows a toast taken from the response, falling back
                            // to "举报失败", for 2500 ms. A null view or body shows nothing.
                            if(status != 0 && status != 1) {
                                ToastErrorHandler.getInstance().showResponseToast(jsonObject, "举报失败",
                                        "report", 2500);
                            }
                        }
                    }

                    @Override
                    public void onFailed(String message) {
                        if (loadingDialog != null && loadingDialog.isShowing()) {
                            loadingDialog.dismiss();
                        }
                        // On a request failure, the failure message is shown as a toast for 1000
                        // ms.
                        ToastErrorHandler.getInstance().showTipToast(message, "", "", "report", "-1", true, 1000);
                    }
                }
        );
    }

    /**
     * Clearing the flag lets the same reporter show the reason list again.
     */
    public void resetRepeat() {
        mRepeat = false;
    }

    /**
     * Values are joined as they are, so a null id appears as the text "null".
     */
    private String buildParams(ReportRequest request) {
        StringBuilder sb = new StringBuilder();
        sb.append("thread_id=").append(request.threadId);
        sb.append("&");
        sb.append("reply_id=").append(request.replyId);
        sb.append("&");
        sb.append("reason=").append(request.reason);
        return sb.toString();
    }

}
