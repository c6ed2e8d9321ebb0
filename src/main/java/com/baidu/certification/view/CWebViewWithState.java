/*
 * Wraps a WebView that has JavaScript and DOM storage on, with a 3 dp horizontal progress bar on
 * top. Its WebViewClient hands certification-scheme links to SchemeAnswer, whose result is run in
 * the page through runScript. Other navigations and page events go to the optional
 * WebViewClientCallback. The bar appears at page start only when top loading is enabled, and it
 * hides on finish or error. destroy must be the last call, since it tears down the inner WebView.
 */
package com.baidu.certification.view;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;

import com.baidu.certification.scheme.SchemeAnswer;
import com.baidu.certification.scheme.SchemeParse;
import com.baidu.certification.scheme.SchemeParseCallBack;

/**
 * The certification page's web view with a thin progress bar on top. The page talks to the app
 * through "bdrm://" links: each is answered by SchemeAnswer, and the answer (a script) runs in
 * the page. The other page events go to the WebViewClientCallback.
 */
public class CWebViewWithState extends RelativeLayout {

    public interface WebViewClientCallback {
        void onPageStarted(WebView view, String url, Bitmap favicon);

        void onPageFinished(WebView view, String url);

        boolean shouldOverrideUrlLoading(WebView view, String url);

        void onReceivedTitle(WebView view, String title);

        void onReceivedError(WebView view, int errorCode, String description, String failingUrl);
    }

    /**
     * Added full size before the bar, so the bar is drawn above it.
     */
    private final WebView mWebView;
    private final ProgressBar mProgressBar;
    private final SchemeAnswer mSchemeAnswer = new SchemeAnswer();
    private WebViewClientCallback mCallback;
    private boolean mTopLoadingEnable;

    public CWebViewWithState(Context context) {
        this(context, null);
    }

    public CWebViewWithState(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    @SuppressLint("SetJavaScriptEnabled")
    public CWebViewWithState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mWebView = new WebView(context);
        addView(mWebView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        mProgressBar = new ProgressBar(context, null, android.R.attr.progressBarStyleHorizontal);
        mProgressBar.setMax(100);
        mProgressBar.setVisibility(GONE);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                (int) (3 * context.getResources().getDisplayMetrics().density));
        lp.addRule(ALIGN_PARENT_TOP);
        addView(mProgressBar, lp);
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Scheme links are decided by SchemeAnswer and never reach the callback; the
                // returned boolean says whether the load is consumed.
                if (url != null && url.startsWith(SchemeParse.TAG_SCHEME_BAIDUMINIVIDEO + "://")) {
                    return mSchemeAnswer.parseCertificationScheme(getContext(), url, new SchemeParseCallBack<String>() {
                        @Override
                        public void onResult(SchemeParse schemeParse, String js) {
                            runScript(js);
                        }
                    });
                }
                // Without a callback this returns false, so the WebView loads the url itself.
                return mCallback != null && mCallback.shouldOverrideUrlLoading(view, url);
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                // The bar resets to 0 and shows only when enabled, while onPageFinished and
                // onReceivedError hide it in every case.
                if (mTopLoadingEnable) {
                    mProgressBar.setProgress(0);
                    mProgressBar.setVisibility(VISIBLE);
                }
                if (mCallback != null) {
                    mCallback.onPageStarted(view, url, favicon);
                }
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                mProgressBar.setVisibility(GONE);
                if (mCallback != null) {
                    mCallback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                mProgressBar.setVisibility(GONE);
                if (mCallback != null) {
                    mCallback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress reaches the bar even while it is hidden.
                mProgressBar.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (mCallback != null) {
                    mCallback.onReceivedTitle(view, title);
                }
            }
        });
    }

    /** Runs an answer script ("javascript:..."), on the main thread. */
    public void runScript(final String js) {
        // A null or empty script does nothing.
        if (js == null || js.isEmpty()) {
            return;
        }
        // evaluateJavascript takes bare code, so the "javascript:" prefix that format2Js adds is
        // stripped; "javascript:cb({})" becomes "cb({})".
        final String code = js.startsWith("javascript:") ? js.substring("javascript:".length()) : js;
        // Posted to the view's queue, so the script runs on the main thread whatever thread the
        // scheme answer arrives on.
        post(new Runnable() {
            @Override
            public void run() {
                mWebView.evaluateJavascript(code, null);
            }
        });
    }

    public void setWebViewClientCallBack(WebViewClientCallback callback) {
        mCallback = callback;
    }

    public void setTopLoadingEnable(boolean enable) {
        mTopLoadingEnable = enable;
        // Disabling also hides a bar that is already showing.
        if (!enable) {
            mProgressBar.setVisibility(GONE);
        }
    }

    /** Lets what is under the page show through. */
    public void setRealWebViewTransparent() {
        mWebView.setBackgroundColor(Color.TRANSPARENT);
        mWebView.setLayerType(View.LAYER_TYPE_SOFTWARE, null);
    }

    public WebSettings getWebSettings() {
        return mWebView.getSettings();
    }

    public WebView getWebView() {
        return mWebView;
    }

    /** Loads the page at url. */
    public void setDataSource(String url) {
        mWebView.loadUrl(url);
    }

    public void resume() {
        mWebView.onResume();
    }

    public void pause() {
        mWebView.onPause();
    }

    public void destroy() {
        // The WebView is detached before it is destroyed, and this view must not be used
        // afterwards.
        removeView(mWebView);
        mWebView.destroy();
    }

    /** Back goes back in the page first. */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back steps through the page's history first. Once there is no history it returns false,
        // leaving the key to the host.
        if (keyCode == KeyEvent.KEYCODE_BACK && mWebView.canGoBack()) {
            mWebView.goBack();
            return true;
        }
        return false;
    }
}
