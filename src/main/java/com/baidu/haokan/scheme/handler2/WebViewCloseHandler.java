/*
 * Closes the web page that received the scheme and then posts a pay event carrying the scheme's
 * "nid" and the tab the page was opened from. It acts only when the context is a WebViewActivity
 * or a SailorWebViewActivity that is not already finishing, and it returns false in every case.
 */
package com.baidu.haokan.scheme.handler2;

import android.content.Context;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.external.pay.PayHelper;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

/**
 * 关闭当前webview页面，并以nid和来源tab通知
 */
public class WebViewCloseHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder schemeBuilder) {
        if (context == null || schemeBuilder == null) {
            return false;
        }
        if (context instanceof WebViewActivity) {
            WebViewActivity activity = (WebViewActivity) context;
            if (activity != null && !activity.isFinishing()) {
                // The previous tab is read before finish() and posted together with the nid. A
                // page that is already finishing is left alone and posts no event.
                String preTab = activity.getPreTab();
                activity.finish();
                PayHelper.postPayEvent(schemeBuilder.getExtraValue("nid"), preTab);
            }
        }

        if (context instanceof SailorWebViewActivity) {
            SailorWebViewActivity activity = (SailorWebViewActivity) context;
            if (!activity.isFinishing()) {
                String preTab = activity.getPreTab();
                activity.finish();
                PayHelper.postPayEvent(schemeBuilder.getExtraValue("nid"), preTab);
            }
        }
        return false;
    }
}
