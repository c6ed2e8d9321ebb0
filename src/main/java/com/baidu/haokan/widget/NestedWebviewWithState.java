/*
 * Wraps a nested-scrolling WebView together with a loading view, an error view, a top progress bar
 * and a night overlay, and keeps them in step with page loads. onFindView fills the view fields
 * that onBindListener and onApplyData later use, so it has to run before them. onApplyData loads
 * the data URL, sending extra headers once, and onBindListener installs the web and chrome clients
 * that drive the overlays. It also routes link clicks, downloads, fullscreen custom views and back
 * presses, either to outside callbacks or to internal handling.
 */
package com.baidu.haokan.widget;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.support.compat.ScreenOrientationCompat;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.CookieManager;
import android.webkit.DownloadListener;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import com.baidu.fc.devkit.DownloadUtils;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.widget.MWebView;
import com.baidu.haokan.scheme.base.SchemeHandler;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.lorvidor.elvetor.R;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;

public class NestedWebviewWithState extends NestedWebViewLayout {
    private SchemeBuilder schemeHandler;
    /**
     * When set, decides the result of a back press once the WebView has no history left, and is
     * then destroyed and cleared so it is asked only once.
     */
    private SchemeHandler backHandler;
    /**
     * Host part of the last successfully parsed data URL; null until one parses, and left
     * unchanged when parsing fails.
     */
    private String host;
    /**
     * Set to true once onApplyData has started loading a non-empty URL; nothing here resets it.
     */
    private boolean isLoaded;
    /**
     * Headers for a single load only: each load that sends them sets this to null afterwards.
     */
    private HashMap<String, String> mExtraHeaders;

    private LoadingView mLoadingView;
    private ErrorView mErrorView;

    private ProgressBar mProgressBar;
    private View customView;
    private FrameLayout customViewContainer;
    private WebChromeClient.CustomViewCallback customViewCallback;
    private ErrorView.ActionCallback actionCallback;
    /**
     * Set on back navigation so that the next hideNightView waits 1000 ms before hiding the
     * overlay.
     */
    private boolean pendingNightViewHide;
    private View nightView;
    /**
     * When true, only the schemes listed in handleUrlLoading may leave the page as intents; any
     * other non-web link is consumed and ignored.
     */
    private boolean schemeLock = false;
    /**
     * Reset in onPageStarted and set by a main-frame error, so that onPageFinished does not hide
     * the error view after a failed load.
     */
    private boolean mainFrameError = false;
    private UrlCallBack urlCallBack;
    private WebViewClientCallBack webViewClientCallBack;

    /**
     * One params instance, used both for the custom view inside its container and for the
     * container inside the decor view.
     */
    private FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(
            ViewGroup.LayoutParams.MATCH_PARENT,
            ViewGroup.LayoutParams.MATCH_PARENT);

    private boolean centerLoadingEnable = false;

    private boolean errorViewEnable = true;
    private boolean topLoadingEnable = true;

    public NestedWebviewWithState(Context context) {
        super(context);
    }

    public NestedWebviewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public NestedWebviewWithState(Context context, AttributeSet attrs, int defStyle) {
        super(context,attrs,defStyle);
    }

    /**
     * Black full-screen holder for a fullscreen custom view. It returns true from onTouchEvent,
     * consuming every touch that reaches it so those touches never fall through to the page
     * underneath.
     */
    private static class CoverLayout extends FrameLayout {
        public CoverLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    public void setSchemeLock(boolean schemeLock) {
        this.schemeLock = schemeLock;
    }


