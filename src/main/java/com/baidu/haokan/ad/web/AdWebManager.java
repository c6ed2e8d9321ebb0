package com.baidu.haokan.ad.web;

import android.content.Context;
import android.content.MutableContextWrapper;
import android.text.TextUtils;

/**
 * Keeps one landing page warm: the feed preloads the next ad's landing url into a web view that
 * lives on the application's context; the landing screen takes that view (obtainWebView) when it
 * opens the same url, so the page shows at once. Only one page is kept; a new preload replaces it.
 */
public final class AdWebManager {
    private static final AdWebManager INSTANCE = new AdWebManager();

    private Context defaultContext;
    private AdPreloadWebView preloaded;
    private String loadUrl = "";
    private long lastLoadTime;

    private AdWebManager() {
    }

    public static AdWebManager getInstance() {
        return INSTANCE;
    }

    /** Remembers the application's context, that warm views live on between screens. */
    public synchronized void initWebViewCache(Context context) {
        if (defaultContext == null && context != null) {
            defaultContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        }
    }

    public synchronized Context getDefaultContext() {
        return defaultContext;
    }

    /** The url of the warm page, or "". */
    public synchronized String getLoadUrl() {
        return loadUrl;
    }

    /** When the warm page was handed out or loaded (ms), 0 before any. */
    public synchronized long getLastLoadTime() {
        return lastLoadTime;
    }

    /** Loads url into the warm view (made on first use); nothing without a context or url. */
    public synchronized void preload(String url) {
        if (TextUtils.isEmpty(url) || defaultContext == null) {
            return;
        }
        if (preloaded == null) {
            preloaded = new AdPreloadWebView(new MutableContextWrapper(defaultContext));
        }
        loadUrl = url;
        lastLoadTime = System.currentTimeMillis();
        preloaded.loadUrl(url);
    }

    /**
     * The warm view when it holds url, moved onto the screen's context; it is handed out once.
     * null when no warm view holds that url.
     */
    public synchronized AdSailorWebView obtainWebView(String url, Context context) {
        if (preloaded == null || TextUtils.isEmpty(url) || !url.equals(loadUrl)) {
            return null;
        }
        AdPreloadWebView view = preloaded;
        preloaded = null;
        if (view.getContext() instanceof MutableContextWrapper && context != null) {
            ((MutableContextWrapper) view.getContext()).setBaseContext(context);
        }
        lastLoadTime = System.currentTimeMillis();
        return view;
    }
}
