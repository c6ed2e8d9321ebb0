// Stand-in for the maker's browser kernel view (com.baidu.browser.sailor.BdSailorWebView), not served.
// It holds a platform web view (com.baidu.webkit.sdk.WebView) and turns the platform's callbacks
// into the kernel's client calls, so the host's page, chrome and download handlers run as written.
package com.baidu.browser.sailor;

import android.content.Context;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.ConsoleMessage;
import android.webkit.ValueCallback;
import android.webkit.WebResourceError;
import android.webkit.WebResourceRequest;
import android.webkit.WebSettings;
import android.widget.FrameLayout;

import com.baidu.webkit.sdk.GeolocationPermissions;
import com.baidu.webkit.sdk.VideoPlayerFactory;
import com.baidu.webkit.sdk.WebChromeClient;
import com.baidu.webkit.sdk.WebView;

import java.util.Map;

/**
 * Fills a FrameLayout with one platform web view made at construction, with JavaScript and DOM
 * storage on and two private adapters installed as its page and chrome clients. Loading,
 * navigation, history, lifecycle and script calls go straight to that web view. The adapters read
 * the host's BdSailorWebViewClient, BdSailorWebViewClientExt and BdSailorWebChromeClient at each
 * event, so clients may be set or swapped at any time; when one is missing, URL overrides, console
 * messages and file choosers answer false, a custom view is hidden at once and a geolocation
 * prompt is denied. Each title reaches onTitleReceived before the chrome client, and only
 * main-frame errors reach the page client. getSettings gives null if the platform returned no
 * settings; the video player factory is only stored; destroy() removes and destroys the web view
 * and marks isDestroyed.
 */
public class BdSailorWebView extends FrameLayout {
    private WebView webView;
    private BdSailorWebSettings settings;
    private BdSailorWebViewClient client;
    private BdSailorWebViewClientExt clientExt;
    private BdSailorWebChromeClient chromeClient;
    private VideoPlayerFactory videoPlayerFactory;

    public BdSailorWebView(Context context) {
        super(context);
        init(context);
    }

    public BdSailorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public BdSailorWebView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        webView = new WebView(context);
        WebSettings ws = webView.getSettings();
        if (ws != null) {
            ws.setJavaScriptEnabled(true);
            ws.setDomStorageEnabled(true);
            settings = new BdSailorWebSettings(ws);
        }
        addView(webView, new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
        webView.setWebViewClient(new PlatformClient());
        webView.setWebChromeClient(new PlatformChromeClient());
    }

    /** Called with each page title, before the chrome client hears of it. */
    protected void onTitleReceived(String title) {
    }

    public WebView getCurrentWebView() {
        return webView;
    }

    public View covertToView() {
        return this;
    }

    public BdSailorWebSettings getSettings() {
        return settings;
    }

    public void setWebViewClient(BdSailorWebViewClient client) {
        this.client = client;
    }

    public BdSailorWebViewClient getWebViewClient() {
        return client;
    }

    public void setWebViewClientExt(BdSailorWebViewClientExt clientExt) {
        this.clientExt = clientExt;
    }

    public void setWebChromeClient(BdSailorWebChromeClient chromeClient) {
        this.chromeClient = chromeClient;
    }

    public BdSailorWebChromeClient getWebChromeClient() {
        return chromeClient;
    }

    public void setDownloadListener(final ISailorDownloadListener listener) {
        if (listener == null) {
            webView.setDownloadListener(null);
            return;
        }
        webView.setDownloadListener((url, userAgent, contentDisposition, mimetype, contentLength) ->
                listener.onDownloadStart(url, userAgent, contentDisposition, mimetype, contentLength));
    }

    public void setVideoPlayerFactory(VideoPlayerFactory factory) {
        videoPlayerFactory = factory;
    }

    public VideoPlayerFactory getVideoPlayerFactory() {
        return videoPlayerFactory;
    }

    public void loadUrl(String url) {
        webView.loadUrl(url);
    }

    public void loadUrl(String url, Map<String, String> headers) {
        webView.loadUrl(url, headers);
    }

    public void loadData(String data, String mimeType, String encoding) {
        webView.loadData(data, mimeType, encoding);
    }

