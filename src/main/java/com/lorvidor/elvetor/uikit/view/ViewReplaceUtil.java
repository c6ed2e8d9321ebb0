package com.lorvidor.elvetor.uikit.view;

import android.view.View;
import android.view.ViewGroup;

/** Puts a view where a placeholder of a layout stood: same parent, same position, same size rules. */
public final class ViewReplaceUtil {
    private ViewReplaceUtil() {
    }

    /**
     * Replaces placeholder (found under root) with view. Nothing happens when the placeholder is
     * missing or not attached to a parent.
     */
    public static void replaceView(ViewGroup root, View placeholder, View view) {
        if (root == null || placeholder == null || view == null || !(placeholder.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) placeholder.getParent();
        int index = parent.indexOfChild(placeholder);
        ViewGroup.LayoutParams params = placeholder.getLayoutParams();
        parent.removeViewAt(index);
        if (view.getParent() instanceof ViewGroup) {
            ((ViewGroup) view.getParent()).removeView(view);
        }
        if (params != null) {
            parent.addView(view, index, params);
        } else {
            parent.addView(view, index);
        }
    }
}
