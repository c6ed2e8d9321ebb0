/*
 * Installs a BindDelegate as the given view's touch delegate over the view's hit rectangle, and
 * returns that delegate from getBindDelegate.
 */
package com.zalretor.android.lib.analysis.analyzer;

import android.graphics.Rect;
import android.view.View;

import com.zalretor.android.lib.analysis.Analyzer;
import com.zalretor.android.lib.analysis.BindDelegate;

public final class ScrollAnalyzer implements Analyzer {

    private final String tag;
    private final BindDelegate touchDelegate;

    public ScrollAnalyzer(View view, String tag) {
        this.tag = tag;
        final Rect rect = new Rect();
        // The rectangle is taken once here, so later layout changes don't move it.
        view.getHitRect(rect);
        touchDelegate = new BindDelegate(rect, view, tag);
        view.setTouchDelegate(touchDelegate);
    }


    @Override
    public BindDelegate getBindDelegate() {
        return touchDelegate;
    }

}
