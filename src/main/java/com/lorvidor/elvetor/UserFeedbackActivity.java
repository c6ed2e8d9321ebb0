/*
 * Shows a web feedback page inside a WebView. onCreate logs FeedBackEnter, sets up the WebView
 * with a loading dialog that onPageFinished dismisses, and then loads the page. Guests get a plain
 * GET, while logged-in users get a POST of their URL-encoded nickname, avatar and openid. Back
 * steps through the WebView history before leaving the screen, and the view follows the activity's
 * pause, resume and destroy.
 */
package com.lorvidor.elvetor;

import com.lorvidor.elvetor.uikit.app.BaseActivity;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.KeyEvent;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;

import com.lorvidor.elvetor.commonlib.ViewRecycler;
import com.lorvidor.elvetor.param.log.FeedBackEnter;
import com.lorvidor.elvetor.util.EventTracker;
import com.lorvidor.elvetor.util.UserInfoUtil;
import com.lorvidor.elvetor.uikit.dialog.UHDialog;

/**
 * description: 意见反馈
 */
public class UserFeedbackActivity extends BaseActivity {

    /**
     * Appended to the feedback page path in loadFeedbackUrl.
     */
    private String productId = "YOUR_PRODUCT_ID";

    private UHDialog loadingDialog;
    private WebView webView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStatusBarTransparent();
        setContentView(R.layout.activity_feed_back);
        EventTracker.getInstance(this).log(new FeedBackEnter());
        setupWebView();
        loadFeedbackUrl();
    }

    /**
     * 初始化webview设置
     */
    public void setupWebView() {
        // Shown before any loading starts, and stays up until the first onPageFinished dismisses
        // it.
        loadingDialog = (UHDialog) UHDialog.init()
                .setTheme(R.style.bar_web_dialog)
                .setLayoutId(R.layout.view_web_progress_dialog)
                .setShowBottom(false)
                .show(this.getSupportFragmentManager());
        webView = (WebView) findViewById(R.id.feed_webview);
        configWebSettings();
        webView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
            }
        });
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);

            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // onPageFinished runs for every page that finishes loading, not only the first.
                // The check skips the dismiss once the activity is finishing.
                if (loadingDialog != null && !UserFeedbackActivity.this.isFinishing()) {
                    loadingDialog.dismiss();
                }
            }
        });
    }

    /**
     * 设置webView
     */
    private void configWebSettings() {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        settings.setSupportZoom(true);
        settings.setBuiltInZoomControls(true);
        settings.setDisplayZoomControls(false);
        // Every load goes to the network instead of the cache, so the feedback page is always
        // fetched fresh.
        settings.setCacheMode(WebSettings.LOAD_NO_CACHE);
        settings.setAllowFileAccess(true);
        settings.setJavaScriptCanOpenWindowsAutomatically(true);
        settings.setLoadsImagesAutomatically(true);
        settings.setDefaultTextEncodingName("utf-8");
        settings.setDomStorageEnabled(true);
    }

    /**
     * 加载腾讯客服意见反馈页
     */
    public void loadFeedbackUrl() {
        String url = "https://support.qq.com/product/" + productId;
        // Guests get the page without any user fields. webView is set in setupWebView, which
        // onCreate calls first, and the null checks cover a call made after onDestroy.
        if (!UserInfoUtil.isLogin(this)) {
            if (webView != null) {
                webView.loadUrl(url);
            }
        } else {
            String openId = UserInfoUtil.getOpenId(this);
            String nickName = UserInfoUtil.getNickname(this);
            String headImg = UserInfoUtil.getAvatar(this);
            // Each value is URL-encoded before the fields are joined.
            String params = "nickname=" + encode(nickName) +
                    "&avatar=" + encode(headImg) +
                    "&openid=" + encode(openId);
            if (webView != null) {
                // postUrl sends params as the form body. Because every value has been URL-encoded,
                // the string is plain ASCII before getBytes is called.
                webView.postUrl(url, params.getBytes());
            }
        }
    }

    /**
     * String.valueOf turns a null into the text null before encoding, so a missing field is still
     * sent with that value. If UTF-8 is reported as unsupported, the raw value is returned without
     * encoding.
     */
    private static String encode(String value) {
        try {
            return URLEncoder.encode(String.valueOf(value), "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return String.valueOf(value);
        }
    }

    @Override
    protected void onResume() {
        // Keeps the page's running state in step with the activity.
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
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // While the WebView has history, back moves one page back and returns false without
        // calling super, so the activity stays open. Only with no history left does the key reach
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK
                && webView != null
                && webView.canGoBack()) {
            webView.goBack();
            return false;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onDestroy() {
        if (webView != null) {
            // Before ViewRecycler destroys the view, it is emptied and its history is cleared. The
            // field is then set to null, so the null checks in the other lifecycle methods skip
            // it.
            webView.loadDataWithBaseURL(null, "", "text/html", "utf-8", null);
            webView.clearHistory();
            ViewRecycler.destroyWebView(webView);
            webView = null;
        }
        super.onDestroy();
    }
}
