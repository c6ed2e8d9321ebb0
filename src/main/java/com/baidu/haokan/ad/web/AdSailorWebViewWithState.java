/*
 * Shows an ad landing page in a relative layout: onFindView takes a preloaded web view for the
 * static landing URL or makes a new one, adds it as the first child, and finds the night, loading
 * and error views and the top progress bar. onBindListener then drives those views from the web
 * and chrome client callbacks, and onApplyData loads mDataItem unless the view came preloaded.
 * Both need the web view from onFindView, so that method must run first. Links that are not HTTP
 * go through a scheme lock, a SchemeBuilder, the owner's WebViewClientCallback and finally an
 * Android intent. Downloads go to a deep-link handler, an AdDownloadListener or the download
 * manager.
 */
package com.baidu.haokan.ad.web;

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
import android.webkit.ValueCallback;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.baidu.browser.sailor.BdSailorWebBackForwardList;
import com.baidu.browser.sailor.BdSailorWebChromeClient;
import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.browser.sailor.BdSailorWebViewClient;
import com.baidu.browser.sailor.ISailorDownloadListener;
import com.baidu.browser.sailor.util.BdZeusUtil;
import com.baidu.fc.devkit.DownloadUtils;
import com.baidu.fc.devkit.InputMethodUtils;
import com.baidu.fc.sdk.AdConfig;
import com.baidu.fc.sdk.AdEnvironment;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.fc.sdk.UrlPinger;
import com.baidu.fc.sdk.business.AdRelayModel;
import com.baidu.haokan.activity.sailor.impl.SailorFullScreenHolder;
import com.baidu.haokan.app.feature.downloader.DownloadManager2;
import com.baidu.haokan.external.login.LoginController;
import com.baidu.haokan.framework.widget.MToast;
import com.baidu.haokan.framework.widget.layoutview.MRelativeLayout;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.baidu.haokan.scheme.base.SchemeHandler;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.dispatch.ResultCallback;
import com.baidu.haokan.utils.WebCookiesUtils;
import com.baidu.haokan.utils.XSWJavascriptInterface;
import com.baidu.haokan.widget.ErrorView;
import com.baidu.haokan.widget.LoadingView;
import com.baidu.haokan.widget.WebView;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.StatusBarUtils;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.webkit.internal.monitor.SessionMonitorEngine;
import com.baidu.webkit.sdk.CookieManager;
import com.baidu.webkit.sdk.GeolocationPermissions;
import com.baidu.webkit.sdk.WebChromeClient;
import com.lorvidor.elvetor.R;

import org.json.JSONException;
import org.json.JSONObject;

import java.lang.ref.WeakReference;
import java.net.URISyntaxException;
import java.net.URL;
import java.util.HashMap;
import java.util.IllegalFormatConversionException;

/**
 * Almost every method below first offers its call to the static $ic interceptor. It runs its own
 * body only when no interceptor is installed or the interceptor returns null. The string type
 * parameter is the data item, mDataItem, which holds the URL to load.
 */
public class AdSailorWebViewWithState extends MRelativeLayout<String> implements AdWebViewCore {
    public static String TAG = "AdSailorWebViewWithState";
    /**
     * Shared by every instance. It is set at most once, in the static initializer, from the
     * class-init interceptor's result.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ProgressBar mProgressBar;
    public LoadingView mLoadingView;
    public AdSailorWebView webView;
    /**
     * Passed as the first argument to every UrlCallback, WebViewClientCallback and
     * ErrorViewInterceptor call, so owners get this bridge rather than the raw web view. It is
     * also the target of AdJsUtil.notifyVisibleRect.
     */
    public JsBridge viewHolder;
    public UrlCallback urlCallback;
    public WebViewClientCallback webViewClientCallback;
    public ErrorView.ActionCallback errorCallback;
    /**
     * Used once: onApplyData sends these headers with the first load and then sets the field to
     * null, so a later onApplyData loads without them.
     */
    public HashMap<String, String> mExtraHeaders;
    /**
     * Set when onFindView runs. mCollector reports it as ad_click_time when the page session
     * finishes.
     */
    public long loadStartTime;
    public SchemeBuilder schemeRouter;
    public SchemeHandler schemeHandler;
    /**
     * Filled from mDataItem in onApplyData and refreshed from the web view's URL in each
     * onPageStarted. It keeps its old value when a URL can't be parsed.
     */
    public String host;
    public boolean schemeLock = false; // when set, only whitelisted schemes are handled
    public ErrorView mErrorView;
    public boolean centerLoadingEnable = false;
    public boolean errorViewEnable = true;
    // set when going back via the back key; delays hiding the night view
    public boolean goBackPending;
    public FrameLayout fullScreenHolder;
    public View customView;
    public WebChromeClient.CustomViewCallback customViewCallback;
    /**
     * Both -1 arguments equal MATCH_PARENT. Both the full-screen holder and the custom video view
     * inside it use these params, so each fills its parent.
     */
    public FrameLayout.LayoutParams COVER_SCREEN_PARAMS = new FrameLayout.LayoutParams(-1, -1);
    public View nightView;
    public boolean isLoaded;
    public boolean topLoadingEnable = true;
    /**
     * ViewUrlLoader compares navigation URLs against this prefix to choose between
     * evaluateJavascript and loadUrl for script results.
     */
    public static String vendorUrlPrefix = "baidulazymelon://vendor/ad/";
    /**
     * Static and shared by every instance, set through setUrl. onFindView uses it as the key for a
     * preloaded web view and for cache state, and onAdClick marks it clicked.
     */
    public static String lpLandingUrl; // 着陆页地址
    /**
     * Static and set through setChargeUrl. onAdClick pings it and puts it into the message it
     * posts to the page.
     */
    public static String chargeUrl; // 用于点击监测上报
    public AdRelayModel mAdData = null;
    public SessionMonitorEngine sessionMonitor;
    public AdDownloadListener adDownloadListener = null;
    public ErrorViewInterceptor errorViewInterceptor = null;
    /**
     * Stays -1 until onAdClick stores the click time in milliseconds. getAdPreRenderClickTime
     * exposes it.
     */
    public long preRenderClickTime = -1;

