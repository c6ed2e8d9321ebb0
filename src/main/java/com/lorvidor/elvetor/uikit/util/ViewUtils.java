package com.lorvidor.elvetor.uikit.util;

import android.view.View;

/** Small view helpers of the ui kit. */
public final class ViewUtils {
    private ViewUtils() {
    }

    /** Sets the view's padding in pixels; a null view is left alone. */
    public static void setPadding(View view, int left, int top, int right, int bottom) {
        if (view != null) {
            view.setPadding(left, top, right, bottom);
        }
    }
}
