/*
 * Extends the platform ScrollView so that one settable listener receives each scroll offset
 * change, given as the view plus the new and old horizontal and vertical offsets.
 */
package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

public class ScrollView extends android.widget.ScrollView {
    private OnScrollChangeListener listener;

    public interface OnScrollChangeListener{
        void onScrollChange(View view, int l, int t, int oldl, int oldt);
    }
    public ScrollView(Context context) {
        super(context);
    }

    public ScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ScrollView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrollChangeListener(OnScrollChangeListener listener){
        this.listener = listener;
    }

    @Override
    protected void onScrollChanged(int l, int t, int oldl, int oldt) {
        // The platform handler runs first, then the same offsets are forwarded; with no listener
        // set, nothing is reported.
        super.onScrollChanged(l, t, oldl, oldt);
        if(listener != null){
            listener.onScrollChange(this, l, t, oldl, oldt);
        }
    }
}