    /**
     * Registered with the session monitor for this page's inner web view in onFindView. Its start
     * hook does nothing, and its finish hook returns the extra data for the page session.
     */
    public SessionMonitorEngine.IExtraInfoCollector mCollector = new SessionMonitorEngine.IExtraInfoCollector() {
        @Override
        public void onPageSessionStarted(com.baidu.webkit.sdk.WebView webView,
                                         String currentUrl,
                                         boolean lineStart,
                                         boolean dynStart,
                                         boolean titleLoaded) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[] { webView, currentUrl, lineStart, dynStart, titleLoaded }) == null) {
            }
        }

        @Override
        public JSONObject onPageSessionFinished(com.baidu.webkit.sdk.WebView webView,
                                                String currentUrl) {
            InterceptResult invokeLL;
            Interceptable interceptable = $ic;
            if (interceptable != null && (invokeLL = interceptable.invokeLL(1048576, this, webView, currentUrl)) != null) {
                return (JSONObject) invokeLL.objValue;
            }
            // Builds, for example,
            // {"type":"haokan","feed_ext_dict":{"ad_click_time":1700000000000,"ad_ext":"..."}}.
            // When no ad data is set, ad_ext is the literal empty_ext. A JSONException is only
            // printed, and the outer object is still returned.
            HashMap<String, String> data = new HashMap<>();
            data.put("type", "haokan");
            JSONObject extraInfos = new JSONObject(data);
            JSONObject innerExt = new JSONObject();
            try {
                innerExt.put("ad_click_time", loadStartTime);
                if (mAdData != null) {
                    innerExt.put("ad_ext", mAdData.extraParam);
                } else {
                    innerExt.put("ad_ext", "empty_ext");
                }
                extraInfos.put("feed_ext_dict", innerExt);
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return extraInfos;
        }
    };

    static {
        // Asks the class-init interceptor for an interceptor to store in $ic. When flag bit 1 is
        // set in the result, it also runs the post-init hook.
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeClinit(-1484947862,
                    "Lcom/baidu/haokan/ad/web/AdSailorWebViewWithState;");
            if (result != null) {
                Interceptable interceptor = result.interceptor;
                if (interceptor != null) {
                    $ic = interceptor;
                }
                if ((result.flags & 1) != 0) {
                    interceptable.invokePostClinit(-1484947862, "Lcom/baidu/haokan/ad/web/AdSailorWebViewWithState;");
                }
            }
        }
    }

    /**
     * Static accessor used by the nested ViewUrlLoader.
     */
    public static String getVendorUrlPrefix() {
        return vendorUrlPrefix;
    }

    /**
     * Result callback given to a SchemeBuilder in shouldOverrideUrlLoading. It runs the returned
     * script in the web view that started the navigation.
     */
    static class ViewUrlLoader implements ResultCallback<String> {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public WeakReference<AdSailorWebView> viewRef;
        public String url;

        public ViewUrlLoader(AdSailorWebView view, String url) {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                Object[] args = new Object[2];
                context.initArgs = args;
                args[0] = view;
                args[1] = url;
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
            // Holds the view weakly, so a scheme result that arrives late can't keep a destroyed
            // web view alive. onResult returns early once the view has been collected.
            this.viewRef = new WeakReference<>(view);
            this.url = url;
        }

        @Override
        public void onResult(SchemeBuilder router, String js) {
            Interceptable interceptable = $ic;
            if (interceptable == null || interceptable.invokeLL(1048577, this, router, js) == null) {
                AdSailorWebView view = this.viewRef.get();
                if (view == null) {
                    return;
                }
                // Does nothing when there is no router or the script is empty. URLs outside the
                // vendor prefix have the script loaded as a URL. URLs with the vendor prefix try
                // evaluateJavascript first.
                if (router != null && !TextUtils.isEmpty(js)) {
                    if (!this.url.startsWith(AdSailorWebViewWithState.getVendorUrlPrefix())) {
                        view.loadUrl(js, null);
                        return;
                    }
                    try {
                        // evaluateJavascript exists from API 19 on. Below that, and when the call
                        // throws IllegalStateException, the same script is loaded through loadUrl
                        // instead.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                            view.evaluateJavascript(js, null);
                        } else {
                            view.loadUrl(js, null);
                        }
                    } catch (IllegalStateException e) {
                        view.loadUrl(js, null);
                    }
                }
            }
        }
    }

    @Override
    public void setSchemeLock(boolean lock) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048606, this, lock) == null) {
            // When this is true, handleUrlScheme and shouldOverrideUrlLoading consume every scheme
            // outside the fixed whitelist of three app schemes plus tel, smsto and mailto, so
            // nothing is launched for them.
            this.schemeLock = lock;
        }
    }

    @Override
    public void setAdData(AdRelayModel data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048598, this, data) == null) {
            this.mAdData = data;
        }
    }

    @Override
    public void onApplyData() {
        // Called after onFindView. A preloaded view takes the static landing URL as its data item,
        // because its page is already loaded; other views load mDataItem here.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048591, this) == null) {
            if (this.webView instanceof AdPreloadWebView) {
                this.mDataItem = lpLandingUrl;
            }
            // The settings calls are skipped when the view returns no settings object. Text zoom
            // is fixed at 100 percent, so the system font size doesn't rescale the page.
            if (this.webView.getSettings() != null) {
                this.webView.getSettings().setSupportMultipleWindows(false);
                this.webView.getSettings().setLoadWithOverviewMode(true);
                this.webView.getSettings().setTextZoom(100);
            }
            // With an empty data item nothing is loaded, no overlay changes, and isLoaded stays
            // false.
            if (!TextUtils.isEmpty(this.mDataItem)) {
                if (this.centerLoadingEnable) {
                    this.mLoadingView.setVisibility(View.VISIBLE);
                }
                this.mErrorView.setVisibility(View.GONE);
                // A preloaded view already has this page, so it isn't loaded again. The host and
                // isLoaded are still updated below.
                if (!(this.webView instanceof AdPreloadWebView)) {
                    if (this.mExtraHeaders != null && !this.mExtraHeaders.isEmpty()) {
                        this.webView.loadUrl(this.mDataItem, this.mExtraHeaders);
                        this.mExtraHeaders = null;
                    } else {
                        this.webView.loadUrl(this.mDataItem);
                    }
                }
                // A URL that java.net.URL rejects, such as a custom scheme, only prints the
                // exception and leaves host unchanged.
                try {
                    URL url = new URL(this.mDataItem);
                    this.host = url.getHost();
                } catch (Exception e) {
                    e.printStackTrace();
                }
                this.isLoaded = true;
            }
            // Runs even when mDataItem is empty, because syncLoginCookies checks the URL itself.
            syncLoginCookies(this.mDataItem);
            // setAcceptThirdPartyCookies exists from API 21 on. It is applied to the inner web
            // view, not to the wrapper.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                CookieManager.getInstance().setAcceptThirdPartyCookies(this.webView.getCurrentWebView(), true);
            }
        }
    }

    /**
     * Static, so it affects every later instance. It must be set before onFindView for a preloaded
     * view to be reused.
     */
    public static void setUrl(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65572, null, url) == null) {
            lpLandingUrl = url;
        }
    }

    public static void setChargeUrl(String mc) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65554, null, mc) == null) {
            chargeUrl = mc;
        }
    }

    @Override
    public void onFindView() {
        // Builds the view tree. It must run before onBindListener and onApplyData, which both use
        // this.webView and the overlay views found here.
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048593, this) == null) {
            // This construction time is the ad_click_time later sent by the session collector.
            this.loadStartTime = System.currentTimeMillis();
            if (!TextUtils.isEmpty(lpLandingUrl)) {
                // Reuses a web view already prepared for the static landing URL, when the manager
                // has one.
                this.webView = AdWebManager.getInstance().obtainWebView(lpLandingUrl, getContext());
            }
            if (this.webView == null) {
                // When no view can be reused and the cache still holds state 14 for this URL, that
                // state is cleared before a fresh view is created.
                if (AdWebCache.getInstance().getState(lpLandingUrl) == 14) {
                    AdWebCache.getInstance().clearState(lpLandingUrl);
                }
                this.webView = new AdSailorWebView(getContext());
            }
            // getInstance may return null, and then no page-session extras are collected.
            sessionMonitor = SessionMonitorEngine.getInstance();
            if (sessionMonitor != null) {
                sessionMonitor.registerPageSessionExtraCollector(webView.getCurrentWebView(), mCollector);
            }
            ViewGroup.LayoutParams lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            this.webView.setLayoutParams(lp);
            // Index 0 puts the web view first in drawing order, behind the night, loading and
            // error views and the progress bar that are found below.
            addView(this.webView, 0);
            webView.setOverScrollMode(View.OVER_SCROLL_NEVER);
            // Only onDownloadStart acts. Flash and video callbacks are received and ignored.
            this.webView.setDownloadListener(new ISailorDownloadListener() {

                @Override
                public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeCommon(1048577, this, new Object[] { url, userAgent, contentDisposition, mimetype, contentLength }) == null) {
                        // Reads the field at callback time, so after destroy sets webView to null,
                        // a late download callback is dropped.
                        if (webView != null) {
                            startDownload(webView.getContext(), url, userAgent, contentDisposition, mimetype, contentLength);
                        }
                    }
                }

                @Override
                public void onDownloadFlash(String url) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, url) == null) {
                    }
                }

                @Override
                public void onPlayVideo(String url) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048578, this, url) == null) {
                    }
                }
            });
            // Wraps the current web view. destroy later releases this bridge.
            this.viewHolder = new JsBridge(null, webView);
            this.nightView = findViewById(R.id.nightview);
            this.mLoadingView = findViewById(R.id.loadingview);
            this.mErrorView = findViewById(R.id.errorview);
            this.mProgressBar = findViewById(R.id.htmlprogessbar);
        }
    }

    @Override
    public void setUrlCallBack(UrlCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048608, this, callback) == null) {
            this.urlCallback = callback;
        }
    }

    @Override
    public void setWebViewClientCallBack(WebViewClientCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048609, this, callback) == null) {
            this.webViewClientCallback = callback;
            if (webView instanceof AdPreloadWebView) {
                callback.onReceivedTitle(viewHolder, webView.getTitle());
            }
        }
    }

    /**
     * Lets http(s)/ftp URLs load normally; other schemes are launched as an intent.
     * Returns true if the URL was consumed.
     */
    private boolean handleUrlScheme(final String url) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // The "http" prefix test also matches "https". Web URLs are reported with progress code 4
        // and left to the web view by returning false.
        if (interceptable != null && (invokeL = interceptable.invokeL(65555, this, url)) != null) {
            return invokeL.booleanValue;
        }
        if (url.startsWith("http") || url.startsWith("https") || url.startsWith("ftp")) {
            if (this.urlCallback != null) {
                this.urlCallback.onPageProgress(viewHolder, url, 4);
            }
            return false;
        }
        // Under the scheme lock, a scheme outside the whitelist is swallowed without any callback
        // or intent.
        if (this.schemeLock && !url.startsWith("baidulazymelon://") && !url.startsWith("baiduboxapp://") && !url.startsWith("baiduboxlite://") && !url.startsWith("tel:") && !url.startsWith("smsto:") && !url.startsWith("mailto:")) {
            return true;
        }
        if (this.urlCallback != null) {
            // tel links are reported with code 1 and every other scheme with code 4, before the
            // intent is tried.
            this.urlCallback.onPageProgress(viewHolder, url, url.startsWith("tel:") ? 1 : 4);
        }
        Intent intent;
        try {
            // A URI that can't be parsed is logged and returns false, so the caller's default
            // handling runs.
            intent = Intent.parseUri(url, Intent.URI_INTENT_SCHEME);
        } catch (URISyntaxException e) {
            LogUtils.info("WebViewWithState", "URISyntaxException " + e.getLocalizedMessage());
            return false;
        }
        // Clearing the component and selector leaves the intent to be resolved from its data and
        // action only. The BROWSABLE category limits it to activities that accept links from a
        // browser.
        intent.setComponent(null);
        intent.setSelector(null);
        intent.addCategory(Intent.CATEGORY_BROWSABLE);
        try {
            // A failure to start the activity, for example when no app handles the scheme, is only
            // logged. The URL still counts as consumed.
            getContext().startActivity(intent);
        } catch (Exception e) {
            LogUtils.info("WebViewWithState", "Exception " + e.getLocalizedMessage());
        }
        return true;
    }

    /**
     * Chooses how a download starts. Without ad data, without a download handler, or with a
     * handler whose host isn't "deeplink", the file is downloaded directly. Otherwise the
     * deep-link handler runs first, and its result decides whether anything is downloaded.
     */
    private void startDownload(final Context context, final String url, final String userAgent, final String contentDisposition, final String mimetype, final long contentLength) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeCommon(65543, this, new Object[] { context, url, userAgent, contentDisposition, mimetype, contentLength }) == null) {
            if (mAdData == null || TextUtils.isEmpty(mAdData.downloadHandler)) {
                downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
                return;
            }
            // Uri.parse doesn't check the handler string, so a value without a host fails the host
            // test and falls back to a direct download.
            Uri uri = Uri.parse(mAdData.downloadHandler);
            if (uri == null || !TextUtils.equals("deeplink", uri.getHost())) {
                downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
                return;
            }
            AdEnvironment.instance.get().handleDeepLink(context, uri, null, new AdEnvironment.Callback() {
                @Override
                public void onResult(int state, StateCounter counter) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeIL(1048576, this, state, counter) == null) {
                        // 1: app opened, 2: market opened, 3: detail url opened
                        Als.Area area = Als.Area.HOTAREA;
                        switch (state) {
                            case 1:
                                area = Als.Area.DEEPLINK_APP;
                                break;
                            case 2:
                                area = Als.Area.DEEPLINK_MARKET;
                                break;
                            case 3:
                                area = Als.Area.DEEPLINK_URL;
                                break;
                        }
                        Als.Type type = null;
                        switch (state) {
                            case 1:
                                type = Als.Type.DOWNLOAD_BUTTON_OPEN;
                                break;
                            case 2:
                                type = Als.Type.MARKET_DOWNLOAD_FINISH;
                                break;
                        }
                        if (type != null) {
                            // Reads mAdData from the field when the callback runs.
                            AdEventReporter.reportStaticTyped(type, Als.Page.WEBVIEW_LAND.value, area, mAdData.extraParam, null, null, null);
                        }
                    }
                }

                @Override
                public void onResultWithMessage(int state, String msg, StateCounter counter) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeILL(1048577, this, state, msg, counter) == null) {
                        // When the deep-link handler answers with a message, the normal file
                        // download runs with the original arguments.
                        downloadFile(url, userAgent, contentDisposition, mimetype, contentLength);
                    }
                }
            });
        }
    }

    /**
     * Returns false only for an empty URL. Every other path returns true, whether a listener, the
     * download manager or nothing took the file.
     */
    private boolean downloadFile(String url, String userAgent, String contentDisposition, String mimetype, long contentLength) {
        InterceptResult invokeCommon;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeCommon = interceptable.invokeCommon(65551, this, new Object[] { url, userAgent, contentDisposition, mimetype, contentLength })) != null) {
            return invokeCommon.booleanValue;
        }
        String originUrl = url;
        // 如果下载地址为空, 不进行下载
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        String filename = DownloadUtils.guessFileName(url, contentDisposition, mimetype);
        // isApk is true when the utility's file type for the guessed extension and MIME type is 3.
        // That value picks the listener path and progress code 0.
        boolean isApk = DownloadUtils.getFileType(DownloadUtils.getExtension(filename), mimetype) == 3;
        if (TextUtils.isEmpty(filename)) {
            String[] arr = url.split("/");
            if (arr.length > 1) {
                filename = arr[arr.length - 1];
            } else {
                filename = originUrl;
            }
            if (filename != null && filename.length() > 50) {
                filename = filename.substring(0, 50);
            }
        }
        String fileSizeStr = formatFileSize(contentLength);
        // The start toast is shown only when both the notification optimisation and the steady
        // download button flags are off. It includes the formatted size, which is empty when the
        // length is unknown.
        if (!AdConfig.getInstance().isNotificationOptimizeOn() && !AdConfig.getInstance().isLandingDownloadBtnSteady()) {
            MToast.showToastMessage(getResources().getString(R.string.download_start_tips, fileSizeStr), Toast.LENGTH_LONG);
        }
        // An APK goes to the listener when one is set. Otherwise the download manager gets the
        // file only when ad data exists, so with no ad data nothing is queued but true is still
        // returned.
        if (isApk && this.adDownloadListener != null) {
            this.adDownloadListener.onDownloadStart(url, filename, userAgent, contentDisposition, mimetype, contentLength);
        } else {
            if (this.mAdData != null) {
                if (TextUtils.isEmpty(this.mAdData.adFileId)) {
                    // Without an ad file id, the URL is also used as the task id.
                    DownloadManager2.getInstance().addApkTaskWithPackage(url, url, filename, "download_apk_type", this.mAdData.apkIcon, this.mAdData.pkgName, "ad", true, isApk);
                } else {
                    DownloadManager2.getInstance().addApkTaskWithPackage(this.mAdData.adFileId, url, filename, "download_apk_type", this.mAdData.apkIcon, this.mAdData.pkgName, "ad", true, isApk);
                }
            }
        }
        if (urlCallback != null) {
            // APK downloads report progress code 0 and other files code 4.
            urlCallback.onPageProgress(viewHolder, url, isApk ? 0 : 4);
        }
        return true;
    }

    /**
     * Picks the largest unit the size reaches. For example, 1536 gives "1.50 K", 3145728 gives
     * "3.00 M", and 500 gives "500.00 B". A size of zero or less, such as an unknown length, gives
     * an empty string. A formatting exception also leaves the string empty.
     */
    private String formatFileSize(long size) {
        InterceptResult invokeJ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeJ = interceptable.invokeJ(65540, this, size)) != null) {
            return (String) invokeJ.objValue;
        }
        String fileSizeStr = "";
        if (size > 0) {
            try {
                if (size < 1024) {
                    fileSizeStr = String.format("%.2f B", (float) size);
                } else if (size >= 1073741824) {
                    fileSizeStr = String.format("%.2f g", (float) size / 1073741824);
                } else if (size >= 1048576) {
                    fileSizeStr = String.format("%.2f M", (float) size / 1048576);
                } else if (size >= 1024) {
                    fileSizeStr = String.format("%.2f K", (float) size / 1024);
                }
            } catch (IllegalFormatConversionException e) {
            }
        }
        return fileSizeStr;
    }

    @Override
    public void onBindListener() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048592, this) == null) {

            this.webView.setWebViewClient(new BdSailorWebViewClient() {
                @Override
                public boolean shouldOverrideUrlLoading(BdSailorWebView webview, String url) {
                    InterceptResult invokeLL;
                    Interceptable interceptable = $ic;
                    if (interceptable != null && (invokeLL = interceptable.invokeLL(1048579, this, webview, url)) != null) {
                        return invokeLL.booleanValue;
                    }
                    // The lower-cased, trimmed copy is used only for the prefix tests and the
                    // ViewUrlLoader. The other checks below use the URL as received, so they are
                    // case-sensitive.
                    String lowerUrl = url.toLowerCase().trim();
                    // these schemes are always swallowed
                    if (lowerUrl.startsWith("tmall://") || lowerUrl.startsWith("bilibili://")) {
                        return true;
                    }
                    // DEAL HTTP
                    if (lowerUrl.startsWith("http://") || lowerUrl.startsWith("https://")) {
                        // Web links go back to the base client, and mDataItem is not changed for
                        // them.
                        return super.shouldOverrideUrlLoading(webview, url);
                    }
                    // Non-web navigations become the data item. handleBack later asks the scheme
                    // handler whether it supports this URL.
                    mDataItem = url;
                    // process scheme builder
                    if (schemeLock && !url.startsWith("baidulazymelon://") && !url.startsWith("baiduboxapp://") && !url.startsWith("baiduboxlite://") && !url.startsWith("tel:") && !url.startsWith("smsto:") && !url.startsWith("mailto:")) {
                        return true;
                    }
                    // Scheme routing needs an Activity context. keepOpen keeps this page open, and
                    // the result callback runs any returned script in this web view. A true result
                    // from handle consumes the URL.
                    if (mContext instanceof Activity) {
                        SchemeBuilder builder = new SchemeBuilder(url);
                        boolean shouldFilter = builder.setKeepOpen(true)
                                .setResultCallback(new ViewUrlLoader(webView, lowerUrl))
                                .handle(mContext);
                        if (shouldFilter) {
                            return true;
                        }
                    }
                    // SchemeBuilder not supported, try WebView or others app?
                    // WebView
                    if (webViewClientCallback != null && webView != null && webViewClientCallback.shouldOverrideUrlLoading(viewHolder, url)) {
                        return true;
                    }
                    if (handleUrlScheme(url)) {
                        return true;
                    }
                    return super.shouldOverrideUrlLoading(webview, url);
                }

                @Override
                public void onPageStarted(BdSailorWebView webview, String url, Bitmap bitmap) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeLLL(1048577, this, webview, url, bitmap) == null) {
                        super.onPageStarted(webview, url, bitmap);
                        if (topLoadingEnable) {
                            mProgressBar.setVisibility(View.INVISIBLE);
                            mProgressBar.setProgress(0);
                        }
                        if (webViewClientCallback != null && webView != null) {
                            webViewClientCallback.onPageStarted(viewHolder, url, bitmap);
                        }
                        if (webview != null) {
                            try {
                                URL _url = new URL(webview.getUrl());
                                host = _url.getHost();
                            } catch (Exception e) {
                                e.printStackTrace();
                            }
                        }
                    }
                }

                @Override
                public void onReceivedError(BdSailorWebView view, int errorCode, String description, String failingUrl) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeLILL(1048578, this, view, errorCode, description, failingUrl) == null) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        // The base client still sees code -10, but no view, progress or owner
                        // callback is updated for it.
                        if (-10 == errorCode) {
                            return;
                        }
                        // The error view is shown unless the interceptor claims the error. The
                        // progress reset and the owner callback still run when the error view is
                        // disabled.
                        if (errorViewEnable && webView != null) {
                            mProgressBar.setVisibility(INVISIBLE);
                            boolean isErrorViewIntercept = errorViewInterceptor != null
                                    && errorViewInterceptor.onReceivedError(viewHolder, errorCode, description, failingUrl);
                            if (errorViewInterceptor == null || !isErrorViewIntercept) {
                                mErrorView.setVisibility(View.VISIBLE);
                            }
                        }
                        if (topLoadingEnable) {
                            mProgressBar.setProgress(0);
                        }
                        if (webViewClientCallback != null && webView != null) {
                            webViewClientCallback.onReceivedError(viewHolder, errorCode, description, failingUrl);
                        }
                    }
                }

                @Override
                public void onPageFinished(BdSailorWebView webView, String url) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeLL(1048576, this, webView, url) == null) {
                        // Each finished page hides the loading view and the night view, and then
                        // injects a script that collects every non-function field of
                        // performance.timing as JSON. The script sends it to
                        // NadJsControl.getPerformanceTiming, the interface registered by
                        // setEventListener. Its try/catch swallows errors when that interface or
                        // the timing API is missing.
                        super.onPageFinished(webView, url);

                        mLoadingView.setVisibility(View.GONE);
                        hideNightView();
                        if (AdSailorWebViewWithState.this.webView != null) {
                            AdSailorWebViewWithState.this.webView.loadUrl("javascript:" + "(function(){" +
                                    "try{" +
                                    "if(performance&&performance.timing){" +
                                    "var performanceResult={};" +
                                    "for(var key in performance.timing){" +
                                    "if(typeof performance.timing[key]!==\"function\"){" +
                                    "performanceResult[key]=performance.timing[key];" +
                                    "}}" +
                                    "var strJson=JSON.stringify(performanceResult);" +
                                    "NadJsControl.getPerformanceTiming(strJson);" +
                                    "}}catch(e){}})();");
                        }
                        if (topLoadingEnable) {
                            mProgressBar.setProgress(100);
                            mProgressBar.setVisibility(INVISIBLE);
                        }
                        if (webViewClientCallback != null && AdSailorWebViewWithState.this.webView != null) {
                            webViewClientCallback.onPageFinished(viewHolder, url);
                        }
                    }
                }
            });
            if (mContext instanceof Activity) {
                this.webView.setWebChromeClient(new BdSailorWebChromeClient() {

                    @Override
                    public void onProgressChanged(BdSailorWebView view, int newProgress) {
                        Interceptable interceptable = $ic;
                        if (interceptable == null || interceptable.invokeLI(1048578, this, view, newProgress) == null) {
                            super.onProgressChanged(view, newProgress);
                            // The bar is shown during loading and hidden again once progress
                            // reaches 100.
                            if (topLoadingEnable) {
                                mProgressBar.setVisibility(VISIBLE);
                                mProgressBar.setProgress(newProgress);
                                if (newProgress == 100) {
                                    mProgressBar.setVisibility(INVISIBLE);
                                }
                            }
                        }
                    }

                    @Override
                    public void onReceivedTitle(BdSailorWebView view, String title) {
                        Interceptable interceptable = $ic;
                        if (interceptable == null || interceptable.invokeLL(1048579, this, view, title) == null) {
                            super.onReceivedTitle(view, title);
                            if (webViewClientCallback != null && webView != null) {
                                webViewClientCallback.onReceivedTitle(viewHolder, title);
                            }
                        }
                    }

                    @Override
                    public boolean onShowCustomView(BdSailorWebView view, View callback, WebChromeClient.CustomViewCallback viewCallback) {
                        InterceptResult invokeLLL;
                        Interceptable interceptable = $ic;
                        if (interceptable != null && (invokeLLL = interceptable.invokeLLL(1048580, this, view, callback, viewCallback)) != null) {
                            return invokeLLL.booleanValue;
                        }
                        // Returning true tells the engine this class shows the full-screen view
                        // itself.
                        AdSailorWebViewWithState.this.showCustomView(callback, viewCallback);
                        return true;
                    }

                    @Override
                    public boolean onHideCustomView(BdSailorWebView view) {
                        InterceptResult invokeL;
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 != null && (invokeL = interceptable2.invokeL(1048577, this, view)) != null) {
                            return invokeL.booleanValue;
                        }
                        AdSailorWebViewWithState.this.hideCustomView();
                        return true;
                    }

                    @Override
                    public void onGeolocationPermissionsShowPrompt(BdSailorWebView view, String origin, GeolocationPermissions.Callback callback) {
                        Interceptable interceptable2 = $ic;
                        if (interceptable2 == null || interceptable2.invokeLLL(1048576, this, view, origin, callback) == null) {
                            // Stays true below API 23. From API 23, if either location permission
                            // is missing, both are requested with request code 1, and the page is
                            // answered with false at once rather than after the user decides. The
                            // final false argument asks the engine not to keep the answer.
                            boolean locationGranted = true;
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                int checkCoarseLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_COARSE_LOCATION);
                                int checkFineLocation = ContextCompat.checkSelfPermission(mContext, Manifest.permission.ACCESS_FINE_LOCATION);
                                if (checkCoarseLocation != PackageManager.PERMISSION_GRANTED
                                        || checkFineLocation != PackageManager.PERMISSION_GRANTED) {
                                    locationGranted = false;
                                    String[] perms = {Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION};
                                    ActivityCompat.requestPermissions((Activity) mContext, perms, 1);
                                }
                            }
                            callback.invoke(origin, locationGranted, false);
                            // The base handler also runs after the prompt has been answered here.
                            super.onGeolocationPermissionsShowPrompt(view, origin, callback);
                        }
                    }



                });
            }

            // Retry does nothing except show a toast when the network is down. Otherwise it
            // reloads, hides the error view, shows the center loading view if enabled, and
            // forwards the event to the owner's error callback.
            this.mErrorView.setActionCallback(new ErrorView.ActionCallback() {
                @Override
                public void onRetry(View view) {
                    Interceptable interceptable = $ic;
                    if (interceptable == null || interceptable.invokeL(1048576, this, view) == null) {
                        if (!NetworkMonitor.getInstance().isNetworkAvailable()) {
                            MToast.showToastMessage(R.string.no_network);
                            return;
                        }
                        webView.reload();

                        if (centerLoadingEnable) {
                            mLoadingView.setVisibility(VISIBLE);
                        }
                        mErrorView.setVisibility(View.GONE);
                        if (errorCallback != null) {
                            errorCallback.onRetry(view);
                        }
                    }
                }
            });
        }
    }

    /**
     * A second request while a custom view is showing is refused by telling its callback the view
     * is hidden. Otherwise it rotates the screen, wraps the view in a holder on the Activity decor
     * view, and hides the status bar. The cast to Activity holds because this path is reached only
     * through the chrome client, which is installed only for Activity contexts.
     */
    private void showCustomView(View view, WebChromeClient.CustomViewCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65544, this, view, callback) == null) {
            if (customView != null) {
                callback.onCustomViewHidden();
                return;
            }
            toggleOrientation();
            FrameLayout decor = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
            fullScreenHolder = new SailorFullScreenHolder(mContext);
            fullScreenHolder.addView(view, COVER_SCREEN_PARAMS);
            decor.addView(fullScreenHolder, COVER_SCREEN_PARAMS);
            customView = view;
            setStatusBarVisibility(false);
            customViewCallback = callback;
        }
    }

    /**
     * Undoes showCustomView in reverse order and tells the engine the view is gone.
     * customViewCallback is non-null here because it is set whenever customView is set.
     */
    private void hideCustomView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65563, this) == null) {
            if (customView == null) {
                return;
            }
            toggleOrientation();
            setStatusBarVisibility(true);
            FrameLayout decor = (FrameLayout) ((Activity) mContext).getWindow().getDecorView();
            decor.removeView(fullScreenHolder);
            fullScreenHolder = null;
            customView = null;
            customViewCallback.onCustomViewHidden();
            webView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Passes visible for the first two flags and its negation for the third, so showing and hiding
     * set opposite values.
     */
    private void setStatusBarVisibility(boolean visible) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(65571, this, visible) == null) {
            if (mContext instanceof Activity) {
                StatusBarUtils.setSystemUiFlags(((Activity) mContext).getWindow(), visible,
                        visible, !visible);
            }
        }
    }

    /**
     * Flips between portrait and landscape from the current configuration, so each show and hide
     * of a custom view swaps it once. From API 26, translucency is turned off before forcing
     * landscape and back on after returning to portrait. Any throwable is swallowed.
     */
    private void toggleOrientation() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65569, this) == null) {
            if (mContext instanceof Activity) {
                try {
                    Configuration config = getResources().getConfiguration();
                    if (config.orientation == Configuration.ORIENTATION_PORTRAIT) {
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ScreenOrientationCompat.convertFromTranslucent((Activity) mContext);
                        }
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);

                    } else {
                        ((Activity) mContext).setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                            ScreenOrientationCompat.convertToTranslucent((Activity) mContext);
                        }
                    }
                } catch (Throwable e) {
                }
            }
        }
    }

    public boolean getIsLoaded() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048585, this)) == null) ? isLoaded : invokeV.booleanValue;
    }

    private void hideNightView() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65570, this) == null) {
            // Acts only while the night view is visible on screen. After a back navigation it
            // waits 1000 ms on a Handler bound to the calling thread's looper and clears the
            // pending flag right away. Otherwise it hides the view at once.
            if (nightView.isShown()) {
                if (goBackPending) {
                    // after a back navigation, hide with a delay
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            Interceptable interceptable = $ic;
                            if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
                                nightView.setVisibility(View.GONE);
                            }
                        }
                    }, 1000);
                    goBackPending = false;
                } else {
                    nightView.setVisibility(View.GONE);
                }
            }
        }
    }

    public void setActionCallback(ErrorView.ActionCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048597, this, callback) == null) {
            this.errorCallback = callback;
        }
    }

    /**
     * Only for URLs containing the checked domain: a logged-in user's session is passed to the web
     * login, and the web CUID cookie is set for any such URL. An IllegalStateException from either
     * step is printed and ignored.
     */
    private void syncLoginCookies(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65552, this, url) == null) {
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
    }

    private void setWebCuid(Context context) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65549, this, context) == null) {
            WebCookiesUtils.setWebCUID(context);
        }
    }

    @Override
    public void destroy() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048580, this) == null) {
            removeAllViews();
            // destroy webView
            if (this.webView != null) {
                this.webView.setDownloadListener(null);
                this.webView.setWebViewScrollListener(null);
                this.webView.setWebViewClient(null);
                this.webView.setWebChromeClient(null);
                if (this.webView instanceof AdPreloadWebView) {
                    this.webView.getWebViewClient();
                    ((AdPreloadWebView) this.webView).releaseCurrentHost();
                } else {
                    // Loading a blank page before destroy stops the current page before its view
                    // is torn down.
                    this.webView.loadUrl("about:blank");
                    this.webView.destroyDrawingCache();
                    this.webView.destroy();
                }
                this.webView = null;
            }
            // destroy SchemeHandler
            if (this.schemeHandler != null) {
                this.schemeHandler.destroy();
                this.schemeHandler = null;
            }
            // destroy SchemeRouter
            if (this.schemeRouter != null) {
                this.schemeRouter.destroy();
                this.schemeRouter = null;
            }
            // destroy viewholder
            if (this.viewHolder != null) {
                this.viewHolder.destroy();
                this.viewHolder = null;
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        InterceptResult invokeIL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeIL = interceptable.invokeIL(1048594, this, keyCode, event)) != null) {
            return invokeIL.booleanValue;
        }
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            return handleBack(true);
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * The parameter hides the field of the same name, and only a true argument sets the field. It
     * needs a live web view. It goes back when history allows and the history has no repeated
     * neighbours. Otherwise it returns whether a remaining scheme handler supports mDataItem, and
     * it destroys that handler in the same step.
     */
    public boolean handleBack(boolean goBackPending) {
        InterceptResult invokeZ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeZ = interceptable.invokeZ(1048579, this, goBackPending)) != null) {
            return invokeZ.booleanValue;
        }
        if (!isBadWebSite()) {
            if (this.webView.canGoBack()) {
                if (goBackPending) {
                    this.goBackPending = true;
                }
                this.webView.goBack();
                return true;
            } else if (this.schemeHandler != null) {
                boolean isIntentUrl = this.schemeHandler.supportsUrl(mDataItem);
                this.schemeHandler.destroy();
                this.schemeHandler = null;
                return isIntentUrl;
            }
        }
        return false;
    }

    @Override
    public boolean goBackIfNeed() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048588, this)) != null) {
            return invokeV.booleanValue;
        }
        if (!isBadWebSite() && this.webView.canGoBack()) {
            this.webView.goBack();
            return true;
        }
        return false;
    }

    /**
     * 历史中相邻两页的 URL 相同，则被判定为“跳转到错误页面”
     */
    private boolean isBadWebSite() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(65565, this)) != null) {
            return invokeV.booleanValue;
        }
        // Compares each pair of neighbours up to the current entry. For example, a history [a, b,
        // b] at index 2 finds b twice and returns true. Entries after the current index are never
        // checked.
        BdSailorWebBackForwardList currentList = this.webView.copyBackForwardList();
        int currentIndex = currentList.getCurrentIndex();
        for (int i = 0; i < currentIndex; i++) {
            String currentUrl = currentList.getItemAtIndex(i).getUrl();
            String nextUrl = currentList.getItemAtIndex(i + 1).getUrl();
            if (currentUrl != null && currentUrl.equals(nextUrl)) {
                return true;
            }
        }
        return false;
    }

    public String getHost() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048584, this)) == null) ? this.host : (String) invokeV.objValue;
    }

    @Override
    public void setWebViewScrollListener(WebView.ScrollListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048610, this, listener) == null) {
            this.webView.setWebViewScrollListener(listener);
        }
    }

    public AdSailorWebView getWebView() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048587, this)) == null) ? this.webView : (AdSailorWebView) invokeV.objValue;
    }

    @Override
    public boolean onShow() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048616, this)) != null) {
            return invokeV.booleanValue;
        }
        // Before resuming, it calls onPause on the router's handler if one is present. It returns
        // false when no web view exists.
        if (this.schemeRouter != null && this.schemeRouter.getHandler() != null) {
            this.schemeRouter.getHandler().onPause();
        }
        if (this.webView != null) {
            this.webView.resumeTimers();
            this.webView.onResume();
            return true;
        }
        return false;
    }

    @Override
    public void pause() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048595, this) == null) {
            if (this.webView != null) {
                // The page is paused first, then its timers.
                this.webView.onPause();
                this.webView.pauseTimers();
            }
        }
    }

    @Override
    public void setCookie(String callback, String data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, callback, data) == null) {
            if (this.webView != null) {
                if (!TextUtils.isEmpty(callback)) {
                    webView.loadUrl("javascript:" + callback + "('" + data + "');");
                }
            }
        }
    }

    @Override
    public void setAdDownloadListener(AdDownloadListener listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048599, this, listener) == null) {
            this.adDownloadListener = listener;
        }
    }

    @Override
    public void setEventListener(AdJsInterface listener) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048577, this, listener) == null) {
            if (this.webView != null) {
                // Registers the listener under NadJsControl, the name the performance script in
                // onPageFinished calls.
                this.webView.addJavascriptInterface(listener, "NadJsControl");
            }
        }
    }

    @Override
    public void resume() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048617, this) == null) {
            if (this.webView != null) {
                this.webView.resumeTimers();
                this.webView.onResume();
            }
        }
    }

    @Override
    public void stopLoading() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048611, this) == null) {
            // On API levels above 16 this turns JavaScript on and adds the Xsw interface. Any
            // exception is printed and ignored.
            if (this.webView != null) {
                try {
                    if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
                        this.webView.getSettings().setJavaScriptEnabled(true);
                        this.webView.addJavascriptInterface(new XSWJavascriptInterface(), "Xsw");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setFrom(String afrom) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048605, this, afrom) == null) {
            if (this.webView != null) {
                this.webView.setFrom(afrom);
            }
        }
    }

    public void setCenterLoadingEnable(boolean centerLoadingEnable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048600, this, centerLoadingEnable) == null) {
            this.centerLoadingEnable = centerLoadingEnable;
        }
    }

    public void setErrorViewEnable(boolean errorViewEnable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048603, this, errorViewEnable) == null) {
            this.errorViewEnable = errorViewEnable;
        }
    }

    public void setTopLoadingEnable(boolean topLoadingEnable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeZ(1048607, this, topLoadingEnable) == null) {
            this.topLoadingEnable = topLoadingEnable;
        }
    }

    public String getCurrentUrl() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048583, this)) == null) ? this.webView.getUrl() : (String) invokeV.objValue;
    }

    @Override
    public void setErrorViewInterceptor(ErrorViewInterceptor errorViewInterceptor) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048604, this, errorViewInterceptor) == null) {
            this.errorViewInterceptor = errorViewInterceptor;
        }
    }


    @Override
    public void reload() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048596, this) == null) {
            if (this.webView != null) {
                this.webView.reload();
            }
        }
    }

    @Override
    public void loadUrl(String url) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048589, this, url) == null) {
            if (this.webView != null) {
                this.webView.loadUrl(url);
            }
        }
    }

    @Override
    public boolean isLoading() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048612, this)) != null) {
            return invokeV.booleanValue;
        }
        // Returns true only when a web view exists and its vertical scroll offset is 3 pixels or
        // less.
        if (this.webView == null || this.webView.getScrollY() > 3) {
            return false;
        }
        return true;
    }

    @Override
    public void updateScrollPosition(int left, int top, int oldTop) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIII(1048581, this, left, top, oldTop) == null) {
            if (this.webView != null) {
                // Sends the visible area to the page through the bridge, using this layout's
                // height as the visible height.
                AdJsUtil.notifyVisibleRect(viewHolder, left, top, this.getHeight(), oldTop);
            }
        }
    }

    @Override
    public void onHide() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048613, this) == null) {
            InputMethodUtils.hideInputMethod(getContext(), this);
        }
    }

    @Override
    public void setDataSource(String data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048602, this, data) == null) {
            super.setDataSource(data);
        }
    }

    @Override
    public boolean isAdShown() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeV = interceptable.invokeV(1048614, this)) != null) {
            return invokeV.booleanValue;
        }
        // True only when the web view came from the preload manager.
        if (webView instanceof AdPreloadWebView) {
            return true;
        }
        return false;
    }

    public void evaluateJs(Object view, String js, ValueCallback<String> callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(1048578, this, view, js, callback) == null) {
            // Does nothing unless the target is a live BdSailorWebView and the script is not
            // empty. The prefix is added when missing: for example, "f()" becomes
            // "javascript:f()". Below API 19, when the engine kernel isn't loaded, the script is
            // loaded as a URL, and the value callback is never called.
            BdSailorWebView sailorWebView = null;
            if (view instanceof BdSailorWebView) {
                sailorWebView = (BdSailorWebView) view;
            }
            if (sailorWebView != null && !TextUtils.isEmpty(js) && !sailorWebView.isDestroyed()) {
                if (!js.startsWith("javascript:")) {
                    js = "javascript:" + js;
                }
                if (BdZeusUtil.isWebkitLoaded() || Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    sailorWebView.evaluateJavascript(js, callback);
                } else {
                    sailorWebView.loadUrl(js, null);
                }
            }
        }
    }

    private String replaceChargeUrl(String js) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65556, this, js)) != null) {
            return (String) invokeL.objValue;
        }
        // With no charge URL the whole script becomes empty, so evaluateJs then skips it.
        // Otherwise every literal chargeUrl token is replaced.
        if (TextUtils.isEmpty(chargeUrl)) {
            return "";
        }
        return js.replace("chargeUrl", chargeUrl);
    }

    private String replaceClickTime(String js, long clicktime) {
        InterceptResult invokeLJ;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLJ = interceptable.invokeLJ(65562, this, js, clicktime)) != null) {
            return (String) invokeLJ.objValue;
        }
        // Replaces every CLICK_TIME token with the decimal milliseconds value. An empty script
        // stays empty.
        return js.replace("CLICK_TIME", "" + clicktime);
    }

    @Override
    public long getAdPreRenderClickTime() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(1048582, this)) == null) ? preRenderClickTime : invokeV.longValue;
    }

    @Override
    public void onAdClick() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048615, this) == null) {
            // Marks the landing URL clicked, records the click time, pings the charge URL, and
            // then posts two messages to the page. The click time in the second message comes from
            // a separate clock read, so it can be later than preRenderClickTime.
            AdWebCache.getInstance().markClicked(lpLandingUrl);
            preRenderClickTime = System.currentTimeMillis();
            UrlPinger.pingClickUrl(chargeUrl);
            evaluateJs(
                    webView,
                    "javascript:window.postMessage({name:window.name,event:'page-active'},window.location.origin)",
                    null);
            // replaceChargeUrl runs first. When no charge URL is set, the message is empty and is
            // not sent.
            evaluateJs(
                    webView,
                    replaceClickTime(
                            replaceChargeUrl(
                                    "javascript:window.postMessage({adReferer:'chargeUrl',clickTime:'CLICK_TIME'}, window.location.origin)"),
                            System.currentTimeMillis()),
                    null);
        }
    }

    /**
     * The constructors pass straight through. The view set-up happens later in onFindView,
     * onBindListener and onApplyData.
     */
    public AdSailorWebViewWithState(Context context) {
        super(context);
    }

    public AdSailorWebViewWithState(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSailorWebViewWithState(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeIIL(1048590, this, requestCode, resultCode, data) == null) {
        }
    }

    @Override
    public int getLayoutResId() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        // The layout must contain the nightview, loadingview, errorview and htmlprogessbar ids
        // that onFindView looks up.
        return (interceptable == null || (invokeV = interceptable.invokeV(1048586, this)) == null) ? R.layout.widget_ad_sailor_webview : invokeV.intValue;
    }
}
