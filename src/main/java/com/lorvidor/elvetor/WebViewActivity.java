/*
 * Hosts one web page whose URL comes from the launching intent's "url" extra, and keeps both the
 * first load and later link navigation on http or https hosts that are the partner domain or one
 * of its subdomains. onCreate shows a loading dialog, sets up the WebView and its client, then
 * reads and loads the URL, and the client dismisses the dialog when a page finishes. isPartnerUrl
 * is the one check used by both the first load and in-page navigation. The lifecycle overrides
 * pass resume and pause on to the WebView, and on destroy they blank the WebView and recycle it.
 */
package com.lorvidor.elvetor;

import com.lorvidor.elvetor.uikit.app.BaseActivity;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebResourceResponse;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lorvidor.elvetor.commonlib.ViewRecycler;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.statusbar.StatusBarUtil;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;

import java.util.Locale;

public class WebViewActivity extends BaseActivity {
    /**
     * Host suffix used by isPartnerUrl, which accepts the exact host or any subdomain of it.
     */
    private static final String PARTNER_DOMAIN = "partnersite.example";
    WebView webView;
    String currentUrl;
    final String TAG = "WevViewActivity";
    /**
     * Kept in a field so the WebViewClient can dismiss it in onPageFinished.
     */
    private UHDialog loadingDialog;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_feed_back);
        initWebView();
        loadUrlFromIntent();
    }


    public void initWebView() {
        // The dialog is shown before the WebView is set up so that it covers the page until the
        // first load finishes.
        loadingDialog = (UHDialog) UHDialog.init().setTheme(R.style.bar_web_dialog)
                .setLayoutId(R.layout.view_web_progress_dialog)
                .setShowBottom(false)
                .show(getSupportFragmentManager());
        webView = this.findViewById(R.id.feed_webview);
        StatusBarUtil.setup(getWindow());
        configWebSettings();
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Returning true cancels the navigation, so a link that leaves the partner domain
                // does nothing; partner links use the default handling and load in this WebView.
                if (isPartnerUrl(url)) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    return true;
                }
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // The isFinishing check skips dismissal once the activity is closing. The dialog
                // is dismissed on every finished page, not just the first.
                if (loadingDialog != null && !isFinishing()) {
                    loadingDialog.dismiss();
                }
                super.onPageFinished(view, url);

            }

            @Override
            public void onReceivedHttpError(WebView view, WebResourceRequest request,
                    WebResourceResponse errorResponse) {
                super.onReceivedHttpError(view, request, errorResponse);
            }

            @Override
            public void onReceivedError(WebView view, WebResourceRequest request,
                    WebResourceError error) {
                super.onReceivedError(view, request, error);
            }
        });
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });

    }

    private void configWebSettings() {
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        // A wide viewport together with overview mode fits the page to the screen width; zoom uses
        // gestures with no on-screen buttons.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setSupportZoom(true);
        webSettings.setBuiltInZoomControls(true);
        webSettings.setDisplayZoomControls(false);
        webSettings.setCacheMode(WebSettings.LOAD_NO_CACHE);//关闭webView缓存
        webSettings.setAllowFileAccess(true);
        webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
        webSettings.setLoadsImagesAutomatically(true);
        webSettings.setDefaultTextEncodingName("utf-8");
    }


    public void loadUrlFromIntent() {
        currentUrl = getIntent().getStringExtra("url");
        // Only a non-empty URL that fails isPartnerUrl is rejected: a toast is shown and the
        // activity closes. Any other value goes to loadUrl, and initWebView must already have run,
        // because a null webView means nothing is loaded.
        if (!TextUtils.isEmpty(currentUrl) && !isPartnerUrl(currentUrl)) {
            ToastUtil.show(this, "活动无法打开～");
            finish();
        } else {
            if (webView != null) {
                webView.loadUrl(currentUrl);
            }
        }
    }

    private static boolean isPartnerUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        Uri uri = Uri.parse(url);
        String scheme = uri.getScheme();
        String host = uri.getHost();
        if (host == null || !("https".equalsIgnoreCase(scheme) || "http".equalsIgnoreCase(scheme))) {
            return false;
        }
        // Lowercasing with Locale.ROOT makes a mixed-case host match whatever the device locale.
        host = host.toLowerCase(Locale.ROOT);
        return host.equals(PARTNER_DOMAIN) || host.endsWith("." + PARTNER_DOMAIN);
    }

    @Override
    protected void onResume() {
        if (webView != null) {
            webView.onResume();
        }
        super.onResume();
    }

    @Override
    protected void onPause() {
        if (webView != null) {
            webView.onPause();
        }
        super.onPause();
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Replacing the page with an empty document and clearing history comes before
            // recycling. Nulling the field makes the null checks in onResume and onPause skip the
            // view.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewRecycler.recycle(webView);
            webView = null;
        }
        super.onDestroy();
    }
}
