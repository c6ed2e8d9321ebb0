package com.lorvidor.elvetor.uikit.toast;

import android.util.DisplayMetrics;
import android.view.View;

/**
 * Size and place of a popup toast's content view: it is measured at its wrapped size and centred
 * horizontally, with its top at 40% of the screen height.
 */
public final class ToastLayoutUtil {
    private ToastLayoutUtil() {
    }

    public static int computeX(View contentView) {
        if (contentView == null) {
            return 0;
        }
        DisplayMetrics dm = contentView.getResources().getDisplayMetrics();
        return Math.max(0, (dm.widthPixels - getWidth(contentView)) / 2);
    }

    public static int computeY(View contentView) {
        if (contentView == null) {
            return 0;
        }
        DisplayMetrics dm = contentView.getResources().getDisplayMetrics();
        return (int) (dm.heightPixels * 0.4f);
    }

    public static int getWidth(View contentView) {
        measure(contentView);
        return contentView == null ? 0 : contentView.getMeasuredWidth();
    }

    public static int getHeight(View contentView) {
        measure(contentView);
        return contentView == null ? 0 : contentView.getMeasuredHeight();
    }

    private static void measure(View view) {
        if (view != null) {
            int spec = View.MeasureSpec.makeMeasureSpec(0, View.MeasureSpec.UNSPECIFIED);
            view.measure(spec, spec);
        }
    }
}
