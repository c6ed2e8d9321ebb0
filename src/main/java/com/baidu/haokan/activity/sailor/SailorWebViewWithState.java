/*
 * Wraps a web view widget in a layout that loads the URL held in the data item, shows top
 * progress, center loading, error and night-mask overlays, and sends non-web links to app scheme
 * handling. onFindView creates the widget and finds the child views. onBindListener attaches the
 * page, chrome and retry listeners. onApplyData applies settings and loads the URL. The last two
 * dereference webView, so onFindView must run first. Page events update the overlays and go to an
 * optional SailorWebListener. The host must forward back keys, permission and activity results,
 * and pause, resume and destroy to the matching public methods.
 */
package com.baidu.haokan.activity.sailor;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.BdSailorWebViewClientExt;
import com.baidu.browser.sailor.ISailorDownloadListener;
import com.baidu.haokan.activity.sailor.helper.SailorPageHelper;
import com.baidu.haokan.activity.sailor.host.SwanHostImpl;
import com.baidu.haokan.activity.sailor.impl.SailorFullScreenHolder;
import com.baidu.haokan.activity.sailor.impl.SailorWebListener;
import com.baidu.haokan.activity.sailor.impl.UrlCallback;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.base.SchemeHandler;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.dispatch.ResultCallback;
import com.baidu.haokan.scheme.handler.GoBackHandler;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.swan.apps.core.container.NgWebView;
import com.baidu.swan.apps.core.slave.SwanAppWebViewWidget;
import com.baidu.webkit.sdk.CookieManager;
import com.baidu.webkit.sdk.GeolocationPermissions;
import com.baidu.webkit.sdk.WebChromeClient;
import com.lorvidor.elvetor.R;

import java.net.URL;
import java.util.HashMap;

public class SailorWebViewWithState extends MRelativeLayout<String> {
    public NgWebView webView;
    /**
     * Passed unchanged to the host's URL handler in shouldOverrideUrlLoading, for links that no
     * scheme builder claimed.
     */
    public boolean schemeLock;
    public SwanAppWebViewWidget mWebViewWidget;
    public View nightView;
    public LoadingView mLoadingView;
    public ErrorView mErrorView;
    public ProgressBar mProgressBar;
    /**
     * Set by handleBack(true) before going back. The next page finish then hides the night mask
     * after a one-second delay instead of at once, and clears this flag.
     */
    public boolean pendingNightViewHide;
    /**
     * Becomes true only after onApplyData has issued a load for a non-empty URL; nothing here
     * resets it.
     */
    public boolean isLoaded;
    /**
     * A non-empty map is sent with the next onApplyData load only and then set to null, so later
     * loads go out without these headers.
     */
    public HashMap<String, String> mExtraHeaders;
    /**
     * Kept only when a handled scheme's handler is a GoBackHandler. handleBack consults it and
     * then destroys it once the web history is exhausted.
     */
    public SchemeHandler schemeHandler;
    /**
     * Builder of the most recent scheme that handle() accepted, or null after a rejected one. Its
     * handler receives permission results, and it is destroyed with the view.
     */
    public SchemeBuilder schemeRequest;
    /**
     * Host of the data item at load time, then replaced by the host of each page that starts. When
     * URL parsing fails it keeps its previous value.
     */
    public String host;
    public SailorWebListener webViewClientCallback;

    /**
     * The center spinner is off by default and shown at load or retry only when enabled. It is
     * hidden on every page finish regardless.
     */
    public boolean centerLoadingEnable = false;
    /**
     * When false, load errors leave the error view hidden.
     */
    public boolean errorViewEnable = true;
    /**
     * Controls whether the top progress bar reacts to page start, progress, finish and error
     * events.
     */
    public boolean topLoadingEnable = true;

    /**
     * Legacy single-file upload callback. handleFileChooserResult answers whichever of this and
     * fileChooserCallback is set, then clears it.
     */
    public ValueCallback<Uri> mUploadMessage;
    public ValueCallback<Uri[]> fileChooserCallback;
    public UrlCallback urlCallback;

