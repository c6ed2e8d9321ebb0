/*
 * Builds JavaScript calls and runs them in an AdWebView. notifyVisibleRect formats a
 * visible-rectangle call and hands it to evaluateScript, which adds the javascript: prefix when it
 * is missing and picks evaluateJavascript or loadUrl by platform level.
 */
package com.baidu.haokan.ad.web;

import android.os.Build;
import android.text.TextUtils;
import android.webkit.WebView;

public class AdJsUtil {
    /**
     * For (0, 10, 720, 400) the script is NadJsControl.visibleRectChange(0,10,720,400); with no
     * spaces between the numbers.
     */
    public static void notifyVisibleRect(AdWebView webView, int x, int y, int width, int height) {
        StringBuilder builder = new StringBuilder();
        builder.append("NadJsControl.")
                .append("visibleRectChange(").append(x).append(",") .append(y)
                .append(",").append(width).append(",").append(height).append(");");
        evaluateScript(webView, builder.toString());
    }

    public static void evaluateScript(AdWebView webView, String script) {
        if (TextUtils.isEmpty(script)) {
            return;
        }

        if (!script.startsWith("javascript:")) {
            script = "javascript:" + script;
        }

        try {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                // This call is static, so it switches off contents debugging for every WebView in
                // the process, not just this one.
                WebView.setWebContentsDebuggingEnabled(false);
                webView.evaluateJavascript(script, null);
            } else {
                webView.loadUrl(script, null);
            }
        } catch (IllegalStateException e) {
            webView.loadUrl(script, null);
        }
    }
}
