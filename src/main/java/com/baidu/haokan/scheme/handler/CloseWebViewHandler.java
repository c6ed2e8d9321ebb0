/*
 * Answers a web page's request to close the page hosting it. When the request asks for it and
 * comes from one of the two web view activities, it reports success and finishes that activity.
 * Otherwise it reports error 902.
 */
package com.baidu.haokan.scheme.handler;

import android.content.Context;

import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.sailor.SailorWebViewActivity;
import com.baidu.haokan.scheme.base.BaseSchemeMatcher;
import com.baidu.haokan.scheme.builder.SchemeBuilder;

import org.json.JSONObject;

/**
 * 描述:关闭webview
 *
 */
public class CloseWebViewHandler extends BaseSchemeMatcher {

    @Override
    public boolean handle(Context context, SchemeBuilder builder) {

        // Both conditions must hold. A request without keep-open from a web view activity falls to
        // the 902 branch, the same as a call from any other context.
        if (builder.isKeepOpen() && (context instanceof WebViewActivity)) {
            JSONObject obj = new JSONObject();
            sendResult(builder, 0, "成功", obj);
            ((WebViewActivity) context).finish();

        } else if (builder.isKeepOpen() && (context instanceof SailorWebViewActivity)) {
            JSONObject obj = new JSONObject();
            sendResult(builder, 0, "成功", obj);
            ((SailorWebViewActivity) context).finish();
        } else {
            JSONObject obj = new JSONObject();
            sendResult(builder, 902, "非webview调用", obj);
        }

        // Returns true on every branch, including the 902 error.
        return true;
    }

}