    @Override
    public void onApplyData() {
        // The settings are applied before loadUrl so that the first page already uses them; a text
        // zoom of 100 ignores the system font scale.
        if (webView.getSettings() != null) {
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setTextZoom(100);
        }
        // Login and cookie setup run before loadUrl so that they can apply to the very first
        // request.
        handleLogin(mDataItem);
        if (!TextUtils.isEmpty(mDataItem)) {
            if(centerLoadingEnable) {
                mLoadingView.setVisibility(VISIBLE);
            }
            mErrorView.setVisibility(GONE);

            if(mExtraHeaders != null && !mExtraHeaders.isEmpty())
            {
                webView.loadUrl(mDataItem, mExtraHeaders);
                mExtraHeaders = null;
            }
            else
                webView.loadUrl(mDataItem);

            try {
                URL url = new URL(mDataItem);
                host = url.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLoaded = true;
        }

        // Only API 21 and above have this call, and it lets pages keep cookies set by other
        // domains.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    public void onFindView() {
        webView = (NestedScrollWebView) findViewById(R.id.mwebview);
        nightView = findViewById(R.id.nightview);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
        mErrorView = (ErrorView) findViewById(R.id.errorview);
        mProgressBar = (ProgressBar) findViewById(R.id.htmlprogessbar);

        // A download started by the page goes to startDownload with the WebView's own context,
        // which is not null, so the confirmation dialog path is the one taken.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (webView != null) {
                    startDownload(webView, webView.getContext(), url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
        initState();
    }

    public void setUrlCallBack(UrlCallBack urlCallBack) {
        this.urlCallBack = urlCallBack;
    }

    public void setWebViewClientCallBack(WebViewClientCallBack webViewClientCallBack) {
        this.webViewClientCallBack = webViewClientCallBack;
    }

    /**
     * Returns false to let the WebView load the URL itself and true when the URL is handled or
     * dropped. "http" already matches "https" as a prefix, so every web URL takes the first
     * branch.
     */
    private boolean handleUrlLoading(NestedScrollWebView webView, String url) {
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            if (urlCallBack != null) {
                urlCallBack.onUrlCallBack(webView, url, 4);
            }
            return false;
        }

        // When the lock is off, every non-web scheme is tried as an intent. When it is on, only
        // these prefixes are.
        if (!schemeLock || url.startsWith("baidulazymelon://")
                || url.startsWith("baiduboxapp://") || url.startsWith("baiduboxlite://")
                || url.startsWith("tel:") || url.startsWith("smsto:") || url.startsWith("mailto:")) {
            if (urlCallBack != null)
                urlCallBack.onUrlCallBack(webView, url, url.startsWith("tel:") ? 1 : 4);
            Intent intent;
            try {
                intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
            } catch (URISyntaxException e) {
                LogUtils.info("NestedScrollWebView", "URISyntaxException " + e.getLocalizedMessage());
                return false;
            }

            // Adding the browsable category and clearing the component and the selector limits the
            // intent to activities that accept browsable links, instead of a component named
            // inside the URI.
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            intent.setComponent(null);
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH_MR1) {
                intent.setSelector(null);
            }

            try {
                // A missing handler or a failed start is only logged. The method still returns
                // true, so the WebView does not try to load the custom scheme as a page.
                this.getContext().startActivity(intent);
            } catch (Exception e) {
                LogUtils.info("NestedScrollWebView", "Exception " + e.getLocalizedMessage());
            }
            return true;
        }

        return true;
    }

    /**
     * Works out a file name and a download type, then asks the user through a dialog when a
     * context is given. Without a context, it queues the download directly. Either way, the
     * callback receives type 0 for a direct download and 4 otherwise. The type is computed from
     * the guessed name, before the fallback below.
     */
    private boolean startDownload(NestedScrollWebView webView, Context mContext, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String fileName = DownloadUtils.guessFileName(url, contentDisposition, mimetype);
        int downloadType = DownloadUtils.getDownloadType(DownloadUtils.getFileExtension(fileName), mimetype);
        boolean directDownload = downloadType == 3;

        if (TextUtils.isEmpty(fileName)) {
            String[] tempfileName = url.split("/");
            if (tempfileName.length > 1) {
                fileName = tempfileName[tempfileName.length - 1];
            } else {
                fileName = url;
            }
            if (fileName != null && fileName.length() > 50) {
                fileName = fileName.substring(0, 50);
            }

        }
        boolean isVideo = downloadType == 0;
        // A type of 0 picks the video tips key, and every other type uses the apk key.
        String typeTips = isVideo ? "download_video_type" : "download_apk_type";
        if (mContext != null) {
            showDownloadDialog(mContext, url, fileName, contentLength, typeTips);
            if (urlCallBack != null)
                urlCallBack.onUrlCallBack(webView, url, directDownload ? 0 : 4);
            return true;
        } else {
            // Only this branch passes the direct flag to the queue; the dialog's OK always passes
            // false.
            DownloadManager2.getInstance().addUrlTask(url, fileName, typeTips, true, directDownload);
            if (urlCallBack != null)
                urlCallBack.onUrlCallBack(webView, url, directDownload ? 0 : 4);
        }
        return true;
    }

