/*
 * Passes each scroll change on to one optional listener after the base web view has handled it.
 * Setting a new listener replaces the old one, and null stops the calls.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;

import com.baidu.haokan.framework.widget.MWebView;

/**
 * The app's web view. A ScrollListener set with setWebViewScrollListener hears every scroll of the
 * page.
 */
public class WebView extends MWebView {
    public ScrollListener scrollListener;

    public WebView(Context context) {
        super(context);
    }

    public WebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public WebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public void setWebViewScrollListener(ScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public void onScrollChanged(int l, int t, int oldl, int oldt) {
        super.onScrollChanged(l, t, oldl, oldt);
        // l and t are the new scroll x and y, and oldl and oldt the previous ones, as
        // View.onScrollChanged gives them.
        if (scrollListener != null) {
            scrollListener.onScrollChanged(l, t, oldl, oldt);
        }
    }

    public interface ScrollListener {
        void onScrollChanged(int l, int t, int oldl, int oldt);
    }
}
