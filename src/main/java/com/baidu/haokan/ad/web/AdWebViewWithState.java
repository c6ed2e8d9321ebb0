/*
 * Hosts an ad landing page in a WebView, with a top progress bar, a center loading view, an error
 * view and a night overlay taken from the layout in onFindView. onFindView must run first, because
 * onBindListener and onApplyData both use the views it finds. onBindListener installs the page and
 * chrome clients, and onApplyData loads mDataItem, sending any one-shot extra headers and syncing
 * login cookies. Non-http navigations go through a fixed chain: scheme filter, SchemeBuilder
 * routing, the client callback, then handleUrlScheme to launch an intent. Page downloads may try a
 * deeplink first and otherwise go to the download listener or an APK task. destroy nulls webView,
 * and many public methods then do nothing.
 */
package com.baidu.haokan.ad.web;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Build;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.widget.ProgressBar;

import com.baidu.fc.devkit.DownloadUtils;
import com.baidu.fc.devkit.InputMethodUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.MWebView;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.dispatch.ResultCallback;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.WebView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;

public class AdWebViewWithState extends MRelativeLayout<String> implements AdWebViewCore {

    /**
     * ScriptLoader tests the lowercased navigation URL against this prefix to decide whether to
     * run the result with evaluateJavascript or loadUrl.
     */
    static String adUrlPrefix = "baidulazymelon://vendor/ad/";
    /**
     * When true, non-http navigations are limited to the three app schemes plus tel:, smsto: and
     * mailto:, and any other scheme is consumed without opening anything.
     */
    private boolean schemeLock = false;
    /**
     * Supplies downloadHandler, adFileId, apkIcon, pkgName and extraParam for downloads and
     * reporting; while null, a page download is queued only if the download listener takes it.
     */
    private AdRelayModel mAdData = null;
    private AdDownloadListener adDownloadListener = null;
    private ErrorViewInterceptor errorViewInterceptor = null;
    private boolean centerLoadingEnable = false;
    private boolean errorViewEnable = true;
    private boolean topLoadingEnable = true;
    private JsBridge jsBridge;
    private UrlCallback urlCallBack;
    private ErrorView.ActionCallback errorActionCallback;
    private WebViewClientCallback webViewClientCallBack;
    /**
     * One-shot headers: onApplyData sends them with the first load and then clears them, so later
     * loads go out without them.
     */
    private HashMap<String, String> mExtraHeaders;

    public AdWebViewWithState(Context context) {
        super(context);
    }

    public AdWebViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdWebViewWithState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void setSchemeLock(boolean schemeLock) {
        this.schemeLock = schemeLock;
    }

    @Override
    public void setAdData(AdRelayModel adData) {
        mAdData = adData;
    }

    ProgressBar mProgressBar;
    View nightView;
    LoadingView mLoadingView;
    ErrorView mErrorView;
    WebView webView;
    /**
     * Set once onApplyData has issued a load for a non-empty mDataItem; nothing here resets it.
     */
    boolean isLoaded;
    /**
     * Runs after onFindView; an empty mDataItem skips the load and leaves the views as they are,
     * while the cookie steps still run.
     */
    @Override
    public void onApplyData() {
        // Single-window mode keeps target=_blank links in this view, and overview mode fits wide
        // pages to the screen width.
        if (webView.getSettings() != null) {
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setLoadWithOverviewMode(true);
        }
        if (!TextUtils.isEmpty(mDataItem)) {
            if (centerLoadingEnable) {
                mLoadingView.setVisibility(View.VISIBLE);
            }
            mErrorView.setVisibility(View.GONE);
            if (mExtraHeaders != null && !mExtraHeaders.isEmpty()) {
                webView.loadUrl(mDataItem, mExtraHeaders);
                // Cleared here so that the next onApplyData or a navigation-driven reload does not
                // send the headers again.
                mExtraHeaders = null;
            } else {
                webView.loadUrl(mDataItem);
            }
            isLoaded = true;
        }
        // Runs whether or not a load happened; for an empty URL it does nothing beyond the
        // emptiness check.
        syncLoginCookies(mDataItem);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            // setAcceptThirdPartyCookies exists only from API 21; older versions keep their
            // default cookie behaviour.
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    public void onFindView() {
        // Every callback and the JS utilities receive this JsBridge, so it must be created before
        // onBindListener installs the clients.
        webView = (WebView) findViewById(R.id.mwebview);
        jsBridge = new JsBridge(webView, null);
        nightView = findViewById(R.id.nightview);
        mLoadingView = findViewById(R.id.loadingview);
        mErrorView = findViewById(R.id.errorview_webview);
        mProgressBar = findViewById(R.id.htmlprogessbar);
        // The webView check is needed because destroy can null the field while a download callback
        // is still queued.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (webView != null) {
                    startDownloadWithHandler(webView.getContext(), url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });

        // Currently a no-op; kept in step with the call made from onKeyDown.
        clearPendingState();
    }

