/*
 * A HorizontalScrollView that passes each scroll-position change to an optional listener before
 * the superclass handles it. The callback fires for every scroll, not only flings, and with no
 * listener set nothing is called.
 */
package com.zalretor.ugc.shark.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.HorizontalScrollView;

public class HorizontalScrollViewExt extends HorizontalScrollView {
    private OnFlingListener listener;

    public HorizontalScrollViewExt(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HorizontalScrollViewExt(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnFlingListener(OnFlingListener listener){
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        if(listener!=null){
            listener.onScrolled(l, t, oldl, oldt);
        }
        super.onScrollChanged(l, t, oldl, oldt);
    }

    public interface OnFlingListener{
        void onScrolled(int l, int t, int oldl, int oldt);
    }
}
