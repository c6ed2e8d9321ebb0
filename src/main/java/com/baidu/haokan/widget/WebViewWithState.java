/*
 * Wraps a WebView with a center loading view, a top progress bar, an error view and a night
 * overlay, and passes page events on to optional host callbacks. getLayoutResId names the layout,
 * onFindView looks up the children and installs the download listener, onBindListener installs the
 * page and chrome clients plus the retry action, and onApplyData loads the URL held in mDataItem.
 * A non-http navigation is offered in turn to the host callback, a SchemeBuilder task and
 * handleUrlLoading, which may launch an external Intent. Back handling, fullscreen video,
 * permission results, JavaScript callbacks and teardown all share the webView, schemeTask and
 * schemeHandler fields.
 */
package com.baidu.haokan.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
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
import android.webkit.GeolocationPermissions;
import android.webkit.WebBackForwardList;
import android.webkit.WebChromeClient;
import android.widget.FrameLayout;
import android.widget.ProgressBar;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.fc.devkit.DownloadUtils;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.app.hkvideoplayer.controller.ImmersiveStatusBarHelper;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.widget.MWebView;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.base.SchemeHandler;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.dispatch.ResultCallback;
import com.baidu.haokan.scheme.handler.GoBackHandler;
import com.baidu.haokan.utils.DialogUtils;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.rm.utils.UrlUtils;
import com.lorvidor.elvetor.R;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;

import org.json.JSONObject;

/**
 * The String data item is the URL to load; shouldOverrideUrlLoading also overwrites it with
 * non-http URLs, which the back-key path later hands to schemeHandler.supportsUrl.
 */
