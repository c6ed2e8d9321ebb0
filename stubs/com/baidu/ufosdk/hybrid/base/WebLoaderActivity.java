// Stand-in for the maker's feedback SDK (ufosdk) page, which no registry serves: it shows the help
// center's web page (the extra "help_center_url") in a WebView.
package com.baidu.ufosdk.hybrid.base;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebView;

public class WebLoaderActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        WebView webView = new WebView(this);
        setContentView(webView);
        String url = getIntent() != null ? getIntent().getStringExtra("help_center_url") : null;
        if (!TextUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }
}