    /**
     * Only one custom view can be shown at a time: a second request is reported hidden at once and
     * changes nothing. Both this method and hideCustomView cast mContext to Activity, so a context
     * of any other kind fails here.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }

        // Rotating comes first, then the view is wrapped in a CoverLayout and added on top of the
        // window's decor view, so that it covers the whole screen, status bar area included.
        toggleOrientation();

        FrameLayout decor = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        customViewContainer = new CoverLayout(mContext);
        customViewContainer.addView(view, COVER_SCREEN_PARAMS);
        decor.addView(customViewContainer, COVER_SCREEN_PARAMS);

        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    /**
     * Undoes showCustomView in reverse: it rotates back, restores the status bar and removes the
     * cover, and only then tells the page that the view is hidden.
     */
    private void hideCustomView()
    {
        if(customView == null)
            return;
        toggleOrientation();
        setStatusBarVisibility(true);
        FrameLayout decor = (FrameLayout) ((Activity)mContext).getWindow().getDecorView();
        decor.removeView(customViewContainer);
        customViewContainer = null;
        customView = null;
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        if(mContext instanceof Activity)
            StatusBarUtils.setSystemUiFlags(((Activity)mContext).getWindow(), visible, visible, !visible );
    }

    /**
     * Flips between portrait and landscape according to the current configuration. On API 26 and
     * above, the activity is made opaque before it locks to landscape and translucent again after
     * it returns to portrait. Any failure is caught and ignored, which leaves the orientation as
     * it was.
     */
    private void toggleOrientation() {
        try {
            if(mContext instanceof Activity)
            {
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ScreenOrientationCompat.convertFromTranslucent((Activity) mContext);
                    ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity)mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if(Build.VERSION.SDK_INT >= Build.VERSION_CODES.O)
                        ScreenOrientationCompat.convertToTranslucent((Activity) mContext);
                }
            }
        } catch (Throwable e) {
        }
    }

    @Override
    public void onBindListener() {
        // The client casts mContext to Activity here, and again in onPageFinished.
        webView.setWebViewClient(new MWebView.PageLoadClient(webView, (Activity) mContext) {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                mainFrameError = false;
                try {
                    if (topLoadingEnable) {
                        mProgressBar.setVisibility(VISIBLE);
                        // Shows 20 % right away so the bar is visible before the first
                        // onProgressChanged arrives.
                        mProgressBar.setProgress(20);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (webViewClientCallBack != null)
                    webViewClientCallBack.onPageStarted(view, url, favicon);
            }

            @Override
            public void onPageFinished(android.webkit.WebView webView, final String url) {
                // Views are left alone once the activity is destroyed, since this callback can
                // still arrive after teardown.
                if (!((Activity) mContext).isDestroyed()) {
                    if(centerLoadingEnable){
                        mLoadingView.setVisibility(GONE);
                    }
                    if (!mainFrameError) {
                        mErrorView.setVisibility(GONE);
                    }
                    try {
                        if (topLoadingEnable) {
                            mProgressBar.setVisibility(GONE);
                            mProgressBar.setProgress(100);
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    if (webViewClientCallBack != null)
                        webViewClientCallBack.onPageFinished(webView, url);
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
                // A registered callback fully replaces handleUrlLoading, including the scheme and
                // intent handling.
                if (webViewClientCallBack != null)
                    return webViewClientCallBack.shouldOverrideUrlLoading(view, url);
                return handleUrlLoading((NestedScrollWebView) view, url);
            }

            @Override
            public void onReceivedError(android.webkit.WebView webView, WebResourceRequest request, WebResourceError error) {
                // The callback hears about every failed request, subresources included. Only a
                // failure of the main frame marks the page failed and shows the error view.
                if (webViewClientCallBack != null)
                    webViewClientCallBack.onReceivedError(webView, error.getErrorCode(), error.getDescription().toString(), request.getUrl().toString());
                if (request.isForMainFrame()) {
                    mainFrameError = true;
                    if (errorViewEnable) {
                        mErrorView.setVisibility(VISIBLE);
                    }
                }
                try {
                    if (topLoadingEnable) {
                        mProgressBar.setVisibility(GONE);
                        mProgressBar.setProgress(100);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        });

        // Without an Activity, no chrome client is set, so fullscreen video and progress updates
        // are not handled.
        if (mContext instanceof Activity) {
            webView.setWebChromeClient(new MWebView.PageChromeClient(webView, (Activity) mContext) {
                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    if (mContext instanceof Activity) {
                        showCustomView(view, callback);
                    }
                }

                @Override
                public void onHideCustomView() {
                    if (mContext instanceof Activity) {
                        hideCustomView();
                    }
                }

                @Override
                public void onReceivedTitle(android.webkit.WebView mWebview, String title) {
                    try {
                        if (webViewClientCallBack != null)
                            webViewClientCallBack.onReceivedTitle(mWebview, title);
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

                @Override
                public void onProgressChanged(android.webkit.WebView mWebview, int newProgress) {
                    try {
                        if (topLoadingEnable) {
                            mProgressBar.setProgress(newProgress);
                            // The bar hides at 100 and shows at every lower value, so a second
                            // load brings it back.
                            if (newProgress == 100) {
                                mProgressBar.setVisibility(GONE);
                            } else {
                                mProgressBar.setVisibility(VISIBLE);
                            }
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            });
        }

        // Retry reloads the current data URL. Headers that onApplyData already sent were cleared,
        // so a retry normally goes out without them. The error view is hidden later by
        // onPageFinished, once the reload ends without a main-frame error.
        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                if (actionCallback != null)
                    actionCallback.onRetry(v);
                if (mDataItem != null) {
                    if (mExtraHeaders != null && !mExtraHeaders.isEmpty()) {
                        webView.loadUrl(mDataItem, mExtraHeaders);
                        mExtraHeaders = null;
                    } else
                        webView.loadUrl(mDataItem);
                }
                if(centerLoadingEnable) {
                    mLoadingView.setVisibility(VISIBLE);
                }
            }
        });
    }

    /*** 点击webview内的链接的回调*/
    public interface UrlCallBack {
        /**
         * The type comes from the callers here: 0 for a direct download, 1 for tel: links and 4
         * for every other case.
         */
        public void onUrlCallBack(NestedScrollWebView webView, String url, int type);
    }

    /**
     * Lets a host observe page events. Its shouldOverrideUrlLoading result is returned to the
     * WebView in place of this class's own URL handling.
     */
    public interface WebViewClientCallBack {
        public void onReceivedError(android.webkit.WebView webView, int errorCode, String description, String failingUrl);
        public void onPageStarted(android.webkit.WebView webView, String url, Bitmap bitmap);
        public void onPageFinished(android.webkit.WebView webView, String url);
        public void onReceivedTitle(android.webkit.WebView webView, String title);
        public boolean shouldOverrideUrlLoading(android.webkit.WebView webView, String url);
    }

    public boolean getIsLoaded() {
        return isLoaded;
    }

    /**
     * Acts only while the overlay is on screen. After a back navigation, it hides the overlay 1000
     * ms later and clears the flag; otherwise it hides it at once.
     */
    private void hideNightView() {
        if (nightView.isShown()) {
            if (pendingNightViewHide) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        nightView.setVisibility(View.GONE);
                    }
                }, 1000L);
                pendingNightViewHide = false;
            } else {
                nightView.setVisibility(View.GONE);
            }
        }
    }

    public void setActionCallback(ErrorView.ActionCallback actionCallback) {
        this.actionCallback = actionCallback;
    }

    /**
     * Both steps need a non-empty URL containing ".baidu.com". Web login also requires a logged-in
     * user, while the CUID cookie is set whenever the URL matches. An IllegalStateException from
     * either step is caught and printed.
     */
    private void handleLogin(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.contains(".baidu.com") && LoginController.isLogin()) {
                LoginController.webLogin(mContext, LoginController.getBDUSS());
            }

            if (!TextUtils.isEmpty(url) && url.contains(".baidu.com")) {
                setWebCuid(mContext);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setWebCuid(Context mContext) {
        WebCookiesUtils.setWebCUID(mContext);
    }

    /**
     * Back first walks the WebView history. With no history left, backHandler decides the result
     * once. When the history holds a repeated URL, the key goes straight to the parent's handling,
     * so back cannot keep landing on the same page.
     */
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        boolean result = false;
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBadWebSite()) {
            if (webView.canGoBack()) {
                pendingNightViewHide = true;
                initState();
                webView.goBack();
                return true;
            } else if (null != backHandler) {
                // The result reports whether the handler supports the data URL, and the handler is
                // destroyed either way.
                result = backHandler.supportsUrl(mDataItem);
                backHandler.destroy();
                backHandler = null;
                return result;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /*测试webview是否是加载的有问题的网页（历史中有相邻的相同网址）*/
    private boolean isBadWebSite() {
        // Compares each entry up to the current one with the entry after it. Example: history [A,
        // B, B] at index 2 compares A–B, then B–B, and returns true. Entries in front of the
        // current one are never checked.
        WebBackForwardList history = webView.copyBackForwardList();
        for (int i = 0, currentIndex = history.getCurrentIndex(); i < currentIndex; i++) {
            String oldUrl = history.getItemAtIndex(i).getUrl();
            String newUrl = history.getItemAtIndex(i + 1).getUrl();
            if (oldUrl != null && oldUrl.equals(newUrl)) {
                return true;
            }
        }
        return false;
    }

    public String getHost() {
        return host;
    }

    public void setWebViewScrollListener(WebView.ScrollListener scrollListener) {
        webView.setWebViewScrollListener(scrollListener);
    }

    public void setCenterLoadingEnable(boolean enable) {
        centerLoadingEnable = enable;
    }

    public void setErrorViewEnable(boolean enable) {
        errorViewEnable = enable;
    }

    public void setModeToWebViewInjectCss() {

    }

    /**
     * 设置是否显示顶部加载进度条
     */
    public void setTopLoadingEnable(boolean topLoadingEnable) {
        this.topLoadingEnable = topLoadingEnable;
    }

    public NestedScrollWebView getmWebview() {
        return webView;
    }

    public String getCurrentUrl() {
        return webView.getUrl();
    }

    private void initState() {
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_nested_webview;
    }

    /**
     * Formats a positive length with two decimals using the largest unit it reaches. For example,
     * 1536 gives 1536/1024 = "1.50 K", and 5 gives "5.00 B". A length of zero or less, usually an
     * unknown size, leaves the size empty, and the dialog then shows only the file name.
     */
    private void showDownloadDialog(Context mContext, final String url, final String fileName, long contentLength, final String typeTips) {
        String size = "";
        try {
            if(contentLength > 0)
            {
                if (contentLength < (1024)) {
                    size = String.format("%.2f B", (float) contentLength);
                } else if (contentLength >= (1024 * 1024 * 1024)) {
                    size = String.format("%.2f g", (float) contentLength / (1024 * 1024 * 1024));

                } else if (contentLength >= (1024 * 1024)) {
                    size = String.format("%.2f M", (float) contentLength / (1024 * 1024));
                } else if (contentLength >= (1024)) {
                    size = String.format("%.2f K", (float) contentLength / (1024));
                }
            }
        } catch (IllegalFormatConversionException e) {
        }
        if (!TextUtils.isEmpty(size)) {
            // Only a non-empty size is wrapped in the localized size string.
            size = mContext.getString(R.string.file_size_d, size);
        }
        DialogUtils.showDoubleChoseConfirmDialog(mContext, mContext.getString(R.string.agree_download_apk),
                fileName + "\n" + size, mContext.getString(R.string.dialog_cancel), mContext.getString(R.string.dialog_ok),
                new DialogUtils.ChoseDialogListener() {
                    @Override
                    public void onOkClick(Dialog dia) {
                        // OK queues the download with the direct flag set to false, and Cancel
                        // does nothing.
                        DownloadManager2.getInstance().addUrlTask(url, fileName, typeTips, true, false);
                    }

                    @Override
                    public void onCancelClick(Dialog dia) {
                    }
                });
    }
}