    /**
     * Must be called after onFindView and before any URL is in the view; otherwise it throws, so
     * headers cannot be attached to a page that is already loading.
     */
    public void appendExtraHeaders(HashMap<String, String> headers) {
        if (webView == null || !UrlUtils.isEmpty(webView.getUrl())) {
            throw new RuntimeException(" Please call it before loadUrl , but after init webView ");
        }
        mExtraHeaders = headers;
    }

    @Override
    public void setUrlCallBack(UrlCallback urlCallback) {
        this.urlCallBack = urlCallback;
    }

    @Override
    public void setWebViewClientCallBack(WebViewClientCallback webViewClientCallback) {
        this.webViewClientCallBack = webViewClientCallback;
    }

    @Override
    public void onBindListener() {

        // Assumes mContext is an Activity for the page client, while the chrome client below is
        // only installed when it is one.
        webView.setWebViewClient(new MWebView.PageLoadClient(webView, (Activity) mContext) {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                if (topLoadingEnable) {
                    // The bar stays hidden at the start and becomes visible on the first
                    // onProgressChanged.
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.setProgress(0);
                }
                if (webViewClientCallBack != null) {
                    webViewClientCallBack.onPageStarted(jsBridge, url, favicon);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                mLoadingView.setVisibility(View.GONE);
                setModeToWebViewInjectCss();
                hideNightView();
                if (webView != null) {
                    // Copies every non-function field of performance.timing into JSON and passes
                    // it to NadJsControl.getPerformanceTiming, the interface registered by
                    // setEventListener; the try/catch keeps a missing interface from raising a
                    // page error.
                    webView.loadUrl("javascript:(function(){try{if(performance&&performance.timing){var performanceResult={};for(var key in performance.timing){if(typeof performance.timing[key]!==\"function\"){performanceResult[key]=performance.timing[key];}}var strJson=JSON.stringify(performanceResult);NadJsControl.getPerformanceTiming(strJson);}}catch(e){}})();");
                }
                if (topLoadingEnable) {
                    mProgressBar.setProgress(100);
                    mProgressBar.setVisibility(View.INVISIBLE);
                }
                if (webViewClientCallBack != null) {
                    webViewClientCallBack.onPageFinished(jsBridge, url);
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Errors with this code return at once: no error view, no progress reset and no
                // callback.
                if (-10 == errorCode) {
                    return;
                }
                if (errorViewEnable) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    // The interceptor gets the first chance, and the error view is shown unless it
                    // returns true.
                    boolean handled = errorViewInterceptor != null
                            && errorViewInterceptor.onReceivedError(jsBridge, errorCode, description, failingUrl);
                    if (errorViewInterceptor == null || !handled) {
                        mErrorView.setVisibility(VISIBLE);
                    }
                }
                if (topLoadingEnable) {
                    mProgressBar.setProgress(0);
                }
                if (webViewClientCallBack != null) {
                    webViewClientCallBack.onReceivedError(jsBridge, errorCode, description, failingUrl);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // Lowercased and trimmed only for the prefix tests; handlers further down receive
                // the original url.
                String tempUrl = url.toLowerCase().trim();

                // These two app schemes are swallowed, so the page neither navigates nor opens an
                // app.
                if (tempUrl.startsWith("tmall://") || tempUrl.startsWith("bilibili://")) {
                    return true;
                }
                if (tempUrl.startsWith("http://") || tempUrl.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                }

                // Records the non-http URL as the current data item, so a later onApplyData would
                // try to load it.
                mDataItem = url;
                // Same whitelist that handleUrlScheme checks; blocked schemes end here before any
                // routing or callback.
                if (schemeLock && !url.startsWith("baidulazymelon://") && !url.startsWith("baiduboxapp://") && !url.startsWith("baiduboxlite://") && !url.startsWith("tel:") && !url.startsWith("smsto:") && !url.startsWith("mailto:")) {
                    return true;
                }
                if (mContext instanceof Activity) {
                    // keepOpen with a ScriptLoader lets a routed scheme send script back into this
                    // page; a true result means the scheme was handled.
                    boolean hasRelay = new SchemeBuilder(url)
                            .setKeepOpen(true)
                            .setCallback(new ScriptLoader(AdWebViewWithState.this.webView, tempUrl))
                            .handle(mContext);
                    if (hasRelay) {
                        return true;
                    }
                }
                if (webViewClientCallBack != null) {
                    // The client callback can claim the URL before the generic intent launch.
                    boolean isOverride = webViewClientCallBack.shouldOverrideUrlLoading(jsBridge, url);
                    if (isOverride) {
                        return true;
                    }
                }

                // handleUrlScheme returns false only for http/https/ftp prefixes or an unparsable
                // intent URI; those fall through to the parent client.
                boolean isOverride = handleUrlScheme(url);
                if (isOverride) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        if (mContext instanceof Activity) {
            webView.setWebChromeClient(new MWebView.PageChromeClient(webView, (Activity) mContext) {
                @Override
                public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (topLoadingEnable) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        // Each progress update shows the bar again; onPageFinished later hides it
                        // at 100.
                        mProgressBar.setProgress(newProgress);
                    }
                }

                @Override
                public void onReceivedTitle(android.webkit.WebView view, String title) {
                    super.onReceivedTitle(view, title);
                    if (webViewClientCallBack != null) {
                        webViewClientCallBack.onReceivedTitle(jsBridge, title);
                    }
                    // Title arrival is a second point where subclasses can reapply their CSS,
                    // since it can come before the page finishes.
                    setModeToWebViewInjectCss();
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    try {
                        // Falls back to the app icon when the default poster is null; any
                        // exception is printed and super's value is returned.
                        if (super.getDefaultVideoPoster() == null) {
                            return BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                        }
                    } catch (Throwable t) {
                        t.printStackTrace();
                    }
                    return super.getDefaultVideoPoster();
                }
            });

        }

        mErrorView.setActionCallback(new ErrorView.ActionCallback() {

            @Override
            public void onRetry(View v) {
                // When offline, the toast is shown and the error view stays visible, with no
                // reload and no callback.
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                } else {
                    webView.reload();
                    if (centerLoadingEnable) {
                        mLoadingView.setVisibility(VISIBLE);
                    }
                    mErrorView.setVisibility(GONE);
                    if (errorActionCallback != null) {
                        errorActionCallback.onRetry(v);
                    }
                }
            }
        });
    }

    /**
     * Example: with schemeLock off, "tel:123" reports progress code 1, is parsed into an intent
     * and launched, and true is returned; "mailto:x" reports code 4 instead.
     */
    private boolean handleUrlScheme(String url) {
        // A plain prefix test, so "http" already matches https URLs, and anything starting with
        // these letters reports code 4 and is left to the caller.
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            if (urlCallBack != null) {
                urlCallBack.onPageProgress(jsBridge, url, 4);
            }
            return false;
        }

        if (!schemeLock || url.startsWith("baidulazymelon://") || url.startsWith("baiduboxapp://") || url.startsWith("baiduboxlite://") || url.startsWith("tel:") || url.startsWith("smsto:") || url.startsWith("mailto:")) {
            if (urlCallBack != null) {
                urlCallBack.onPageProgress(jsBridge, url, url.startsWith("tel:") ? 1 : 4);
            }

            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException ex) {
                LogUtils.info("WebViewWithState", "URISyntaxException " + ex.getLocalizedMessage());
                return false;
            }
            // Clearing component and selector and adding BROWSABLE means the parsed URI cannot
            // name an explicit target, so the intent resolves only to browsable activities that
            // match its data.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            intent.setSelector(null);
            try {
                getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtils.info("WebViewWithState", "Exception " + e.getLocalizedMessage());
            }
            // Returns true even when startActivity threw, so the WebView still does not try to
            // load the scheme itself.
            return true;
        }

