/*
 * Extends the paging RecyclerViewPager for the feed column. Its three constructors all chain to
 * the three-argument one, passing null attributes and style 0 when these are not given. Each touch
 * event goes to any installed TouchDelegate before normal dispatch.
 */
package com.lorvidor.elvetor.libs.feed;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

import com.lorvidor.elvetor.view.RecyclerViewPager;
import com.zalretor.android.lib.analysis.annotation.AnaModule;

@AnaModule(name = "feed_column", type = "scroll")
public class FeedRecyclerView extends RecyclerViewPager {
    public FeedRecyclerView(Context context) {
        this(context, null);
    }

    public FeedRecyclerView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FeedRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        // The delegate's return value is ignored, so the event still goes through normal dispatch
        // and the result comes from the superclass alone.
        if (getTouchDelegate() != null) {
            getTouchDelegate().onTouchEvent(e);
        }
        return super.dispatchTouchEvent(e);
    }
}