    // for video fullscreen playback
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Non-null exactly while a page's fullscreen view is attached. It blocks showing a second one
     * and makes hiding a no-op when nothing is shown.
     */
    public View customView;
    public FrameLayout fullScreenHolder;
    /**
     * One shared match-parent params object, used both for the fullscreen view inside its holder
     * and for the holder inside the decor view.
     */
    public FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Notified after the built-in retry has reloaded the page; not called when the retry is
     * refused for lack of network.
     */
    public ErrorView.ActionCallback errorActionCallback;

    public SailorWebViewWithState(Context context) {
        super(context);
    }

    public SailorWebViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public SailorWebViewWithState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Applies fixed settings (no multiple windows, overview mode, text zoom 100) and loads
     * mDataItem. An empty data item loads nothing and leaves isLoaded unchanged, but the login and
     * cookie sync below still runs.
     */
    @Override
    public void onApplyData() {
        if (webView.getSettings() != null) {
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setTextZoom(100);
        }
        if (!TextUtils.isEmpty(mDataItem)) {
            if (centerLoadingEnable) {
                mLoadingView.setVisibility(VISIBLE);
            }
            mErrorView.setVisibility(GONE);
            // A non-empty header map picks the two-argument load; a null or empty map falls back
            // to a plain load.
            if (mExtraHeaders != null && !mExtraHeaders.isEmpty()) {
                webView.loadUrl(mDataItem, mExtraHeaders);
                mExtraHeaders = null;
            } else {
                webView.loadUrl(mDataItem);
            }
            // A malformed URL only logs the exception; the load already issued is unaffected.
            try {
                host = new URL(mDataItem).getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLoaded = true;
        }

        // Runs even for an empty data item. The host check returns false for it, so nothing
        // happens.
        syncLoginForUrl(mDataItem);

        // Third-party cookie acceptance exists only from API 21, so older versions skip this step.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {// enable third-party cookies
            CookieManager cookieManager = CookieManager.getInstance();
            cookieManager.setAcceptThirdPartyCookies(webView.getCurrentWebView(), true);
        }
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_sailor_webview;
    }

