// Stand-in for the Weibo SDK's web sign-in/share page (com.sina.weibo.sdk.web), which is not served:
// the app only names its class, to know the page when it closes. Opened, it shows the URL it was
// given in a web view.
package com.sina.weibo.sdk.web;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class WeiboSdkWebActivity extends Activity {
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent() != null ? getIntent().getStringExtra("url") : null;
        if (url != null) {
            webView.loadUrl(url);
        }
    }
}