        // Only reached with schemeLock on and a non-whitelisted scheme; the URL is consumed
        // without any action.
        return true;
    }

    /**
     * 开始下载
     *
     * @param context            上下文
     * @param url                下载url
     * @param userAgent          userAgent
     * @param contentDisposition contentDisposition可能包含下载文件名
     * @param mimeType           mimeType （apk的mimeType：application/vnd.android.package-archive）
     * @param contentLength      文件长度
     */
    private void startDownloadWithHandler(Context context, String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {

        // A downloadHandler whose host is "deeplink" is tried first; an unparsable or different
        // handler, or no ad data, downloads directly.
        if (mAdData != null && !TextUtils.isEmpty(mAdData.downloadHandler)) {
            Uri downloadHandleUri = Uri.parse(mAdData.downloadHandler);
            if (downloadHandleUri != null && TextUtils.equals("deeplink", downloadHandleUri.getHost())) {
                AdEnvironment.Callback callback = new AdEnvironment.Callback() {
                    @Override
                    public void onResult(int result, AdEnvironment.Callback.StateCounter stateCounter) {
                        Als.Type type = null;
                        Als.Area area = Als.Area.HOTAREA;
                        // Result 1 and 2 choose the report area and type; result 3 returns without
                        // reporting; any other value leaves type null, so nothing is reported.
                        switch (result) {
                            case 1:
                                area = Als.Area.DEEPLINK_APP;
                                type = Als.Type.DOWNLOAD_BUTTON_OPEN;
                                break;
                            case 2:
                                area = Als.Area.DEEPLINK_MARKET;
                                type = Als.Type.MARKET_DOWNLOAD_FINISH;
                                break;
                            case 3:
                                area = Als.Area.DEEPLINK_URL;
                                return;
                        }
                        if (type != null) {
                            AdEventReporter.reportStaticTyped(type, Als.Page.WEBVIEW_LAND.value, area, mAdData.extraParam, null, null, null);
                        }
                    }

                    @Override
                    public void onResultWithMessage(int result, String err, AdEnvironment.Callback.StateCounter stateCounter) {
                        // A result with a message always falls back to the direct download,
                        // whatever the result code or error text.
                        startDownloadInternal(url, userAgent, contentDisposition, mimeType, contentLength);
                    }
                };

                AdEnvironment.instance
                        .get()
                        .handleDeepLink(context, downloadHandleUri, null, callback);
            } else {
                startDownloadInternal(url, userAgent, contentDisposition, mimeType, contentLength);
            }
        } else {
            startDownloadInternal(url, userAgent, contentDisposition, mimeType, contentLength);
        }
    }

    private boolean startDownloadInternal(String url, String userAgent, String contentDisposition, String mimeType, long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String originalUrl = url;
        // needPermission is true only when DownloadUtils classifies the extension and mime type as
        // type 3, and it decides both who handles the file and the progress code.
        String fileName = DownloadUtils.guessFileName(url, contentDisposition, mimeType);
        String ext = DownloadUtils.getExtension(fileName);
        boolean needPermission = DownloadUtils.getFileType(ext, mimeType) == 3;

        // Fallback name: a URL ending in /a/b.apk splits to a last segment of "b.apk"; with no "/"
        // the whole URL is used; the result is cut to 50 characters.
        if (TextUtils.isEmpty(fileName)) {
            String[] tempArr = url.split("/");
            if (tempArr.length > 1) {
                fileName = tempArr[tempArr.length - 1];
            } else {
                fileName = originalUrl;
            }
            if (fileName != null && fileName.length() > 50) {
                fileName = fileName.substring(0, 50);
            }
        }
        // With contentLength of zero or less, formatFileSize returns an empty string and the toast
        // shows no size.
        String fmtSize = formatFileSize(contentLength);
        // The start toast is skipped when either AdConfig flag is on.
        if (!(AdConfig.getInstance().isNotificationOptimizeOn() || AdConfig.getInstance().isLandingDownloadBtnSteady())) {
            MToast.showToastMessage(getResources().getString(R.string.download_start_tips, fmtSize), 1);
        }

        // The listener takes only downloads that need permission; everything else is queued as an
        // APK task keyed by adFileId, or by the URL when adFileId is empty.
        if (needPermission && adDownloadListener != null) {
            adDownloadListener.onDownloadStart(url, fileName, userAgent, contentDisposition, mimeType, contentLength);
        } else {
            if (mAdData != null) {
                if (TextUtils.isEmpty(mAdData.adFileId)) {
                    DownloadManager2.getInstance().addApkTaskWithPackage(url, url, fileName, "download_apk_type", mAdData.apkIcon, mAdData.pkgName, "ad", true, needPermission);
                } else {
                    DownloadManager2.getInstance().addApkTaskWithPackage(mAdData.adFileId, url, fileName, "download_apk_type", mAdData.apkIcon, mAdData.pkgName, "ad", true, needPermission);
                }
            }
        }

        if (urlCallBack != null) {
            // Reports code 0 for permission downloads and 4 otherwise.
            urlCallBack.onPageProgress(jsBridge, url, needPermission ? 0 : 4);
        }

        return true;

    }

    /**
     * Uses 1024-based steps: under 1024 shows bytes, at least 1073741824 shows g, at least 1048576
     * shows M, else K; e.g. 1572864 becomes "1.50 M"; zero or negative gives an empty string.
     */
    private String formatFileSize(long contentLength) {
        String fmtSize = "";
        if (contentLength > 0) {
            try {
                if (contentLength < 1024) {
                    fmtSize = String.format("%.2f B", (float) (contentLength));
                } else if (contentLength >= 1073741824) {
                    fmtSize = String.format("%.2f g", (float) contentLength / 1073741824);
                } else if (contentLength >= 1048576) {
                    fmtSize = String.format("%.2f M", (float) contentLength / 1048576);
                } else if (contentLength >= 1024) {
                    fmtSize = String.format("%.2f K", (float) contentLength / 1024);
                }
            } catch (IllegalFormatConversionException e) {

            }
        }
        return fmtSize;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.ad_widget_webview;
    }

    @Override
    public boolean isLoading() {
        // True when the view is within 3 px of the top, and false after destroy.
        return webView != null && webView.getScrollY() <= 3;
    }

    @Override
    public void updateScrollPosition(int l, int t, int oldt) {
        if (webView != null) {
            // Sends left, top, the layout height and the old top to the page through the bridge.
            AdJsUtil.notifyVisibleRect(jsBridge, l,t,getHeight(),oldt);
        }
    }

    @Override
    public long getAdPreRenderClickTime() {
        // -1 means no pre-render click time is recorded for this view.
        return -1;
    }

    public boolean getIsLoaded() {
        return isLoaded;
    }

    /**
     * After a back navigation (nightViewPending set), the overlay is hidden after 1000 ms and the
     * flag is cleared; otherwise it is hidden at once, and nothing happens if it is not showing.
     */
    private void hideNightView() {
        if (nightView.isShown()) {
            if (nightViewPending) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nightView.setVisibility(View.GONE);
                    }
                }, 1000);
                nightViewPending = false;
            } else {
                nightView.setVisibility(View.GONE);
            }
        }
    }

    public void setActionCallback(ErrorView.ActionCallback callback) {
        errorActionCallback = callback;
    }

    /**
     * Empty hook for subclasses, called when a page finishes and when a title arrives.
     */
    protected void setModeToWebViewInjectCss() {
    }

    @Override
    public boolean onShow() {
        if (webView != null) {
            // Timers are resumed before onResume, in reverse of the order pause uses.
            webView.resumeTimers();
            webView.onResume();
            return true;
        }
        return false;
    }

    @Override
    public boolean isAdShown() {
        return false;
    }

    @Override
    public void onAdClick() {
    }

    @Override
    public void onHide() {
        // Hides the soft keyboard for this view whenever the host hides it.
        InputMethodUtils.hideInputMethod(getContext(), this);
    }

    @Override
    public void pause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    @Override
    public void resume() {
        if (webView != null) {
            webView.resumeTimers();
            webView.onResume();
        }
    }

    @Override
    public void destroy() {
        // Listeners and clients are detached before about:blank and destroy, so late callbacks
        // cannot reach the views being torn down; nulling webView then turns the guarded methods
        // into no-ops.
        removeAllViews();
        if (webView != null) {
            webView.setDownloadListener(null);
            webView.setWebViewScrollListener(null);
            webView.setWebViewClient(null);
            webView.setWebChromeClient(null);
            webView.loadUrl("about:blank");
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }
        if (jsBridge != null) {
            jsBridge.destroy();
            jsBridge = null;
        }
    }

    @Override
    public void setEventListener(AdJsInterface eventListener) {
        if (webView != null) {
            // Registered as NadJsControl, the name the performance script in onPageFinished calls.
            webView.addJavascriptInterface(eventListener, "NadJsControl");
        }
    }

    @Override
    public void setCookie(String name, String param) {
        if (webView != null && !TextUtils.isEmpty(name)) {
            // Calls the page function name with param as a single-quoted argument: name f and
            // param x give javascript:f('x');.
            String loadUrl = "javascript:" + name + "('" + param + "');";
            webView.loadUrl(loadUrl);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back goes to the previous history entry only when isBadWebSite finds no adjacent
        // duplicate; nightViewPending makes the next page finish hide the overlay after a delay.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBadWebSite() && webView.canGoBack()) {
            nightViewPending = true;
            clearPendingState();
            webView.goBack();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    public boolean goBackIfNeed() {
        // Same check as the back key, but without setting the night-view flag.
        if (!isBadWebSite() && webView.canGoBack()) {
            webView.goBack();
            return true;
        }
        return false;
    }

    private void clearPendingState() {

    }

    /**
     * Walks history up to the current index and reports true if two neighbouring entries share a
     * URL; e.g. entries A, B, B with index 2 compare B with B at i = 1.
     */
    private boolean isBadWebSite() {
        WebBackForwardList webBackForwardList = webView.copyBackForwardList();
        int currentIndex = webBackForwardList.getCurrentIndex();
        for (int i = 0; i < currentIndex; i++) {
            String currentUrl = webBackForwardList.getItemAtIndex(i).getUrl();
            // i + 1 never goes past currentIndex, so both lookups stay within the history.
            String nextUrl = webBackForwardList.getItemAtIndex(i + 1).getUrl();
            if (currentUrl != null && currentUrl.equals(nextUrl)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void reload() {
        if (webView != null) {
            webView.reload();
        }
    }

    @Override
    public void loadUrl(String url) {
        if (webView != null) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void setWebViewScrollListener(WebView.ScrollListener listener) {
        // Needs a live webView: it must come after onFindView and before destroy.
        webView.setWebViewScrollListener(listener);
    }

    @Override
    public void stopLoading() {
        if (webView != null) {
            try {
                // On API levels above 16 this enables JavaScript and registers an
                // XSWJavascriptInterface as Xsw; any exception is printed and ignored.
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                    webView.getSettings().setJavaScriptEnabled(true);
                    webView.addJavascriptInterface(new XSWJavascriptInterface(), "Xsw");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    public void setCenterLoadingEnable(boolean enable) {
        centerLoadingEnable = enable;
    }

    public void setErrorViewEnable(boolean enable) {
        errorViewEnable = enable;
    }

    @Override
    public void setAdDownloadListener(AdDownloadListener adDownloadListener) {
        this.adDownloadListener = adDownloadListener;
    }

    /**
     * Set by the back key and consumed by hideNightView when the next page finishes.
     */
    boolean nightViewPending;

    public void setTopLoadingEnable(boolean topLoadingEnable) {
        this.topLoadingEnable = topLoadingEnable;
    }

    @Override
    public void setFrom(String from) {
        if (webView != null) {
            webView.setFrom(from);
        }
    }

    public WebView getWebview() {
        return webView;
    }

    @Override
    public void setErrorViewInterceptor(ErrorViewInterceptor interceptor) {
        this.errorViewInterceptor = interceptor;
    }

    private void syncLoginCookies(String mUrl) {
        try {
            // Only URLs containing this domain get cookies: a logged-in user is web-logged in with
            // the BDUSS, then the CUID cookie is set.
            if (!TextUtils.isEmpty(mUrl) && mUrl.contains(".baidu.com")) {
                if (LoginController.isLogin()) {
                    String bduss = LoginController.getBDUSS();
                    LoginController.webLogin(mContext, bduss);
                }
            }
            if (!TextUtils.isEmpty(mUrl) && mUrl.contains(".baidu.com")) {
                setWebCuid(mContext);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setWebCuid(Context mContext) {
        WebCookiesUtils.setWebCUID(mContext);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Needs a live webView; result forwarding after destroy is not guarded here.
        webView.handleActivityResult(requestCode, resultCode, data);
    }

    /**
     * Holds the WebView through a WeakReference so a pending scheme result does not keep a
     * destroyed view alive; url is the lowercased navigation URL.
     */
    static class ScriptLoader implements ResultCallback<String> {
        private WeakReference<WebView> viewRef;
        String url;

        public ScriptLoader(WebView view, String url) {
            viewRef = new WeakReference<>(view);
            this.url = url;
        }

        @Override
        public void onResult(SchemeBuilder builder, String data) {
            WebView view = viewRef.get();
            // The view has been collected, so the result is dropped.
            if (view == null) {
                return;
            }

            // A null builder or empty data means there is no script to run.
            if (builder != null && !TextUtils.isEmpty(data)) {
                if (url.startsWith(adUrlPrefix)) {
                    try {
                        // evaluateJavascript exists only from KitKat; if it throws
                        // IllegalStateException the data is loaded as a URL instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(data, null);
                        } else {
                            view.loadUrl(data, null);
                        }
                    } catch (IllegalStateException e) {
                        view.loadUrl(data, null);
                    }
                } else {
                    view.loadUrl(data, null);
                }
            }
        }
    }

}
