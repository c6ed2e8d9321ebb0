package com.baidu.haokan.framework.widget;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.webkit.DownloadListener;
import android.webkit.SslErrorHandler;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import java.lang.ref.WeakReference;

/**
 * The app's web view: the binding web view of the framework, with the page, chrome and download
 * handlers that the pages built on it extend. The handlers hold the page's activity weakly, so a
 * handler left in the platform does not keep a finished page alive.
 */
public class MWebView extends com.baidu.haokan.framework.widget.base.MWebView {

    public MWebView(Context context) {
        super(context);
    }

    public MWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public MWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** The page tag that opened this view ("index_tag", an ad page's tag...). */
    public String mFrom;
    /** Sees every touch of the page before the view handles it (a page's swipe handling). */
    public android.view.GestureDetector mGestureDetector;

    public void setFrom(String from) {
        mFrom = from;
    }

    public String getFrom() {
        return mFrom;
    }

    public void setmGestureDetector(android.view.GestureDetector detector) {
        mGestureDetector = detector;
    }

    @Override
    public boolean onTouchEvent(android.view.MotionEvent event) {
        if (mGestureDetector != null) {
            mGestureDetector.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }

    /**
     * Whether the page's images load with it; off, they wait until this is turned on again.
     */
    public void setDownloadPicOnLoad(boolean load) {
        WebSettings settings = getSettings();
        if (settings != null) {
            settings.setLoadsImagesAutomatically(load);
            settings.setBlockNetworkImage(!load);
        }
    }

    /**
     * Page events of an MWebView: http and https links load in place, other schemes are left to
     * the subclass (or refused), and an SSL error cancels the load.
     */
    public static class PageLoadClient extends WebViewClient {
        public final MWebView webView;
        public final WeakReference<Activity> activityRef;

        public PageLoadClient(MWebView webView, Activity activity) {
            this.webView = webView;
            this.activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activityRef.get();
        }

        @Override
        public boolean shouldOverrideUrlLoading(WebView view, String url) {
            if (TextUtils.isEmpty(url)) {
                return true;
            }
            String lower = url.trim().toLowerCase();
            return !(lower.startsWith("http://") || lower.startsWith("https://"));
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
        }
    }

    /**
     * Chrome events of an MWebView; the platform's defaults, with the page's activity at hand.
     */
    public static class PageChromeClient extends WebChromeClient {
        public final MWebView webView;
        public final WeakReference<Activity> activityRef;

        public PageChromeClient(MWebView webView, Activity activity) {
            this.webView = webView;
            this.activityRef = new WeakReference<>(activity);
        }

        public Activity getActivity() {
            return activityRef.get();
        }

        /** A page's file input opens the system's chooser; the page gets the pick in handleActivityResult. */
        @Override
        public boolean onShowFileChooser(WebView view, android.webkit.ValueCallback<Uri[]> callback,
                FileChooserParams params) {
            Activity activity = getActivity();
            if (activity == null) {
                return false;
            }
            if (webView.fileCallback != null) {
                webView.fileCallback.onReceiveValue(null);
            }
            webView.fileCallback = callback;
            try {
                activity.startActivityForResult(params.createIntent(), REQUEST_FILE_CHOOSER);
                return true;
            } catch (ActivityNotFoundException e) {
                webView.fileCallback = null;
                return false;
            }
        }
    }

    /** The request code of the file chooser that a page's file input opens. */
    public static final int REQUEST_FILE_CHOOSER = 0x4d57;

    public android.webkit.ValueCallback<Uri[]> fileCallback;

    /** Hands the file chooser's result to the page that asked; other results are not the web view's. */
    public void handleActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode != REQUEST_FILE_CHOOSER || fileCallback == null) {
            return;
        }
        fileCallback.onReceiveValue(WebChromeClient.FileChooserParams.parseResult(resultCode, data));
        fileCallback = null;
    }

    /**
     * A download that a page starts is handed to the system, which opens it in the app that
     * takes the URL (a browser or the download manager).
     */
    public static class DownloadHandler implements DownloadListener {
        public final MWebView webView;
        public final WeakReference<Activity> activityRef;

        public DownloadHandler(MWebView webView, Activity activity) {
            this.webView = webView;
            this.activityRef = new WeakReference<>(activity);
        }

        @Override
        public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                    long contentLength) {
            Activity activity = activityRef.get();
            if (activity == null || activity.isFinishing() || TextUtils.isEmpty(url)) {
                return;
            }
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
            intent.addCategory(Intent.CATEGORY_BROWSABLE);
            try {
                activity.startActivity(intent);
            } catch (ActivityNotFoundException e) {
                // nothing takes the URL
            }
        }
    }
}
