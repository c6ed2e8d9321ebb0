package com.lorvidor.elvetor.uikit.view;

import android.view.View;
import android.view.ViewGroup;

/**
 * Shows a view at a placeholder's place: it goes into the placeholder's parent right after it,
 * with the placeholder's layout rules; the placeholder stays, so the same spot can be used again.
 */
public final class ViewInserter {
    private ViewInserter() {
    }

    public static void insert(ViewGroup container, View placeholder, View view) {
        if (container == null || view == null) {
            return;
        }
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (placeholder == null || !(placeholder.getParent() instanceof ViewGroup)) {
            container.addView(view);
            return;
        }
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        int index = parent.indexOfChild(placeholder) + 1;
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
    }
}
