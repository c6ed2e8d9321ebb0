/*
 * Wraps a corner-styled web view in a layout that adds a top progress bar, a centre loading view,
 * an error view with retry, a night overlay and a full-screen host for page video. The data item
 * is the URL to show. onFindView wires the child views and the download listener, onBindListener
 * installs the page and chrome clients, and onApplyData configures settings, syncs cookies and
 * loads the page. Non-web navigations pass through an optional client callback, the scheme builder
 * and finally an Android intent, while downloads go through a size confirmation dialog to the
 * download manager. Back key presses walk the page history first, then fall back to a stored
 * go-back scheme handler, and destroy releases the web view and scheme objects.
 */
package com.baidu.haokan.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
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
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.MWebView;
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
import com.lorvidor.elvetor.R;

import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;

public class CornersWebViewWithState extends MRelativeLayout<String> {
    public ImmersiveStatusBarHelper videoController;
    public CornersWebView webView;
    public ErrorView mErrorView;
    public LoadingView mLoadingView;
    public ProgressBar mProgressBar;
    /**
     * Set true once onApplyData issues a load for a non-empty URL; nothing in this class sets it
     * back to false, and getIsLoaded reports it.
     */
    public boolean isLoaded;
    /**
     * Set when the back key steps back in history; the next onPageFinished then hides the night
     * overlay after a 1000 ms delay instead of at once, and clears the flag.
     */
    public boolean backPending;
    public boolean centerLoadingEnabled;
    public boolean errorViewEnabled;
    public boolean topLoadingEnable;
    public ErrorView.ActionCallback errorActionCallback;
    public WebViewClientCallback webViewClientCallback;
    public UrlCallback urlCallback;
    /**
     * Host of the last page, updated in onApplyData and onPageStarted; a URL that fails to parse
     * leaves the previous value in place.
     */
    public String host;
    /**
     * Scheme request that last handled a navigation; kept so resume can reach its handler and
     * destroy can release it.
     */
    public SchemeBuilder schemeRequest;
    /**
     * Set only when the handling scheme handler is a GoBackHandler; onKeyDown consults it once
     * when history is exhausted and then drops it.
     */
    public SchemeHandler schemeDispatcher;
    public boolean schemeLock = false;
    /**
     * Headers for the next onApplyData load only; cleared right after that load, so later loads go
     * out without them.
     */
    public HashMap<String, String> mExtraHeaders;
    /**
     * One match-parent params object, reused both for the video view inside the container and for
     * the container inside the decor view.
     */
    public FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT);
    public View nightView;
    /**
     * Non-null exactly while page video is shown full screen; it guards both showCustomView and
     * hideCustomView.
     */
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    public FrameLayout fullScreenContainer;
    /**
     * APK flag of the latest download, handed from startDownload to showDownloadConfirm through
     * this field and captured there when the dialog is built.
     */
    private boolean confirmApkFlag;

    /**
     * Each constructor sets the same defaults: centre loading off, error view and top progress bar
     * on.
     */
    public CornersWebViewWithState(Context context) {
        super(context);
        this.videoController = new ImmersiveStatusBarHelper();
        this.centerLoadingEnabled = false;
        this.errorViewEnabled = true;
        this.topLoadingEnable = true;
    }

    public CornersWebViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.videoController = new ImmersiveStatusBarHelper();
        this.centerLoadingEnabled = false;
        this.errorViewEnabled = true;
        this.topLoadingEnable = true;
    }

    public CornersWebViewWithState(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.videoController = new ImmersiveStatusBarHelper();
        this.centerLoadingEnabled = false;
        this.errorViewEnabled = true;
        this.topLoadingEnable = true;
    }

    public void setSchemeLock(boolean lock) {
        this.schemeLock = lock;
    }

    @Override
    public void onApplyData() {
        // Text zoom is pinned to 100 percent, so the system font-size setting does not rescale
        // pages.
        if (this.webView.getSettings() != null) {
            this.webView.getSettings().setSupportMultipleWindows(false);
            this.webView.getSettings().setLoadWithOverviewMode(true);
            this.webView.getSettings().setTextZoom(100);
        }
        // Login and device cookies are set up before the load below is issued.
        this.syncLoginCookies(this.mDataItem);

        // An empty data item skips loading entirely and leaves isLoaded and host unchanged; the
        // third-party cookie setting below still applies.
        if (!TextUtils.isEmpty(this.mDataItem)) {
            if (this.centerLoadingEnabled) {
                this.mLoadingView.setVisibility(View.VISIBLE);
            }
            this.mErrorView.setVisibility(View.GONE);
            // Headers are used once and then cleared, so a later onApplyData without new headers
            // falls to the plain loadUrl branch.
            if (this.mExtraHeaders != null && !this.mExtraHeaders.isEmpty()) {
                this.webView.loadUrl(this.mDataItem, this.mExtraHeaders);
                this.mExtraHeaders = null;
            } else {
                this.webView.loadUrl(this.mDataItem);
            }
            // A string without a known protocol throws here; the stack trace is printed and host
            // keeps its old value.
            try {
                this.host = new URL(this.mDataItem).getHost();
            } catch (Exception ex) {
                ex.printStackTrace();
            }
            this.isLoaded = true;
        }

        // The per-WebView third-party cookie switch exists only from Lollipop on, hence the
        // version check.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView, true);
        }
    }

    @Override
    public void onFindView() {
        // The casts assume the layout from getLayoutResId supplies these exact view types under
        // these ids.
        this.webView = (CornersWebView) this.findViewById(R.id.mwebview);
        this.nightView = this.findViewById(R.id.nightview);
        this.mLoadingView = (LoadingView) this.findViewById(R.id.loadingview);
        this.mErrorView = (ErrorView) this.findViewById(R.id.errorview_webview);
        this.mProgressBar = (ProgressBar) this.findViewById(R.id.htmlprogessbar);
        // Every download the page starts goes through startDownload; the null check covers
        // callbacks that arrive after destroy has cleared the field.
        this.webView.setDownloadListener(new DownloadListener() {
            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                if (webView != null) {
                    startDownload(webView, webView.getContext(), url, userAgent, contentDisposition, mimetype, contentLength);
                }
            }
        });
        this.resetTransientState();
        this.applySkin();
    }

    public void setUrlCallBack(UrlCallback callback) {
        this.urlCallback = callback;
    }

    public void setWebViewClientCallBack(WebViewClientCallback callback) {
        this.webViewClientCallback = callback;
    }

    /**
     * Decides a navigation that neither the client callback nor the scheme builder took. Web and
     * ftp prefixes are reported with type 4 and return false, so the WebView loads them itself;
     * anything else is either swallowed by the scheme lock or turned into an Android intent. A
     * true result means the WebView must not load the URL.
     */
    private boolean handleUrlLoading(android.webkit.WebView view, String url) {
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            if (this.urlCallback != null) {
                this.urlCallback.onUrlRequested(view, url, 4);
            }
            return false;
        }

        // With the scheme lock on, only the app's own schemes and tel/sms/mail links may leave the page
        if (this.schemeLock && !url.startsWith("baidulazymelon://") && !url.startsWith("baiduboxapp://")
                && !url.startsWith("baiduboxlite://") && !url.startsWith("tel:") && !url.startsWith("smsto:") && !url.startsWith("mailto:")) {
            // Blocked URLs are consumed silently: no callback and no intent.
            return true;
        }

        if (this.urlCallback != null) {
            // tel: links are reported with type 1, all other non-web links with type 4.
            this.urlCallback.onUrlRequested(view, url, url.startsWith("tel:") ? 1 : 4);
        }

        Intent intent = null;
        try {
            // URI_INTENT_SCHEME parses intent: URIs with their extras as well as plain scheme URIs
            // such as tel: or mailto:; a syntax error returns false so the WebView's own handling
            // decides.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException ex) {
            LogUtils.info("WebViewWithState", "URISyntaxException " + ex.getLocalizedMessage());
            return false;
        }
        // With component and selector cleared and the browsable category added, the intent can
        // only resolve to activities that declare the browsable category, never to a component
        // named inside the URI.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);

        // A missing target activity is only logged; true is still returned, so the WebView does
        // not try to render the scheme itself.
        try {
            getContext().startActivity(intent);
        } catch (Exception ex) {
            LogUtils.info("WebViewWithState", "Exception " + ex.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Picks a file name and type for a download, then either asks for confirmation when a context
     * is given or queues the download at once. Both paths report the URL with type 0 when the APK
     * flag is set and 4 otherwise, and return true; only an empty URL returns false.
     */
    private boolean startDownload(WebView view, Context context, String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        if (TextUtils.isEmpty(url)) {
            return false;
        } else {
            String fileName = DownloadUtils.guessFileName(url, contentDisposition, mimetype);
            String suffix = DownloadUtils.getFileExtension(fileName);
            int suffixType = DownloadUtils.getFileType(suffix, mimetype);
            // Type code 3 sets the APK flag; code 0 selects the video download type below, and
            // every other code the APK type.
            boolean apkFlag = suffixType == 3 ? true : false;
            if (TextUtils.isEmpty(fileName)) {
                String[] tmp = url.split("/");
                fileName = tmp.length > 1 ? tmp[tmp.length - 1] : url;
                if (fileName != null && fileName.length() > 50) {
                    fileName = fileName.substring(0, 50);
                }
            }

            String downloadType = suffixType == 0 ? "download_video_type" : "download_apk_type";
            // The download listener passes webView.getContext(), so the dialog path is the one
            // taken there; the direct queue path runs only for a null context.
            if (context != null) {
                this.confirmApkFlag = apkFlag;
                this.showDownloadConfirm(context, url, fileName, contentLength, downloadType);
                if (this.urlCallback != null) {
                    this.urlCallback.onUrlRequested(view, url, apkFlag ? 0 : 4);
                }
                return true;
            } else {
                DownloadManager2.getInstance().addUrlTask(url, fileName, downloadType, true, apkFlag);
                if (this.urlCallback != null) {
                    this.urlCallback.onUrlRequested(view, url, apkFlag ? 0 : 4);
                }
                return true;
            }
        }
    }

    /**
     * Builds a size hint and shows a two-button dialog with the file name and that hint, queuing
     * the download from one of the buttons.
     */
    private void showDownloadConfirm(final Context context, final String url, final String fileName, long contentLength, String downloadType) {
        String hintText = "";
        // A length of zero or less leaves the hint empty, so the dialog shows just the file name
        // followed by a newline.
        if (contentLength > 0L) {
            try {
                // Gigabytes are tested before megabytes, so each size lands in its largest unit:
                // 500 gives "500.00 B", 1536 gives 1536 / 1024 = "1.50 K", 3145728 gives 3145728 /
                // 1048576 = "3.00 M".
                if (contentLength < 1024L) {
                    hintText = String.format("%.2f B", new Object[]{(float) contentLength});
                } else if (contentLength >= 1073741824L) {
                    hintText = String.format("%.2f g", new Object[]{(float) contentLength / 1.07374182E9F});
                } else if (contentLength >= 1048576L) {
                    hintText = String.format("%.2f M", new Object[]{(float) contentLength / 1048576.0F});
                } else if (contentLength >= 1024L) {
                    hintText = String.format("%.2f K", new Object[]{(float) contentLength / 1024.0F});
                }
            } catch (IllegalFormatConversionException ex) {
            }

            // The size text is wrapped in the localised file-size string only when one of the
            // branches produced it; a format failure leaves it empty.
            if (!TextUtils.isEmpty(hintText)) {
                hintText = context.getString(R.string.file_size_d, hintText);
            }
        }
        final String finalType = downloadType;
        // Captured now so a later download that overwrites confirmApkFlag cannot change what this
        // dialog queues.
        final boolean finalApkFlag = this.confirmApkFlag;

        // The download is queued from the onNegtiveClick callback with the captured type and APK
        // flag; onPositiveClick has an empty body.
        DialogUtils.showDoubleChoseConfirmDialog(context, context.getString(R.string.agree_download_apk), fileName + "\n" + hintText,
                context.getString(R.string.dialog_cancel), context.getString(R.string.dialog_ok), new DialogUtils.DialogClick() {
            public void onNegtiveClick() {
                DownloadManager2.getInstance().addUrlTask(url, fileName, finalType, true, finalApkFlag);
            }

            public void onPositiveClick() {
            }
        });
    }

    /**
     * Installs the page client, the chrome client and the error retry callback. The page client is
     * built with an unconditional cast to Activity, so this widget expects an Activity context;
     * the chrome client is only installed when that holds.
     */
    @Override
    public void onBindListener() {
        this.webView.setWebViewClient(new MWebView.PageLoadClient(this.webView, (Activity) this.mContext) {
            @Override
            public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
                // The top bar is hidden and zeroed at each page start; onProgressChanged shows it
                // again as progress arrives.
                super.onPageStarted(view, url, favicon);
                if (topLoadingEnable) {
                    mProgressBar.setVisibility(View.INVISIBLE);
                    mProgressBar.setProgress(0);
                }

                if (webViewClientCallback != null) {
                    webViewClientCallback.onPageStarted(view, url, favicon);
                }
                if (view != null) {
                    try {
                        // host is taken from view.getUrl() rather than the url argument.
                        host = (new URL(view.getUrl())).getHost();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }

            @Override
            public void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Error codes -10 and -1 are skipped entirely: no error view, no progress reset
                // and no callback.
                if (-10 != errorCode && -1 != errorCode) {
                    if (errorViewEnabled) {
                        // The progress bar is hidden only together with showing the error view, so
                        // with the error view disabled it keeps its state.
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
            }

            @Override
            public void onPageFinished(android.webkit.WebView view, String url) {
                super.onPageFinished(view, url);
                // The centre loading view is hidden on every finish, whether or not centre loading
                // was enabled.
                mLoadingView.setVisibility(View.GONE);
                setModeToWebViewInjectCss();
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
                // The lower-cased, trimmed copy is used only for prefix checks; the original url
                // is what gets passed on.
                String tmpUrl = url.toLowerCase().trim();

                if (tmpUrl.startsWith("http://") || tmpUrl.startsWith("https://")) {
                    return super.shouldOverrideUrlLoading(view, url);
                } else {
                    // For every other scheme the client callback has the first say; true from it
                    // ends handling with the URL consumed.
                    if (webViewClientCallback != null) {
                        boolean result = webViewClientCallback.shouldOverrideUrlLoading(view, url);
                        if (result) {
                            return true;
                        }
                    }

                    // Two fixed third-party app schemes are consumed and dropped without opening
                    // anything.
                    if (tmpUrl.startsWith("tmall://") || tmpUrl.startsWith("bilibili://")) {
                        return true;
                    }

                    // The URL becomes the data item even if nothing ends up handling it; onKeyDown
                    // later passes this value to supportsUrl.
                    mDataItem = url;
                    if (mContext instanceof Activity) {
                        // The request stays open, and when its handler reports a non-empty result
                        // string, the web view loads that string as a URL.
                        SchemeBuilder req = new SchemeBuilder(url).setKeepOpen(true).setResultCallback(new ResultCallback<String>() {
                            @Override
                            public void onResult(SchemeBuilder build, String result) {
                                if (webView != null && build != null && !TextUtils.isEmpty(result)) {
                                    webView.loadUrl(result);
                                }
                            }
                        });

                        // A handled request is kept for resume and destroy; only a GoBackHandler
                        // is also kept as the back-key dispatcher.
                        if (req.handle(mContext)) {
                            schemeRequest = req;
                            if (schemeRequest.getHandler() instanceof GoBackHandler) {
                                schemeDispatcher = schemeRequest.getHandler();
                            }
                            return true;
                        }

                        // An unhandled request clears the reference to any earlier stored request
                        // before falling back to handleUrlLoading.
                        schemeRequest = null;
                    }

                    return handleUrlLoading(view, url) ? true : super.shouldOverrideUrlLoading(view, url);
                }
            }
        });

        if (this.mContext instanceof Activity) {
            this.webView.setWebChromeClient(new MWebView.PageChromeClient(this.webView, (Activity) this.mContext) {
                @Override
                public void onProgressChanged(android.webkit.WebView view, int newProgress) {
                    // While the top bar is enabled it is visible during loading and hidden again
                    // exactly when progress reaches 100.
                    super.onProgressChanged(view, newProgress);
                    if (topLoadingEnable) {
                        mProgressBar.setVisibility(View.VISIBLE);
                        mProgressBar.setProgress(newProgress);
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
                    setModeToWebViewInjectCss();
                }

                @Override
                public void onShowCustomView(View view, WebChromeClient.CustomViewCallback callback) {
                    showCustomView(view, callback);
                }

                @Override
                public void onHideCustomView() {
                    hideCustomView();
                }

                // On Marshmallow and later, if either location permission is missing, the runtime
                // request is started and the page is answered with a denial at once; a later
                // prompt gets a grant once both are held. Request code 1 goes with the permission
                // request, and retain false means the answer is not remembered for the origin.
                @Override
                public void onGeolocationPermissionsShowPrompt(String origin, GeolocationPermissions.Callback callback) {
                    boolean granted = true;
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                        int selfCoarsePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
                        int selfFinePermission = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                        if (selfCoarsePermission != 0 || selfFinePermission != 0) {
                            granted = false;
                            String[] permission = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                            ActivityCompat.requestPermissions((Activity) mContext, permission, 1);
                        }
                    }

                    callback.invoke(origin, granted, false);
                    super.onGeolocationPermissionsShowPrompt(origin, callback);
                }

                @Override
                public Bitmap getDefaultVideoPoster() {
                    try {
                        // Falls back to the app icon when the framework supplies no default
                        // poster; any failure in that path returns the framework poster, which may
                        // be null.
                        return super.getDefaultVideoPoster() != null ? super.getDefaultVideoPoster() : BitmapFactory.decodeResource(CornersWebViewWithState.this.getResources(), R.drawable.app_icon);
                    } catch (Throwable ex) {
                        ex.printStackTrace();
                        return super.getDefaultVideoPoster();
                    }
                }
            });
        }

        // Without network only a toast is shown; otherwise the page reloads, the loading view
        // returns if enabled, the error view hides and the outside callback is told.
        this.mErrorView.setActionCallback(new ErrorView.ActionCallback() {
            @Override
            public void onRetry(View view) {
                if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                    MToast.showToastMessage(R.string.no_network);
                } else {
                    webView.reload();
                    if (CornersWebViewWithState.this.centerLoadingEnabled) {
                        mLoadingView.setVisibility(View.VISIBLE);
                    }
                    mErrorView.setVisibility(View.GONE);
                    if (errorActionCallback != null) {
                        errorActionCallback.onRetry(view);
                    }
                }
            }
        });
    }

    /**
     * A second video while one is shown is refused at once by telling its callback it is hidden.
     * Otherwise the screen rotates, the video view is wrapped in a touch-consuming container added
     * on top of the Activity's decor view, and the status bar is hidden; the callback is stored
     * for hideCustomView. Needs an Activity context for the cast.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        if (this.customView != null) {
            callback.onCustomViewHidden();
        } else {
            this.toggleOrientation();
            FrameLayout parent = (FrameLayout) ((Activity) this.mContext).getWindow().getDecorView();
            this.fullScreenContainer = new CornersWebViewWithState.FullScreenContainer(this.mContext);
            this.fullScreenContainer.addView(view, this.COVER_SCREEN_PARAMS);
            parent.addView(this.fullScreenContainer, this.COVER_SCREEN_PARAMS);
            this.customView = view;
            this.setStatusBarVisibility(false);
            this.customViewCallback = callback;
        }
    }

    /**
     * Undoes showCustomView: rotate back, show the status bar, detach the container, clear the
     * fields, then tell the stored callback the view is gone. With no video shown it does nothing,
     * so a second call has no effect.
     */
    private void hideCustomView() {
        if (this.customView != null) {
            this.toggleOrientation();
            this.setStatusBarVisibility(true);
            FrameLayout parent = (FrameLayout) ((Activity) this.mContext).getWindow().getDecorView();
            parent.removeView(this.fullScreenContainer);
            this.fullScreenContainer = null;
            this.customView = null;
            this.customViewCallback.onCustomViewHidden();
            this.webView.setVisibility(View.VISIBLE);
        }
    }

    private void setStatusBarVisibility(boolean visible) {
        if (this.mContext instanceof Activity) {
            StatusBarUtils.setSystemUiFlags(((Activity) this.mContext).getWindow(), visible, visible, !visible);
        }
    }

    /**
     * Flips between fixed landscape and fixed portrait based on the current configuration, not on
     * whether video is shown, so show and hide must alternate to end in portrait. On O and later
     * the translucency conversion runs before the switch to landscape and after the switch back to
     * portrait; any throwable from these calls is swallowed.
     */
    private void toggleOrientation() {
        if (this.mContext instanceof Activity) {
            try {
                if (this.getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ScreenOrientationCompat.convertFromTranslucent((Activity) this.mContext);
                    }
                    ((Activity) this.mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    ((Activity) this.mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                        ScreenOrientationCompat.convertToTranslucent((Activity) this.mContext);
                    }
                }
            } catch (Throwable ignored) {
            }
        }
    }

    public boolean getIsLoaded() {
        return this.isLoaded;
    }

    /**
     * Only acts when the overlay is on screen; after a back step the hide is delayed 1000 ms,
     * otherwise it happens at once.
     */
    private void hideNightView() {
        if (this.nightView.isShown()) {
            if (this.backPending) {
                (new Handler()).postDelayed(new Runnable() {
                    public void run() {
                        nightView.setVisibility(View.GONE);
                    }
                }, 1000L);
                this.backPending = false;
            } else {
                this.nightView.setVisibility(View.GONE);
            }
        }
    }

    public void setActionCallback(ErrorView.ActionCallback callback) {
        this.errorActionCallback = callback;
    }

    /**
     * For URLs containing the fixed domain fragment, a logged-in user's token is passed to web
     * login, and the device id cookie is set whether or not the user is logged in. An
     * IllegalStateException from either step is printed and ignored.
     */
    private void syncLoginCookies(String url) {
        try {
            if (!TextUtils.isEmpty(url) && url.contains(".baidu.com") && LoginController.isLogin()) {
                LoginController.webLogin(this.mContext, LoginController.getBDUSS());
            }

            if (!TextUtils.isEmpty(url) && url.contains(".baidu.com")) {
                this.setCuidCookie(this.mContext);
            }
        } catch (IllegalStateException e) {
            e.printStackTrace();
        }
    }

    private void setCuidCookie(Context context) {
        WebCookiesUtils.setWebCUID(context);
    }

    /**
     * Detaches children, blanks the page before destroying the WebView, and releases the scheme
     * objects; afterwards webView is null, which pause, resume and the download listener check
     * for.
     */
    public void destroy() {
        this.removeAllViews();
        if (this.webView != null) {
            this.webView.loadUrl("about:blank");
            this.webView.destroyDrawingCache();
            this.webView.destroy();
            this.webView = null;
        }

        if (this.schemeDispatcher != null) {
            this.schemeDispatcher.destroy();
            this.schemeDispatcher = null;
        }

        if (this.schemeRequest != null) {
            this.schemeRequest.destroy();
            this.schemeRequest = null;
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Key code 4 is only handled here when the history holds no loop; a looping history goes
        // straight to the superclass.
        if (keyCode == 4 && !this.isBadWebSite()) {
            // Stepping back sets backPending so the following onPageFinished hides the night
            // overlay with a delay.
            if (this.webView.canGoBack()) {
                this.backPending = true;
                this.resetTransientState();
                this.webView.goBack();
                return true;
            }

            // With no history left, a stored go-back dispatcher decides once, from the current
            // data item, whether the key is consumed, and is destroyed either way.
            if (this.schemeDispatcher != null) {
                boolean supportTopBack = this.schemeDispatcher.supportsUrl(this.mDataItem);
                this.schemeDispatcher.destroy();
                this.schemeDispatcher = null;
                return supportTopBack;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    // A history with two equal neighbouring entries points to a redirect loop
    private boolean isBadWebSite() {
        WebBackForwardList list = this.webView.copyBackForwardList();
        int currentIndex = list.getCurrentIndex();

        // Compares each entry up to the current one with its successor; history A, B, B at index 2
        // compares A/B, then B/B, and returns true. Entries after the current index are not
        // checked, and an empty list, whose index is -1, returns false.
        for (int i = 0; i < currentIndex; ++i) {
            String url1 = list.getItemAtIndex(i).getUrl();
            String url2 = list.getItemAtIndex(i + 1).getUrl();
            if (url1 != null && url1.equals(url2)) {
                return true;
            }
        }

        return false;
    }

    public String getHost() {
        return this.host;
    }

    public void setWebViewScrollListener(WebView.ScrollListener listener) {
        this.webView.setWebViewScrollListener(listener);
    }

    public void setCenterLoadingEnable(boolean enable) {
        this.centerLoadingEnabled = enable;
    }

    public void setErrorViewEnable(boolean enable) {
        this.errorViewEnabled = enable;
    }

    public void setTopLoadingEnable(boolean enable) {
        this.topLoadingEnable = enable;
    }

    public void setModeToWebViewInjectCss() {
    }

    public CornersWebView getmWebview() {
        return this.webView;
    }

    @Override
    public int getLayoutResId() {
        return R.layout.widget_corners_webview;
    }

    public void applySkin() {
        if (this.mErrorView != null) {
            this.mErrorView.applySkin();
        }

        if (this.mLoadingView != null) {
            this.mLoadingView.applySkin();
        }
    }

    /**
     * Timers are resumed before the WebView itself, mirroring pause, which stops them after;
     * pauseTimers and resumeTimers act on all WebViews in the process, not just this one.
     */
    public void resume() {
        if (this.schemeRequest != null && this.schemeRequest.getHandler() != null) {
            this.schemeRequest.getHandler().onPause();
        }

        if (this.webView != null) {
            this.webView.resumeTimers();
            this.webView.onResume();
        }
    }

    public void pause() {
        if (this.webView != null) {
            this.webView.onPause();
            this.webView.pauseTimers();
        }
    }

    public String getCurrentUrl() {
        return this.webView.getUrl();
    }

    private void resetTransientState() {
    }

    /**
     * The background colour comes from a framework colour resource id, and onTouchEvent returns
     * true so touches reaching the container are consumed instead of falling through to views
     * beneath it.
     */
    private static class FullScreenContainer extends FrameLayout {
        public FullScreenContainer(Context context) {
            super(context);
            this.setBackgroundColor(context.getResources().getColor(17170444));
        }

        public boolean onTouchEvent(MotionEvent event) {
            return true;
        }
    }

    /**
     * Receives forwarded page events; shouldOverrideUrlLoading is asked only for non-http(s) URLs,
     * and returning true stops any further handling of that URL.
     */
    public interface WebViewClientCallback {
        void onReceivedTitle(android.webkit.WebView view, String title);

        boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url);

        void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon);

        void onReceivedError(android.webkit.WebView view, int errorCode, String description, String failingUrl);

        void onPageFinished(android.webkit.WebView view, String url);
    }

    /**
     * Told about each outgoing URL the widget acts on; type is 0, 1 or 4 depending on which path
     * reported it.
     */
    public interface UrlCallback {
        void onUrlRequested(android.webkit.WebView view, String url, int type);
    }
}
