/*
 * Exposes a JavaScript bridge named Xsw to web pages: attachWebView turns on JavaScript and
 * registers an instance holding the application context and the WebView. When page script calls
 * Xsw.wgz, its argument, the WebView's current URL, the device CUID and the logged-in UID are
 * packed into JSON and handed with the context to FH.xgz, whose string goes back to the page. Any
 * exception or error along the way returns an empty string instead.
 */
package com.baidu.haokan.utils;

import android.annotation.TargetApi;
import android.content.Context;
import android.os.Build;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.sofire.ac.FH;

import common.device.CuidHelper;

import org.json.JSONObject;

public class XSWJavascriptInterface {
    public Context mContext;
    public WebView mWebView;

    public XSWJavascriptInterface() {
    }

    public XSWJavascriptInterface(Context context, WebView webView) {
        this.mContext = context;
        this.mWebView = webView;
    }

    @TargetApi(Build.VERSION_CODES.JELLY_BEAN_MR1)
    public static void attachWebView(WebView webView) {
        try {
            Context ctx = webView.getContext().getApplicationContext();
            // The check admits API 17 and later, where page script can reach only methods marked
            // @JavascriptInterface, such as wgz.
            if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                webView.getSettings().setJavaScriptEnabled(true);
                webView.addJavascriptInterface(new XSWJavascriptInterface(ctx, webView), "Xsw");
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // 方法名由页面 JS 通过 Xsw.wgz 调用
    @JavascriptInterface
    public String wgz(String js) {
        return syncGetSdkZid(js);
    }

    private String syncGetSdkZid(String js) {
        String result = "";

        try {
            JSONObject extra = new JSONObject();
            String url = mWebView.getUrl();
            extra.put("js", js);
            extra.put("url", url);
            String c = wrapperGetCuid();
            String a = wrapperGetUid();
            extra.put("c", c);
            extra.put("a", a);

            result = FH.xgz(mContext, extra.toString()); // 顶层调用该接口获取sdk的ZID的值如果有需要
        } catch (Throwable e) {
        }

        return result;
    }

    public String wrapperGetCuid() {
        return CuidHelper.getCuid(Application.get());
    }

    public String wrapperGetUid() {
        return LoginController.getUID();
    }

}
