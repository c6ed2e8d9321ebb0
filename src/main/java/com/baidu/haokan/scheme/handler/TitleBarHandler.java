/*
 * Shows or hides the title bar of the calling web view activity according to the page's
 * titleBar_status value. setTitleBarVisible casts the context to whichever of the two web view
 * activities it is and calls that activity's handleTitleBar.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.rm.utils.LogUtils;

/**
 * 描述:webview页面显示隐藏titlebar
 */

public class TitleBarHandler extends BaseSchemeMatcher {
    @Override
    public boolean handle(Context context, SchemeBuilder builder) {
        if (context == null || builder == null) {
            return false;
        }
        // Any other context is logged and refused before the status is even read.
        if (!(context instanceof WebViewActivity) && !(context instanceof SailorWebViewActivity)) {
            LogUtils.d("SwanHostImpl", "context is not webView/sailor Activity");
            return false;
        }
        String titleBarStatus = builder.getExtraValue("titleBar_status");
        LogUtils.d("SwanHostImpl", "titleBarStatus: " + titleBarStatus);

        if (TextUtils.isEmpty(titleBarStatus)) {
            return false;
        }
        // Only status "0" passes true; "1" or any other non-empty value passes false. The method
        // returns false on this path as well as on the refusals above.
        setTitleBarVisible(TextUtils.equals("0", titleBarStatus), context);
        return false;
    }

    private void setTitleBarVisible(boolean visible, Context context) {
        if (context instanceof WebViewActivity) {
            ((WebViewActivity) context).handleTitleBar(visible);
        } else if (context instanceof SailorWebViewActivity) {
            ((SailorWebViewActivity) context).handleTitleBar(visible);
        }
    }
}
