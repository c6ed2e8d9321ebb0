// Stand-in for the mini-app SDK's web page widget (com.baidu.swan.apps.core.slave), not served. It owns
// one kernel web view (NgWebView), puts it into the host's container and hands the page titles to the
// host's title callback. The callers name some members by the SDK's obfuscated letters: bsN() is the
// web view, b(container, view) attaches it, nY() tells whether the page runs full screen.
package com.baidu.swan.apps.core.slave;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.g.d;

public class SwanAppWebViewWidget {
    protected final Context mContext;
    private final NgWebView webView;
    private d titleCallback;

    public SwanAppWebViewWidget(Context context) {
        mContext = context;
        webView = new NgWebView(context);
        webView.setTitleListener(title -> {
            if (titleCallback != null) {
                titleCallback.bA(title);
            }
        });
    }

    public NgWebView bsN() {
        return webView;
    }

    public NgWebView getSailorWebView() {
        return webView;
    }

    public void b(FrameLayout container, View view) {
        if (container == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        container.addView(view, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT));
    }

    public boolean nY() {
        return false;
    }

    public void setTitleCallback(d callback) {
        titleCallback = callback;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void destroy() {
        webView.destroy();
    }
}
