/*
 * Hosts the verification page in a transparent, full-screen web view and reports failure back
 * through SecondCertificationSdk. onCreate prepares the window and views, then initData applies
 * the SDK user agent and loads the URL from the intent; a missing user agent, a missing URL, a
 * load error or a back press ends the screen with a failure notification. Success is reported when
 * SchemeAnswer handles the page's close command with this activity as its context. The web view is
 * paused, resumed and destroyed together with the activity.
 */
package com.baidu.certification.activity;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.WebView;
import android.widget.RelativeLayout;

import com.baidu.certification.R;
import com.baidu.certification.SecondCertificationSdk;
import com.baidu.certification.utils.ScreenOrientationCompat;
import com.baidu.certification.view.CWebViewWithState;

public class CertificationActivity extends Activity implements
        CWebViewWithState.WebViewClientCallback {
    public static final String INTENT_URL = "url";
    public RelativeLayout mRoot;
    public CWebViewWithState mWebView;
    public String mUrl;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        // The requested orientation is taken off before super.onCreate and restored right after
        // it, in the same order TransitActivity uses.
        final int requestedOrientation = ScreenOrientationCompat.releaseFixedOrientation(this);
        super.onCreate(savedInstanceState);
        ScreenOrientationCompat.fixedOrientation(this, requestedOrientation);
        setContentView(R.layout.certification_webview_layout);
        setImmersive();
        mRoot = (RelativeLayout) findViewById(R.id.root);
        mWebView = (CWebViewWithState) findViewById(R.id.certification_web_view);
        initData(getIntent());
    }


    /**
     * Nothing is reloaded here: when TransitActivity brings an existing instance forward, the
     * current page and URL stay as they are.
     */
    @Override
    public void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    public void onResume() {
        super.onResume();
        if (mWebView != null) {
            mWebView.resume();
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // The web view sees the key first; only when it does not consume it does back end
        // verification as failed, and a repeat count of 0 ignores auto-repeat from a held key.
        if (mWebView.onKeyDown(keyCode, event)) {
            return true;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK && event.getRepeatCount() == 0) {
            SecondCertificationSdk.get().notifyClearAllListener(false, "");
            this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }


    @Override
    public void onPause() {
        super.onPause();
        if (mWebView != null) {
            mWebView.pause();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            mWebView.destroy();
        }
    }


    /**
     * The user agent check runs before the URL is read, so a missing user agent fails even with a
     * valid URL; when getWebSettings is null that step is skipped and the page loads with the
     * default agent.
     */
    private void initData(Intent intent) {
        mRoot.setBackgroundColor(getResources().getColor(R.color.certification_transparent));
        mWebView.setBackgroundColor(getResources().getColor(R.color.certification_transparent));
        // Zeroing the background drawable's alpha, together with the transparent colors, lets the
        // caller's screen show through around the page.
        mWebView.getBackground().setAlpha(0);
        mWebView.setRealWebViewTransparent();
        mWebView.setTopLoadingEnable(true);
        mWebView.setWebViewClientCallBack(this);
        if (mWebView.getWebSettings() != null) {
            String UA = SecondCertificationSdk.get().getUserAgent();
            if (TextUtils.isEmpty(UA)) {
                certificationFailed();
                return;
            }
            mWebView.getWebSettings().setUserAgentString(UA);
        }
        if (intent != null) {
            mUrl = intent.getStringExtra(INTENT_URL);
        }
        if (TextUtils.isEmpty(mUrl)) {
            certificationFailed();
            return;
        }
        mWebView.setDataSource(mUrl);
    }

    @Override
    public void onPageStarted(WebView view, String url, Bitmap favicon) {

    }

    @Override
    public void onPageFinished(WebView view, String url) {

    }

    /**
     * Returning false lets the web view load every navigation itself.
     */
    @Override
    public boolean shouldOverrideUrlLoading(WebView view, String url) {
        return false;
    }

    @Override
    public void onReceivedTitle(WebView view, String title) {

    }

    /**
     * Any error reported through this callback ends verification as failed.
     */
    @Override
    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
        certificationFailed();
    }


    /**
     * Shared by every failure path: all pending listeners get isCertificationFailed and the queue
     * is emptied before the screen closes.
     */
    private void certificationFailed() {
        SecondCertificationSdk.get().notifyClearAllListener(false, "");
        this.finish();
    }


    /**
     * From Lollipop on, content is laid out behind a transparent status bar; older versions get
     * the translucent status flag instead, OR-ed in so existing window flags are kept.
     */
    private void setImmersive() {
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.LOLLIPOP) {

            Window window = getWindow();
            window.getDecorView().setSystemUiVisibility(View.SYSTEM_UI_FLAG_LAYOUT_STABLE
                    | View.SYSTEM_UI_FLAG_LAYOUT_FULLSCREEN);


            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);

            window.setStatusBarColor(0);
        } else {
            Window window = getWindow();
            WindowManager.LayoutParams localLayoutParams = window.getAttributes();
            localLayoutParams.flags = (WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS | localLayoutParams.flags);
            window.setAttributes(localLayoutParams);
        }

    }

}