    /**
     * Builds the web widget through the host singleton, attaches its web view to the layout's
     * container, then looks up the overlay views. Every field set here is used by onBindListener
     * and onApplyData.
     */
    @Override
    public void onFindView() {
        mWebViewWidget = SwanHostImpl.getInstance().createWebWidget(mContext, false);
        webView = mWebViewWidget.bsN();
        // First-screen paint events are forwarded only if a listener is set when they fire, so
        // setWebViewClientCallBack may be called after binding.
        webView.setWebViewClientExt(new BdSailorWebViewClientExt() {
            @Override
            public void onFirstScreenPaintFinishedExt(BdSailorWebView view, String url) {
                super.onFirstScreenPaintFinishedExt(view, url);
                if (webViewClientCallback != null) {
                    webViewClientCallback.onFirstScreenPaintFinishedExt(view, url);
                }
            }
        });
        FrameLayout webViewContainer = findViewById(R.id.sailor_webView_container);
        mWebViewWidget.b(webViewContainer, webView.covertToView());
        nightView = findViewById(R.id.nightview);
        mLoadingView = findViewById(R.id.loadingview);
        mErrorView = findViewById(R.id.errorview);
        mProgressBar = findViewById(R.id.htmlprogessbar);
        webView.setDownloadListener(new ISailorDownloadListener() {
            @Override
            public void onDownloadFlash(String url) {
            }

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
                // Downloads go to the host together with urlCallback. Once destroy has cleared the
                // widget, download requests do nothing.
                if (mWebViewWidget != null) {
                    SwanHostImpl.getInstance().startDownload(webView, webView.getContext(), url, contentDisposition, mimeType, contentLength, urlCallback);
                }
            }

            @Override
            public void onPlayVideo(String url) {
            }
        });
        SwanHostImpl.getInstance().registerPlayerFactory(mWebViewWidget);
    }

    public void setWebViewClientCallBack(SailorWebListener callback) {
        this.webViewClientCallback = callback;
    }

    /**
     * Installs the page client for every context, but the chrome client only when the context is
     * an Activity. The file choosers, the permission request and fullscreen video all cast
     * mContext to Activity.
     */
    @Override
    public void onBindListener() {
        webView.setWebViewClient(new BdSailorWebViewClient() {
            @Override
            public void onPageStarted(BdSailorWebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // The bar is reset and kept invisible at start; onProgressChanged makes it visible
                // as progress arrives.
                if (topLoadingEnable) {
                    mProgressBar.setVisibility(INVISIBLE);
                    mProgressBar.setProgress(0);
                }
                if (webViewClientCallback != null) {
                    webViewClientCallback.onPageStarted(view, url, favicon);
                }

                // The host is taken from the view's current URL rather than from the url argument.
                if (view != null) {
                    try {
                        host = new URL(view.getUrl()).getHost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onPageFinished(BdSailorWebView view, String url) {
                super.onPageFinished(view, url);
                // The center spinner and the night mask are both cleared on every finish,
                // including one that follows an error.
                mLoadingView.setVisibility(GONE);
                hideNightView();
                if (topLoadingEnable) {
                    mProgressBar.setProgress(100);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                if (webViewClientCallback != null) {
                    webViewClientCallback.onPageFinished(view, url);
                }
            }

            @Override
            public void onReceivedError(final BdSailorWebView view, int errorCode,
                                        String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);

                // Error code -10 returns before any overlay change or listener callback, so the
                // page stays as it is.
                if (-10 == errorCode) {
                    return;
                }

                // Showing the error view also hides the progress bar. The bar is reset to zero
                // only when top loading is on.
                if (errorViewEnable) {
                    mProgressBar.setVisibility(INVISIBLE);
                    mErrorView.setVisibility(VISIBLE);
                }
                if (topLoadingEnable) {
                    mProgressBar.setProgress(0);
                }
                if (webViewClientCallback != null) {
                    webViewClientCallback.onReceivedError(view, errorCode, description, failingUrl);
                }

            }

            @Override
            public boolean shouldOverrideUrlLoading(BdSailorWebView view, final String url) {
                String tempUrl = url.toLowerCase().trim();
                if (tempUrl.startsWith("http://") || tempUrl.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                if (webViewClientCallback != null && webViewClientCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                }

                //过滤天猫协议
                if (tempUrl.startsWith("tmall://")) {
                    return true;
                }

                //过滤哔哩哔哩协议
                if (tempUrl.startsWith("bilibili://")) {
                    return true;
                }

                // The raw link is stored as the data item before dispatch. handleBack later asks
                // the kept GoBackHandler whether it supports this link.
                mDataItem = url;

                // Scheme dispatch runs only for an Activity context. When the builder reports a
                // non-empty real URL, that URL is loaded back into this web view.
                if (mContext instanceof Activity) {
                    SchemeBuilder builder = new SchemeBuilder(url)
                            .setKeepOpen(true)
                            .setResultCallback(new ResultCallback<String>() {
                                @Override
                                public void onResult(SchemeBuilder schemeBuilder, String realUrl) {
                                    if (webView != null) {
                                        if (schemeBuilder != null && !TextUtils.isEmpty(realUrl)) {
                                            webView.loadUrl(realUrl);
                                        }
                                    }
                                }
                            });

                    // On success the builder is kept for permission results and teardown. On
                    // failure the field is set to null without destroying the previous builder.
                    boolean result = builder.handle(mContext);
                    if (result) {
                        schemeRequest = builder;
                        if (builder.getHandler() instanceof GoBackHandler) {
                            schemeHandler = builder.getHandler();
                        }
                        return true;
                    } else {
                        schemeRequest = null;
                    }
                }

                // Links that no builder handled fall through to the host, which receives
                // schemeLock and urlCallback.
                boolean swanResult = SwanHostImpl.getInstance().handleUrl(getContext(), schemeLock, view, url, urlCallback);
                if (swanResult) {
                    return true;
                }

                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if (mContext instanceof Activity) {
            webView.setWebChromeClient(new BdSailorWebChromeClient() {
                @Override
                public void onProgressChanged(BdSailorWebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (topLoadingEnable) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);

                        // At 100 the bar hides, so a finished page does not leave a full bar on
                        // screen.
                        if (newProgress == 100) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onReceivedTitle(BdSailorWebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (webViewClientCallback != null) {
                        webViewClientCallback.onReceivedTitle(view, title);
                    }
                }

                @Override
                public boolean onShowCustomView(BdSailorWebView view, View customView, WebChromeClient.CustomViewCallback callback) {
                    showCustomView(customView, callback);
                    return true;
                }

                @Override
                public boolean onHideCustomView(BdSailorWebView view) {
                    hideCustomView();
                    return true;
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin, GeolocationPermissions.Callback callback) {
                    // granted starts true, so the origin is allowed below API 23 or when both
                    // location permissions are already held. Otherwise it is denied for this
                    // prompt while the runtime request is shown. The third argument false means
                    // the answer is not retained.
                    boolean granted = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int check = ContextCompat
                                .checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
                        int fineCheck = ContextCompat
                                .checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                        if (check != PackageManager.PERMISSION_GRANTED ||
                                fineCheck != PackageManager.PERMISSION_GRANTED) {
                            granted = false;
                            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                            //请求权限
                            ActivityCompat.requestPermissions((Activity) mContext, permissions, 1);
                        }
                    }
                    callback.invoke(origin, granted, false);
                    super.onGeolocationPermissionsShowPrompt(view, origin, callback);
                }

                @Override
                public boolean onConsoleMessage(BdSailorWebView view, ConsoleMessage consoleMessage) {
                    return super.onConsoleMessage(view, consoleMessage);
                }

                @Override
                public void openFileChooser(BdSailorWebView bdSailorWebView, ValueCallback<Uri> valueCallback) {
                    // The shorter and longer overloads both route to the three-argument form with
                    // an empty accept type. Accept type and capture values are ignored, and every
                    // chooser asks for images.
                    openFileChooser(bdSailorWebView, valueCallback, "");
                }

                @Override
                public void openFileChooser(BdSailorWebView bdSailorWebView, ValueCallback<Uri> valueCallback, String acceptType) {
                    // Stores the callback for handleFileChooserResult; request code 15689 must
                    // match the one checked there.
                    mUploadMessage = valueCallback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    ((Activity) mContext).startActivityForResult(Intent.createChooser(i, "File Chooser"), 15689);
                }

                @Override
                public void openFileChooser(BdSailorWebView bdSailorWebView, ValueCallback<Uri> valueCallback, String acceptType, String capture) {
                    openFileChooser(bdSailorWebView, valueCallback, "");
                }

                @Override
                public boolean onShowFileChooser(BdSailorWebView view, ValueCallback<Uri[]> callback, WebChromeClient.FileChooserParams params) {
                    // Returning true tells the web view the chooser is handled; the stored
                    // callback is answered in handleFileChooserResult.
                    fileChooserCallback = callback;
                    Intent i = new Intent(Intent.ACTION_GET_CONTENT);
                    i.addCategory(Intent.CATEGORY_OPENABLE);
                    i.setType("image/*");
                    try {
                        ((Activity) mContext).startActivityForResult(Intent.createChooser(i, "File Chooser"), 15689);
                    } catch (Throwable e) {
                    }
                    return true;
                }
            });
        }

        // Retry is refused with a toast when there is no network. Otherwise it reloads the current
        // page, restores the loading overlays and then notifies errorActionCallback.
        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                    return;
                }
                webView.reload();
                if (centerLoadingEnable) {
                    mLoadingView.setVisibility(VISIBLE);
                }
                mErrorView.setVisibility(GONE);
                if (null != errorActionCallback) {
                    errorActionCallback.onRetry(view);
                }
            }
        });
    }

    /**
     * A second fullscreen request while one is shown is dismissed at once through its own
     * callback. Otherwise the orientation flips, the view is wrapped in a holder covering the
     * decor view, and the status bar is hidden.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        toggleScreenOrientation();
        FrameLayout decorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        fullScreenHolder = new SailorFullScreenHolder(mContext);
        fullScreenHolder.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullScreenHolder, COVER_SCREEN_PARAMS);

        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Reverses showCustomView: orientation back, status bar shown, holder removed, then the page
     * is told the view is gone and the web view is made visible.
     */
    private void hideCustomView() {
        if (customView == null) {
            return;
        }
        toggleScreenOrientation();
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        decorView.removeView(fullScreenHolder);
        fullScreenHolder = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    /**
     * visible=true sets the first two flags and clears the third; false does the opposite.
     */
    private void setStatusBarVisibility(boolean visible) {
        if (mContext instanceof Activity) {
            StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(), visible, visible, !visible);
        }
    }

    /**
     * Flips between landscape and portrait from the current configuration, so each show and hide
     * pair returns to the starting orientation. On API 26 and up a translucency conversion wraps
     * the change. Any exception is swallowed, leaving the orientation as it was.
     */
    private void toggleScreenOrientation() {
        if (mContext instanceof Activity) {
            try {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //兼容安卓8.0应用Oritation设置
                        ScreenOrientationCompat.convertFromTranslucent((Activity) mContext);
                    }
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        //兼容安卓8.0应用Oritation设置
                        ScreenOrientationCompat.convertToTranslucent((Activity) mContext);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Forwards permission results only to the handler of the last accepted scheme. After destroy,
     * the null widget makes this drop them.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (schemeRequest != null && mWebViewWidget != null) {
            if (schemeRequest.getHandler() != null) {
                schemeRequest.getHandler().onRequestPermissionsResult(requestCode, permissions, grantResults);
            }
        }
    }

    public boolean getIsLoaded() {
        return isLoaded;
    }

    /**
     * Hides the night mask only if it is showing. After a back navigation the hide waits 1000 ms,
     * and the flag is consumed so later finishes hide at once.
     */
    private void hideNightView() {
        if (nightView.isShown()) {
            if (pendingNightViewHide) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nightView.setVisibility(GONE);
                    }
                }, 1000);
                pendingNightViewHide = false;
            } else {
                nightView.setVisibility(GONE);
            }
        }
    }

    public void setActionCallback(ErrorView.ActionCallback actionCallback) {
        errorActionCallback = actionCallback;
    }

    /**
     * For matching hosts, pushes the login session into the web view when logged in, then
     * configures cookies. An IllegalStateException from either step is logged and ignored.
     */
    private void syncLoginForUrl(String url) {
        try {
            if (isBaiduUrl(url) && LoginController.isLogin()) {
                LoginController.webSailorLogin(mContext, LoginController.getBDUSS());
            }
            if (isBaiduUrl(url)) {
                configureBaiduCookies(mContext);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    /**
     * Matches only hosts ending in the dot-prefixed suffix, so a subdomain host is true while the
     * bare domain is false. An empty URL, or one with no host, is false.
     */
    private boolean isBaiduUrl(String url) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String urlHost = Uri.parse(url.trim()).getHost();
        return urlHost != null && urlHost.toLowerCase().endsWith(".baidu.com");
    }

    private void configureBaiduCookies(Context context) {
        SailorPageHelper.configureCookies(context);
    }

    /**
     * Detaches the child views, blanks and destroys the web view, then destroys the kept handler
     * and builder. Afterwards webView and the widget are null, so methods that dereference webView
     * must not be called.
     */
    public void destroy() {
        removeAllViews();
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroyDrawingCache();
            webView.destroy();
            mWebViewWidget = null;
            webView = null;
        }

        if (schemeHandler != null) {
            schemeHandler.destroy();
            schemeHandler = null;
        }

        if (schemeRequest != null) {
            schemeRequest.destroy();
            schemeRequest = null;
        }
    }

    /**
     * The back key delegates to handleBack with pending set, so a successful back navigation
     * delays the night-mask hide.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * Returns whether the back press was consumed. A history with two adjacent equal entries
     * returns false at once. Otherwise web history is popped first. When there is no history, the
     * kept GoBackHandler decides from the current data item and is destroyed after one use, so a
     * following back press returns false.
     */
    public boolean handleBack(boolean pending) {
        if (isBadWebSite()) {
            return false;
        }
        if (webView.canGoBack()) {
            if (pending) {
                pendingNightViewHide = true;
            }
            webView.goBack();
            return true;
        } else if (schemeHandler != null) {
            boolean ret = schemeHandler.supportsUrl(mDataItem);
            schemeHandler.destroy();
            schemeHandler = null;
            return ret;
        }

        return false;
    }

    /**
     * Scans history up to the current entry for two consecutive equal URLs. For example, entries
     * A, B, B at current index 2 compare A with B, then B with B, and return true. At index 0 the
     * loop does not run.
     */
    private boolean isBadWebSite() {
        BdSailorWebBackForwardList stack = webView.copyBackForwardList();
        int currentIndex = stack.getCurrentIndex();
        for (int i = 0; i < currentIndex; i++) {
            String url = stack.getItemAtIndex(i).getUrl();
            String nextUrl = stack.getItemAtIndex(i + 1).getUrl();
            if (url != null && url.equals(nextUrl)) {
                return true;
            }
        }
        return false;
    }

    public String getHost() {
        return host;
    }

    public SwanAppWebViewWidget getWebView() {
        return mWebViewWidget;
    }

    public void resume() {
        if (schemeRequest != null && schemeRequest.getHandler() != null) {
            schemeRequest.getHandler().onPause();
        }
        // Timers and the widget restart only while both still exist, which is before destroy.
        if (mWebViewWidget != null && webView != null) {
            webView.resumeTimers();
            mWebViewWidget.onResume();
        }
    }

    /**
     * Pauses the widget before stopping timers; resume restarts them in the reverse order.
     */
    public void pause() {
        if (mWebViewWidget != null && webView != null) {
            mWebViewWidget.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        handleFileChooserResult(requestCode, resultCode, data);
    }

    /**
     * Only request code 15689 is handled. The legacy single-URI callback wins when both are set.
     * For the array callback, a picked URI is wrapped in a one-element array. A cancel, a non-OK
     * result or missing data sends null. Either way the answered callback is cleared, so the next
     * chooser can store a new one.
     */
    public void handleFileChooserResult(int requestCode, int resultCode, Intent intent) {
        if (requestCode == 15689) {
            if (mUploadMessage != null || fileChooserCallback != null) {
                if (mUploadMessage != null) {
                    Uri result = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
                    mUploadMessage.onReceiveValue(result);
                    mUploadMessage = null;
                } else {
                    Uri uri = intent != null && resultCode == Activity.RESULT_OK ? intent.getData() : null;
                    if (uri != null) {
                        Uri ret[] = {uri};
                        fileChooserCallback.onReceiveValue(ret);
                        fileChooserCallback = null;
                    } else {
                        fileChooserCallback.onReceiveValue(null);
                        fileChooserCallback = null;
                    }
                }
            }
        }
    }

    /**
     * The listener is attached only above API 23; on older versions this does nothing. A null
     * listener installs a wrapper that ignores events.
     */
    public void setWebViewScrollListener(final View.OnScrollChangeListener listener) {

        if (android.os.Build.VERSION.SDK_INT > Build.VERSION_CODES.M) {

            mWebViewWidget.bsN().setOnScrollChangeListener(new OnScrollChangeListener() {
                @Override
                public void onScrollChange(View v, int scrollX, int scrollY, int oldScrollX, int oldScrollY) {
                    if (listener != null) {
                        listener.onScrollChange(v, scrollX, scrollY, oldScrollX, oldScrollY);
                    }
                }
            });
        }
    }

    public void setCenterLoadingEnable(boolean enable) {
        centerLoadingEnable = enable;
    }

    public void setErrorViewEnable(boolean enable) {
        errorViewEnable = enable;;
    }

    public void setTopLoadingEnable(boolean topLoadingEnable) {
        this.topLoadingEnable = topLoadingEnable;
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    public void setSchemeLock(boolean schemeLock) {
        this.schemeLock = schemeLock;
    }

    public void setUrlCallBack(UrlCallback urlCallBack) {
        this.urlCallback = urlCallBack;
    }

}