    public void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        webView.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
    }

    public void evaluateJavascript(String script, ValueCallback<String> callback) {
        webView.evaluateJavascript(script, callback);
    }

    public void addJavascriptInterface(Object object, String name) {
        webView.addJavascriptInterface(object, name);
    }

    public void removeJavascriptInterface(String name) {
        webView.removeJavascriptInterface(name);
    }

    public void reload() {
        webView.reload();
    }

    public void stopLoading() {
        webView.stopLoading();
    }

    public String getUrl() {
        return webView.getUrl();
    }

    public String getTitle() {
        return webView.getTitle();
    }

    public boolean canGoBack() {
        return webView.canGoBack();
    }

    public void goBack() {
        webView.goBack();
    }

    public boolean canGoForward() {
        return webView.canGoForward();
    }

    public void goForward() {
        webView.goForward();
    }

    public void clearHistory() {
        webView.clearHistory();
    }

    public BdSailorWebBackForwardList copyBackForwardList() {
        return new BdSailorWebBackForwardList(webView.copyBackForwardList());
    }

    public void onResume() {
        webView.onResume();
    }

    public void onPause() {
        webView.onPause();
    }

    public void resumeTimers() {
        webView.resumeTimers();
    }

    public void pauseTimers() {
        webView.pauseTimers();
    }

    private boolean mDestroyed;

    public void destroy() {
        mDestroyed = true;
        removeView(webView);
        webView.destroy();
    }

    /** Whether destroy() was called. */
    public boolean isDestroyed() {
        return mDestroyed;
    }

    private final WebViewExt webViewExt = new WebViewExt();

    /** The kernel's extra settings of this view. */
    public WebViewExt getWebViewExt() {
        return webViewExt;
    }

    /** The kernel's extra settings: the viewport size a page lays out in before it is shown. */
    public final class WebViewExt {
        public int defaultViewWidth;
        public int defaultViewHeight;

        public void setDefaultViewSizeExt(int width, int height) {
            defaultViewWidth = width;
            defaultViewHeight = height;
        }
    }

    private final class PlatformClient extends android.webkit.WebViewClient {
        @Override
        public void onPageStarted(android.webkit.WebView view, String url, Bitmap favicon) {
            if (client != null) {
                client.onPageStarted(BdSailorWebView.this, url, favicon);
            }
        }

        @Override
        public void onPageFinished(android.webkit.WebView view, String url) {
            if (client != null) {
                client.onPageFinished(BdSailorWebView.this, url);
            }
        }

        @Override
        public void onPageCommitVisible(android.webkit.WebView view, String url) {
            if (clientExt != null) {
                clientExt.onFirstScreenPaintFinishedExt(BdSailorWebView.this, url);
            }
        }

        @Override
        public void onReceivedError(android.webkit.WebView view, WebResourceRequest request, WebResourceError error) {
            if (client != null && request != null && request.isForMainFrame()) {
                client.onReceivedError(BdSailorWebView.this, error.getErrorCode(),
                        String.valueOf(error.getDescription()), String.valueOf(request.getUrl()));
            }
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, WebResourceRequest request) {
            return client != null && client.shouldOverrideUrlLoading(BdSailorWebView.this, String.valueOf(request.getUrl()));
        }

        @Override
        public boolean shouldOverrideUrlLoading(android.webkit.WebView view, String url) {
            return client != null && client.shouldOverrideUrlLoading(BdSailorWebView.this, url);
        }
    }

    private final class PlatformChromeClient extends android.webkit.WebChromeClient {
        @Override
        public void onProgressChanged(android.webkit.WebView view, int newProgress) {
            if (chromeClient != null) {
                chromeClient.onProgressChanged(BdSailorWebView.this, newProgress);
            }
        }

        @Override
        public void onReceivedTitle(android.webkit.WebView view, String title) {
            onTitleReceived(title);
            if (chromeClient != null) {
                chromeClient.onReceivedTitle(BdSailorWebView.this, title);
            }
        }

        @Override
        public void onShowCustomView(View view, final CustomViewCallback callback) {
            if (chromeClient == null || !chromeClient.onShowCustomView(BdSailorWebView.this, view, callback::onCustomViewHidden)) {
                callback.onCustomViewHidden();
            }
        }

        @Override
        public void onHideCustomView() {
            if (chromeClient != null) {
                chromeClient.onHideCustomView(BdSailorWebView.this);
            }
        }

        @Override
        public void onGeolocationPermissionsShowPrompt(String origin, final android.webkit.GeolocationPermissions.Callback callback) {
            GeolocationPermissions.Callback wrapped = callback::invoke;
            if (chromeClient != null) {
                chromeClient.onGeolocationPermissionsShowPrompt(BdSailorWebView.this, origin, wrapped);
            } else {
                callback.invoke(origin, false, false);
            }
        }

        @Override
        public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
            return chromeClient != null && chromeClient.onConsoleMessage(BdSailorWebView.this, consoleMessage);
        }

        @Override
        public boolean onShowFileChooser(android.webkit.WebView view, ValueCallback<Uri[]> callback, FileChooserParams params) {
            return chromeClient != null && chromeClient.onShowFileChooser(BdSailorWebView.this, callback,
                    new WebChromeClient.FileChooserParams(params));
        }
    }
}
