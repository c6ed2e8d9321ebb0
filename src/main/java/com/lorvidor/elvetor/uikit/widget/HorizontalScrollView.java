/*
 * Platform HorizontalScrollView that reports each scroll position change to one optional listener
 * before the default handling runs. Despite the setter's name, the listener fires on every scroll
 * change, not only on flings. Passing null removes it.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;

public class HorizontalScrollView extends android.widget.HorizontalScrollView {

    public interface ScrollListener {
        void onScrolled(int l, int t, int oldl, int oldt);
    }

    private ScrollListener flingListener;

    public HorizontalScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public HorizontalScrollView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public void setOnFlingListener(ScrollListener flingListener) {
        this.flingListener = flingListener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // Null when no listener was set or it was removed.
        if (flingListener != null) {
            flingListener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }
}
