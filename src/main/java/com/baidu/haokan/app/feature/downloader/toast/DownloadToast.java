/*
 * Shows a toast-like dialog anchored to the bottom of the screen with a string resource as its
 * text. Tapping the message opens the app centre scheme and sends a click log with the stored tab
 * and value. show dismisses the dialog itself three seconds later.
 */
package com.baidu.haokan.app.feature.downloader.toast;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.framework.BaseApplication;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class DownloadToast {
    public Dialog mDialog;
    public TextView mTextView;
    public String appCenterUrl = "baidulazymelon://my/appcenter";
    public String mTab;
    public String mValue;
    /**
     * mTab and mValue stay null unless makeToast or the caller sets them, so a click then logs
     * nulls.
     */
    public DownloadToast(Context context) {
        mDialog = new Dialog(context, R.style.download_toast);
        mDialog.getWindow().setGravity(Gravity.BOTTOM);
        View view = LayoutInflater.from(context).inflate(R.layout.toast_download, null, false);
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT,
                FrameLayout.LayoutParams.WRAP_CONTENT);
        // Lifts the message 100 dp above the bottom edge, converted to pixels for this context.
        params.bottomMargin = DisplayUtils.dip2px(context, 100);
        mDialog.addContentView(view, params);
        view.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                new SchemeBuilder("baidulazymelon://my/appcenter").handle(BaseApplication.get());
                KPILog.sendClickLog(mValue, mTab, null, null);
            }
        });
        mTextView = (TextView) view.findViewById(R.id.download_toast_text);

    }

    /**
     * resId must name a string resource, because it is passed to TextView.setText.
     */
    public static DownloadToast makeToast(Context context, int resId, String tab, String value) {
        DownloadToast downloadToast = new DownloadToast(context);
        downloadToast.mTextView.setText(resId);
        downloadToast.mTab = tab;
        downloadToast.mValue = value;
        return downloadToast;
    }

    public void show() {
        if (mDialog == null)
            return;

        mDialog.show();
        // Auto-dismiss after three seconds
        mTextView.postDelayed(new Runnable() {
            @Override
            public void run() {
                try {
                    if (mDialog != null && mDialog.isShowing()) {
                        mDialog.dismiss();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }, 3000);
    }
}
