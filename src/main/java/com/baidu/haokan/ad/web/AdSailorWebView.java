package com.baidu.haokan.ad.web;

import android.content.Context;
import android.util.AttributeSet;
import android.view.ViewTreeObserver;

import com.baidu.browser.sailor.BdSailorWebView;
import com.baidu.haokan.widget.WebView;

/**
 * The kernel web view of the ad landing pages: it remembers where the page was opened from
 * (setFrom) and tells a scroll listener when the page scrolls.
 */
public class AdSailorWebView extends BdSailorWebView {
    private String from;
    private WebView.ScrollListener scrollListener;
    private int lastScrollX;
    private int lastScrollY;
    private final ViewTreeObserver.OnScrollChangedListener scrollWatcher = new ViewTreeObserver.OnScrollChangedListener() {
        @Override
        public void onScrollChanged() {
            WebView.ScrollListener listener = scrollListener;
            android.view.View page = getCurrentWebView();
            if (listener == null || page == null) {
                return;
            }
            int x = page.getScrollX();
            int y = page.getScrollY();
            if (x != lastScrollX || y != lastScrollY) {
                listener.onScrollChanged(x, y, lastScrollX, lastScrollY);
                lastScrollX = x;
                lastScrollY = y;
            }
        }
    };

    public AdSailorWebView(Context context) {
        super(context);
    }

    public AdSailorWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public AdSailorWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /** Where the page was opened from, as the landing logs name it. */
    public void setFrom(String from) {
        this.from = from;
    }

    public String getFrom() {
        return from;
    }

    /** The listener told of the page's scrolls; null stops the telling. */
    public void setWebViewScrollListener(WebView.ScrollListener listener) {
        this.scrollListener = listener;
        ViewTreeObserver observer = getViewTreeObserver();
        observer.removeOnScrollChangedListener(scrollWatcher);
        if (listener != null) {
            observer.addOnScrollChangedListener(scrollWatcher);
        }
    }
}
