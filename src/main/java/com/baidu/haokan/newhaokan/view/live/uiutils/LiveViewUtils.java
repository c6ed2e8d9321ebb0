package com.baidu.haokan.newhaokan.view.live.uiutils;

import android.view.View;

/**
 * View helpers of the live pages.
 */
public final class LiveViewUtils {

    private LiveViewUtils() {
    }

    /** Lays the view out and draws it again (its content changed). */
    public static void refreshView(View view) {
        if (view == null) {
            return;
        }
        view.requestLayout();
        view.invalidate();
    }
}
