/*
 * Shows a small transparent popup above an anchor view whose whole content is one tap target.
 * showWindow closes any open instance, installs a callback and positions the popup; tapping the
 * popup runs the callback and dismisses it. The callback checks the network, requests the report
 * categories for the given type through Pip, and opens the report screen with the item id and user
 * report type when categories come back.
 */
package com.zalretor.comment.view;

import com.lorvidor.elvetor.commonlib.NetworkUtils2;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.zalretor.android.foundation.speedy.okhttp.BaseRsp;
import com.zalretor.android.foundation.speedy.okhttp.RealRsp;
import com.zalretor.android.foundation.speedy.okhttp.RspCall;
import com.zalretor.android.lib.AppManger;
import com.zalretor.android.lib.core.base.param.ReportItemData;
import com.zalretor.android.lib.pip.Pip;
import com.zalretor.android.lib.pip.req.report.ReportCateGoryReq;
import com.zalretor.comment.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import retrofit2.Call;

public class ReportPopWindow extends PopupWindow{

    private Context context;
    private View root;
    private ReportCallBack reportCallBack;
    /**
     * Pip instance built from the application; used for the category request.
     */
    private Pip pip = new Pip(AppManger.getInstance().getApp());

    public ReportPopWindow(Context context) {
        this.context = context;
        root = LayoutInflater.from(context).inflate(R.layout.view_report_pop,null);
        setContentView(root);
        setOutsideTouchable(true);
        setTouchable(true);
        setBackgroundDrawable(new ColorDrawable(android.graphics.Color.TRANSPARENT));
        setWidth(DensityUtils.dp2px(context,78));
        setHeight(DensityUtils.dp2px(context,38));

        // Without a callback, a tap does nothing and the popup stays open.
        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(reportCallBack != null) {
                    reportCallBack.report();
                    ReportPopWindow.this.dismiss();
                }
            }
        });
    }

    /**
     * 举报回调
     */
    public interface ReportCallBack {
        void report();
    }

    public ReportPopWindow setReportCallBack(ReportCallBack callBack) {
        this.reportCallBack = callBack;
        return this;
    }

    public void showWindow(View parent, long id, int getReportType, int userReportType) {
        // Dismisses a popup that is already showing, so calling showWindow again re-shows it with
        // the new id and types.
        if(isShowing()) {
            dismiss();
        }

        setReportCallBack(new ReportCallBack() {
            @Override
            public void report() {
                // Without a network connection it shows a toast and sends no request.
                if (!NetworkUtils2.isAvailable(context)) {
                    ToastUtil.show(AppManger.getInstance().getApp().getApplicationContext(), "网络异常，请稍后重试");
                    return;
                }
                // The request body is the report type serialized as JSON.
                String s = new Gson().toJson(new ReportCateGoryReq(getReportType));
                Call<BaseRsp> call = pip.getApiReq().reportCategory(s);
                RspCall<RealRsp<ReportItemData[]>> tRspCall = new RspCall<RealRsp<ReportItemData[]>>(ReportItemData[].class) {
                    @Override
                    public void onReturn(RealRsp<ReportItemData[]> t) {
                        ReportItemData[] items = t.data;
                        List<ReportItemData> data = new ArrayList<>();
                        data.addAll(Arrays.asList(items));
                        // An empty category list opens nothing. Request errors below show a
                        // toast.
                        if (data.size() > 0) {
                            AppManger.getInstance().getN().gotoReport(data, id, userReportType, context);
                        }
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.show(AppManger.getInstance().getApp().getApplicationContext(), "网络异常，请稍后重试");
                    }
                };
                pip.asyncR(call, tRspCall);
            }
        });
        // showAsDropDown anchors at the parent's bottom-left. The x offset centers the popup: a
        // 300 px parent and a 234 px popup give 33. The y offset moves it up by the parent's and
        // the popup's heights minus 4 dp, so its bottom overlaps the parent's top by 4 dp.
        showAsDropDown(parent, (parent.getWidth()-this.getWidth())/2, -(parent.getHeight() + this.getHeight() - DensityUtils.dp2px(context,4)));
    }

}