public class WebViewWithState extends MRelativeLayout<String> {
    /**
     * 为 true 时只放行白名单内的 scheme，其余 scheme 直接拦截
     */
    public boolean schemeLocked = false;
    /**
     * Set in onFindView and cleared by destroy(); the null checks on it elsewhere exist because of
     * that.
     */
    public WebView webView;
    /**
     * Non-null exactly while a fullscreen custom view is shown; showCustomView and hideCustomView
     * use it as their guard.
     */
    public View customView;
    /**
     * The black, touch-consuming layer added to the window's decor view while a custom view is
     * fullscreen.
     */
    public FrameLayout fullScreenContainer;
    /**
     * Stored by showCustomView and told that the view is hidden at the end of hideCustomView.
     */
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Shared match-parent params, used both to put the custom view into its container and to put
     * the container into the decor view.
     */
    public FrameLayout.LayoutParams COVER_SCREEN_PARAMS =
            new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
                    ViewGroup.LayoutParams.MATCH_PARENT);

    /**
     * Type values sent from this class are 1 for tel: links, 0 for APK downloads, and 4 for
     * everything else.
     */
    public interface UrlCallback {
        void onUrlLoading(android.webkit.WebView webView, String url, int type);
    }

    /**
     * Its shouldOverrideUrlLoading is consulted only for non-http(s) URLs, and returning true
     * there ends all further handling of that URL.
     */
    public interface WebViewClientCallback {
        void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon);

        void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl);

        void onPageFinished(android.webkit.WebView view, String url);

        boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url);

        void onReceivedTitle(android.webkit.WebView view, String title);
    }

    public LoadingView mLoadingView;
    public View nightView;
    public ProgressBar mProgressBar;
    public ErrorView mErrorView;
    public ImmersiveStatusBarHelper videoController =
            new ImmersiveStatusBarHelper();
    /**
     * When true, the center loading view shows during a load or a retry; onPageFinished hides it
     * again.
     */
    public boolean centerLoadingEnabled = false;
    /**
     * When false, a load error leaves the error view hidden and the progress bar untouched.
     */
    public boolean errorViewEnabled = true;

    /**
     * Set once onApplyData starts loading a non-empty URL and never reset in this class.
     */
    public boolean isLoaded;
    public ErrorView.ActionCallback actionCallback;
    public UrlCallback urlCallback;
    public WebViewClientCallback webViewClientCallback;

    /**
     * Host of the last URL seen by onApplyData or onPageStarted; a URL that java.net.URL can't
     * parse leaves the previous value.
     */
    public String host;

    public void setSchemeLock(boolean lock) {
        schemeLocked = lock;
    }

    /**
     * Headers for the next load only; onApplyData clears the map reference after using it once.
     */
    public HashMap<String, String> mExtraHeaders;

    /**
     * Set by onKeyDown just before goBack so hideNightView delays hiding the night overlay for
     * that one page finish.
     */
    public boolean goingBack;

    // scheme 任务
    public SchemeBuilder schemeTask;
    // 按返回键时，scheme 任务需要处理返回键逻辑
    public SchemeHandler schemeHandler;

    public WebViewWithState(Context context) {
        super(context);
    }

    public WebViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebViewWithState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_webview;
    }

    @Override
    public void onApplyData() {
        // Single window, overview mode, and text zoom pinned at 100 percent.
        if (webView.getSettings() != null) {
            webView.getSettings().setSupportMultipleWindows(false);
            webView.getSettings().setLoadWithOverviewMode(true);
            webView.getSettings().setTextZoom(100);
        }
        // Cookies are written before loadUrl so they are in place for the first request.
        checkLoginCookies(mDataItem);
        if (!TextUtils.isEmpty(mDataItem)) {
            if (centerLoadingEnabled) {
                mLoadingView.setVisibility(VISIBLE);
            }
            mErrorView.setVisibility(GONE);
            if (mExtraHeaders != null && !mExtraHeaders.isEmpty()) {
                //载入加请求header的url
                webView.loadUrl(mDataItem, mExtraHeaders);
                // Nulled after use, so a later onApplyData loads without the extra headers.
                mExtraHeaders = null;
            } else {
                //载入一般 不加请求header的url
                webView.loadUrl(mDataItem);
            }
            // Parsed with java.net.URL, so a URL with an unknown protocol throws and host keeps
            // its old value.
            try {
                URL url = new URL(mDataItem);
                host = url.getHost();
            } catch (Exception e) {
                e.printStackTrace();
            }
            isLoaded = true;
        }
        // On Android 5.0 and later third-party cookies are off by default for a WebView, so they
        // are switched on here.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(webView, true);
        }
    }

    @Override
    public void onFindView() {
        webView = (WebView) findViewById(R.id.mwebview);
        nightView = findViewById(R.id.nightview);
        mLoadingView = (LoadingView) findViewById(R.id.loadingview);
        mErrorView = (ErrorView) findViewById(R.id.errorview_webview);
        mProgressBar = (ProgressBar) findViewById(R.id.htmlprogessbar);

        // Downloads started by the page go to startDownload with this WebView's context, which
        // asks the user before queuing.
        webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                    long contentLength) {
                if (webView != null) {
                    startDownload(webView, webView.getContext(), url, userAgent, contentDisposition, mimetype,
                            contentLength);
                }
            }
        });

        resetLoadingState();

        applySkin();
    }

    @Override
    public void onBindListener() {
        // mContext must be an Activity here or the cast throws.
        webView.setWebViewClient(new MWebView.PageLoadClient(webView, (Activity) mContext) {

            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                // Progress is reset at page start but the bar stays hidden until onProgressChanged
                // makes it visible.
                if (topLoadingEnable) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.setProgress(0);
                }

                if (webViewClientCallback != null) {
                    webViewClientCallback.onPageStarted(view, url, favicon);
                }

                // host follows the WebView's own URL, which reflects redirects, rather than the
                // requested one.
                if (view != null) {
                    try {
                        URL u = new URL(view.getUrl());
                        host = u.getHost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // -10 is WebViewClient.ERROR_UNSUPPORTED_SCHEME and -1 is ERROR_UNKNOWN; both
                // return before the error view shows and before webViewClientCallback hears of
                // them.
                if (-10 == errorCode) {
                    return;
                }

                if (-1 == errorCode) {
                    return;
                }

                if (errorViewEnabled) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mErrorView.setVisibility(View.VISIBLE);
                }
                if (topLoadingEnable) {
                    mProgressBar.setProgress(0);
                }

                if (webViewClientCallback != null) {
                    webViewClientCallback.onReceivedError(view, errorCode, description, failingUrl);
                }
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // Any finish, including one after an error, hides the center loading view.
                mLoadingView.setVisibility(GONE);
                setModeToWebViewInjectCss();

                // Runs on every finish, so the overlay hides after the first page and after each
                // back navigation.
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
            public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {

                if (url.toLowerCase().trim().startsWith("http://") ||
                        url.toLowerCase().trim().startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else if (webViewClientCallback != null
                        && webViewClientCallback.shouldOverrideUrlLoading(view, url)) {
                    return true;
                } else if (url.toLowerCase().trim().startsWith("tmall://")
                        || url.toLowerCase().trim().startsWith("bilibili://")) {
                    return true;
                }

                // The non-http URL becomes the current data item before the scheme task runs.
                mDataItem = url;

                if (mContext instanceof Activity) {
                    // The task stays open after handling, and any URL it reports back is loaded
                    // into this WebView.
                    SchemeBuilder task = new SchemeBuilder(url).setKeepOpen(true)
                            .setResultCallback(new ResultCallback<String>() {
                                @Override
                                public void onResult(SchemeBuilder task, String url) {
                                    // 处理 scheme 结果
                                    if (webView != null && task != null && !TextUtils.isEmpty(url)) {
                                        webView.loadUrl(url);
                                    }
                                }
                            });
                    // 处理 scheme 跳转
                    if (task.handle(mContext)) {
                        // Kept so permission results and resume() reach this task's handler.
                        schemeTask = task;
                        // 返回键逻辑处理
                        if (task.getHandler() instanceof GoBackHandler) {
                            // Only a GoBackHandler is kept for the back key; other handlers leave
                            // schemeHandler unchanged.
                            schemeHandler = task.getHandler();
                        }
                        return true;
                    }
                    // Cleared when the task did not take the URL, so permission results and
                    // resume() only reach a task that did.
                    schemeTask = null;
                }

                // Reached for every non-web URL no task claimed, including all of them when
                // mContext is not an Activity.
                if (handleUrlLoading(view, url)) {
                    return true;
                }
                return super.shouldOverrideUrlLoading(view, url);
            }
        });

        // The chrome client is installed only for an Activity context; otherwise progress, titles,
        // fullscreen video and geolocation prompts get no handling here.
        if (mContext instanceof Activity) {
            webView.setWebChromeClient(new MWebView.PageChromeClient(webView, (Activity) mContext) {
                @Override
                public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                    super.onProgressChanged(view, newProgress);
                    if (topLoadingEnable) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
                        // At 100 the bar is hidden again, so it is only visible while a load is in
                        // progress.
                        if (newProgress == 100) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                        }
                    }
                }

                @Override
                public void onReceivedTitle(android.webkit.WebView view, String title) {
                    super.onReceivedTitle(view, title);

                    if (webViewClientCallback != null) {
                        webViewClientCallback.onReceivedTitle(view, title);
                    }

                    // Called on each title as well as on page finish.
                    setModeToWebViewInjectCss();
                }

                @Override
                public void onShowCustomView(View view, CustomViewCallback callback) {
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

                @Override
                public void onGeolocationPermissionsShowPrompt(final String origin,
                        final GeolocationPermissions.Callback callback) {
                    // On Android 6.0 and later, missing location permissions are requested with
                    // request code 1, and the dialog below is shown at once without waiting for
                    // that result.
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int hasPermission = ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_COARSE_LOCATION);
                        int hasFinePermission = ContextCompat.checkSelfPermission(mContext,
                                Manifest.permission.ACCESS_FINE_LOCATION);
                        if (hasPermission != PackageManager.PERMISSION_GRANTED
                                || hasFinePermission != PackageManager.PERMISSION_GRANTED) {
                            String[] permissions = {Manifest.permission.ACCESS_COARSE_LOCATION,
                                    Manifest.permission.ACCESS_FINE_LOCATION};
                            ActivityCompat.requestPermissions((Activity) mContext, permissions, 1);
                        }
                    }
                    // The choice goes back through callback.invoke with retain set to false, so
                    // the page is asked again next time.
                    DialogUtils.showDoubleChoseConfirmDialog(mContext, "位置信息",
                            origin + " 请求获取您的位置信息",
                            mContext.getString(R.string.dialog_cancel),
                            mContext.getString(R.string.dialog_ok), new DialogUtils.DialogClick() {
                                @Override
                                public void onNegtiveClick() {
                                    callback.invoke(origin, true, false);
                                }

                                @Override
                                public void onPositiveClick() {
                                    callback.invoke(origin, false, false);
                                }
                            });
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    // Falls back to the app icon when the platform supplies no poster; if decoding
                    // throws, the platform value is returned instead.
                    try {
                        if (super.getDefaultVideoPoster() == null) {
                            return BitmapFactory.decodeResource(getResources(), R.drawable.app_icon);
                        }
                    } catch (Throwable e) {
                        e.printStackTrace();
                    }
                    return super.getDefaultVideoPoster();
                }
            });
        }

        mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View v) {
                // Without network the error view stays up and only a toast is shown; the host's
                // actionCallback is told only about retries actually started.
                if (NetworkMonitor.getInstance().isNetworkAvailable()) {
                    webView.reload();
                    if (centerLoadingEnabled) {
                        mLoadingView.setVisibility(VISIBLE);
                    }
                    mErrorView.setVisibility(GONE);
                    if (actionCallback != null) {
                        actionCallback.onRetry(v);
                    }
                } else {
                    MToast.showToastMessage(R.string.no_network);
                }
            }
        });
    }

    /**
     * Returns true when the URL was consumed here and false to let the base client load it. These
     * prefix checks are case-sensitive, unlike those in shouldOverrideUrlLoading.
     */
    private boolean handleUrlLoading(android.webkit.WebView webView, String url) {
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            if (urlCallback != null) {
                urlCallback.onUrlLoading(webView, url, 4);
            }
            return false;
        } else if (schemeLocked && !url.startsWith("baidulazymelon://")
                && !url.startsWith("baiduboxapp://")
                && !url.startsWith("baiduboxlite://")
                && !url.startsWith("tel:")
                && !url.startsWith("smsto:")
                && !url.startsWith("mailto:")) {
            return true;
        }
        if (urlCallback != null) {
            urlCallback.onUrlLoading(webView, url, url.startsWith("tel:") ? 1 : 4);
        }
        Intent intent;
        try {
            // URI_INTENT_SCHEME parses both plain URIs and intent: URIs; a URI that fails to parse
            // returns false so the base client gets it.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            LogUtils.info("WebViewWithState", "URISyntaxException " + ex.getLocalizedMessage());
            return false;
        }
        // 不允许页面指定具体的组件
        intent.setComponent(null);
        // Clearing the selector too stops a selector intent from choosing the target, and
        // CATEGORY_BROWSABLE limits matches to activities that accept links.
        intent.setSelector(null);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            // When no activity can take the Intent the error is only logged and the URL still
            // counts as consumed.
            getContext().startActivity(intent);
        } catch (Exception ex) {
            LogUtils.info("WebViewWithState", "Exception " + ex.getLocalizedMessage());
        }
        return true;
    }

    /**
     * A file type of 3 marks an APK and 0 marks a video; every non-video type is queued under the
     * APK download type string.
     */
    private boolean startDownload(WebView webView, Context context, String url, String userAgent,
                                  String contentDisposition, String mimeType, long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String fileName = DownloadUtils.guessFileName(url, contentDisposition, mimeType);
        int fileType = DownloadUtils.getFileType(DownloadUtils.getExtension(fileName), mimeType);
        boolean isApk = fileType == 3;
        if (TextUtils.isEmpty(fileName)) {
            String[] split = url.split("/");
            if (split.length > 1) {
                fileName = split[split.length - 1];
            } else {
                fileName = url;
            }
            if (fileName != null && fileName.length() > 50)
                fileName = fileName.substring(0, 50);
        }
        boolean downloadVideo = fileType == 0;
        String downloadType = downloadVideo ? "download_video_type"
                : "download_apk_type";
        // With a context the user is asked first; with none the task is queued at once. Either way
        // the url callback fires right away, not after the user's answer.
        if (context != null) {
            showDownloadConfirm(context, url, fileName, contentLength, downloadType, isApk);
            if (urlCallback != null) {
                urlCallback.onUrlLoading(webView, url, isApk ? 0 : 4);
            }
        } else {
            DownloadManager2.getInstance().addUrlTask(url, fileName, downloadType, true, isApk);
            if (urlCallback != null) {
                urlCallback.onUrlLoading(webView, url, isApk ? 0 : 4);
            }
        }
        return true;
    }

    private void showDownloadConfirm(Context context, final String url, final String fileName, long contentLength,
                                     final String downloadType, final boolean isApk) {
        String size = "";
        try {
            // Binary units: 1536 bytes formats as "1.50 K" and 3221225472 as "3.00 g". A length of
            // zero or below, such as an unknown size, leaves size empty.
            if (contentLength > 0 && contentLength < 1024)
                size = String.format("%.2f B",
                        (float) contentLength);
            else if (contentLength >= 1024 * 1024 * 1024)
                size = String.format("%.2f g", (float) contentLength
                        / (1024 * 1024 * 1024));
            else if (contentLength >= 1024 * 1024)
                size = String.format("%.2f M", (float) contentLength
                        / (1024 * 1024));
            else if (contentLength >= 1024)
                size = String.format("%.2f K", (float) contentLength / 1024);
        } catch (IllegalFormatConversionException e) {
            // 格式化失败时不显示大小
        }
        // Only a non-empty size is wrapped in the file_size_d text, so an unknown size shows just
        // a blank second line.
        if (!TextUtils.isEmpty(size)) {
            size = context.getString(R.string.file_size_d, size);
        }
        DialogUtils.showDoubleChoseConfirmDialog(context, context.getString(R.string.agree_download_apk), fileName
                        + "\n" + size,
                context.getString(R.string.dialog_cancel),
                context.getString(R.string.dialog_ok), new DialogUtils.DialogClick() {
                    @Override
                    public void onNegtiveClick() {
                        DownloadManager2.getInstance().addUrlTask(url, fileName, downloadType, true, isApk);
                    }

                    @Override
                    public void onPositiveClick() {
                    }
                });
    }

    /**
     * One custom view at a time: a second request is refused by telling its own callback at once
     * that it is hidden.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (customView != null) {
            callback.onCustomViewHidden();
            return;
        }
        // Orientation flips before the container is attached. The Activity casts here and in
        // hideCustomView hold because the chrome client that calls them is only installed for an
        // Activity.
        updateOrientation();
        FrameLayout decorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        fullScreenContainer = new VideoCoverLayout(mContext);
        fullScreenContainer.addView(view, COVER_SCREEN_PARAMS);
        decorView.addView(fullScreenContainer, COVER_SCREEN_PARAMS);
        customView = view;
        setStatusBarVisibility(false);
        customViewCallback = callback;
    }

    private void hideCustomView() {
        if (customView == null) {
            return;
        }

        // updateOrientation toggles from the current orientation, so fullscreen entered from
        // portrait goes to landscape and back to portrait on exit.
        updateOrientation();
        setStatusBarVisibility(true);
        FrameLayout decorView = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
        decorView.removeView(fullScreenContainer);
        fullScreenContainer = null;
        customView = null;
        // The callback is told only after the container has left the decor view and the fields are
        // cleared.
        customViewCallback.onCustomViewHidden();
        webView.setVisibility(View.VISIBLE);
    }

    private void setStatusBarVisibility(boolean visible) {
        if (mContext instanceof Activity) {
            StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(), visible, visible, !visible);
        }
    }

    /**
     * 视频全屏时的黑色容器，拦截所有触摸事件
     */
    private static class VideoCoverLayout extends FrameLayout {

        public VideoCoverLayout(Context context) {
            super(context);
            setBackgroundColor(context.getResources().getColor(android.R.color.black));
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // Returning true even for ACTION_DOWN claims the whole gesture, so nothing underneath
            // the layer gets it.
            return true;
        }
    }

    /**
     * Any orientation other than portrait, including undefined, requests portrait. Every Throwable
     * is swallowed, so a failed request leaves the orientation as it was.
     */
    private void updateOrientation() {
        if (mContext instanceof Activity) {
            try {
                Configuration configuration = getResources().getConfiguration();
                if (configuration.orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 横竖屏转换前先转成非透明的
                        ScreenOrientationCompat
                                .convertFromTranslucent((Activity) mContext);
                    }
                    ((Activity) mContext)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity) mContext)
                            .setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);

                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        // 横竖屏转之后马上转成透明的
                        ScreenOrientationCompat
                                .convertToTranslucent((Activity) mContext);
                    }
                }
            } catch (Throwable e) {
            }
        }
    }

    /**
     * Results arriving when no scheme task is active or after destroy() are dropped.
     */
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (schemeTask != null && webView != null && schemeTask.getHandler() != null) {
            // 反馈权限的请求结果，由权限关联的 handler 处理
            schemeTask.getHandler().onRequestPermissionsResult(requestCode, permissions, grantResults);
        }
    }

    public boolean getIsLoaded() {
        return isLoaded;
    }


    public void setModeToWebViewInjectCss() {
        // 目前不注入任何样式
    }

    /**
     * isShown is false when any ancestor is hidden, in which case nothing changes. After a back
     * navigation the overlay stays one more second; goingBack is cleared at once, so only that one
     * finish is delayed.
     */
    private void hideNightView() {
        if (nightView.isShown()) {
            if (goingBack) {
                Handler handler = new Handler();
                handler.postDelayed(
                        new Runnable() {
                            public void run() {
                                nightView.setVisibility(View.GONE);
                            }
                        },
                        1000);

                goingBack = false;
            } else {
                nightView.setVisibility(View.GONE);
            }
        }
    }

    public void setActionCallback(ErrorView.ActionCallback callback) {
        actionCallback = callback;
    }

    /**
     * Only for URLs containing the domain substring below: the login cookie is written when a user
     * is logged in, and the CUID cookie regardless of login. An IllegalStateException from either
     * is only logged.
     */
    private void checkLoginCookies(String url) {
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

    private void setWebCuid(Context context) {
        WebCookiesUtils.setWebCUID(context);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        // Must not be called after destroy(), which nulls webView.
        webView.handleActivityResult(requestCode, resultCode, intent);
    }

    /**
     * Children are detached first and about:blank drops the current page before the WebView is
     * destroyed; the scheme handler and task are released after it. Methods that use webView
     * without a null check must not run after this.
     */
    public void destroy() {
        removeAllViews();
        if (webView != null) {
            webView.loadUrl("about:blank");
            webView.destroyDrawingCache();
            webView.destroy();
            webView = null;
        }

        if (schemeHandler != null) {
            schemeHandler.destroy();
            schemeHandler = null;
        }

        if (schemeTask != null) {
            schemeTask.destroy();
            schemeTask = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // History goes first. With no history, a pending GoBackHandler decides once, by
        // supportsUrl on the current data item, and is then destroyed so the next press falls
        // through. If the history holds adjacent duplicate entries, the key goes to super
        // unchanged.
        if (keyCode == KeyEvent.KEYCODE_BACK && !isBadWebSite()) {
            if (webView.canGoBack()) {
                goingBack = true;
                resetLoadingState();
                webView.goBack();
                return true;
            } else if (schemeHandler != null) {
                // webView 中没有历史纪录时，由 scheme handler 处理返回逻辑
                boolean handle = schemeHandler.supportsUrl(mDataItem);
                schemeHandler.destroy();
                schemeHandler = null;
                return handle;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * 处理回退键逻辑
     */
    public boolean goBackIfNeed() {
        if (!isBadWebSite()) {
            if (webView.canGoBack()) {
                webView.goBack();
                return true;
            } else if (schemeHandler != null) {
                boolean handle = schemeHandler.supportsUrl(mDataItem);
                schemeHandler.destroy();
                schemeHandler = null;
                return handle;
            }
        }
        return false;
    }

    /**
     * Compares each pair of neighbouring entries up to the current index; history A, B, B at index
     * 2 compares A with B, then B with B, and returns true. Entries after the current index aren't
     * checked, and an empty list gives index -1 so the loop doesn't run.
     */
    private boolean isBadWebSite() {
        WebBackForwardList list = webView.copyBackForwardList();
        int size = list.getCurrentIndex();
        for (int i = 0; i < size; i++) {
            String url = list.getItemAtIndex(i).getUrl();
            String nextUrl = list.getItemAtIndex(i + 1).getUrl();
            if (url != null && url.equals(nextUrl)) {
                return true;
            }
        }
        return false;
    }

    private void resetLoadingState() {
    }

    public String getHost() {
        return host;
    }

    public void setUrlCallBack(UrlCallback callback) {
        urlCallback = callback;
    }

    public void setWebViewClientCallBack(WebViewClientCallback callback) {
        webViewClientCallback = callback;
    }

    /**
     * Requires onFindView to have run, since webView is used without a check.
     */
    public void setWebViewScrollListener(WebView.ScrollListener scrollListener) {
        webView.setWebViewScrollListener(scrollListener);
    }

    public void setCenterLoadingEnable(boolean isEnabled) {
        centerLoadingEnabled = isEnabled;
    }

    public void setErrorViewEnable(boolean isEnabled) {
        errorViewEnabled = isEnabled;
    }


    /**
     * When false, page and progress callbacks never touch the top progress bar.
     */
    public boolean topLoadingEnable = true;

    public void setTopLoadingEnable(boolean isEnable) {
        topLoadingEnable = isEnable;
    }

    public WebView getmWebview() {
        return webView;
    }

    public void resume() {
        if (schemeTask != null && schemeTask.getHandler() != null) {
            schemeTask.getHandler().onPause();
        }

        if (webView != null) {
            // WebView timers are process-wide, so resumeTimers here and pauseTimers in pause()
            // affect every WebView in the app.
            webView.resumeTimers();
            webView.onResume();
        }
    }

    public void pause() {
        if (webView != null) {
            webView.onPause();
            webView.pauseTimers();
        }
    }

    /**
     * Builds a JSON object with status, message and optional data and passes it as one string to
     * the named JavaScript function; status is 1 only when code is 1 and 0 for any other code. An
     * empty callback name does nothing.
     */
    public void handleJsCallback(int code, JSONObject data, String callback) {
        if (UrlUtils.isEmpty(callback)) {
            return;
        }
        try {
            JSONObject jsonObject = new JSONObject();
            jsonObject.put("status", code == 1 ? 1 : 0);
            jsonObject.put("message", code == 1 ? "失败" : "成功");
            if (data != null) {
                jsonObject.put("data", data);
            }
            callJavascript(callback, jsonObject.toString());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void callJavascript(String js, String param) {
        if (webView != null && !TextUtils.isEmpty(js)) {
            // 转义参数，使其只能作为单引号字符串传入
            String escaped = param == null ? null : param.replace("\\", "\\\\").replace("'", "\\'")
                    .replace("\n", "\\n").replace("\r", "\\r");
            // For js "cb" and param {"a":"it's"}, this loads javascript:cb('{"a":"it\'s"}'); a
            // null param is concatenated as the text null inside the quotes.
            webView.loadUrl("javascript:" + js + "('" + escaped + "');");
        }

    }

    public String getCurrentUrl() {
        // Returns null while no page has been loaded.
        return webView.getUrl();
    }

    /**
     * Called from onFindView once the views exist; the null checks cover calls made before that.
     */
    public void applySkin() {
        if (mErrorView != null) {
            mErrorView.applySkin();
        }
        if (mLoadingView != null) {
            mLoadingView.applySkin();
        }
    }
}
