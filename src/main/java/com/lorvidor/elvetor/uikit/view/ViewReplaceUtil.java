package com.lorvidor.elvetor.uikit.view;

import android.view.View;
import android.view.ViewGroup;

/** Puts one view in another's place: same parent, same position, same layout parameters. */
public final class ViewReplaceUtil {
    private ViewReplaceUtil() {
    }

    /** Replaces old (found under root) with replacement; nothing happens when old has no parent. */
    public static void replace(ViewGroup root, View old, View replacement) {
        if (old == null || replacement == null || !(old.getParent() instanceof ViewGroup)) {
            return;
        }
        ViewGroup parent = (ViewGroup) old.getParent();
        int index = parent.indexOfChild(old);
        ViewGroup.LayoutParams params = old.getLayoutParams();
        parent.removeViewAt(index);
        if (replacement.getParent() instanceof ViewGroup) {
            ((ViewGroup) replacement.getParent()).removeView(replacement);
        }
        parent.addView(replacement, index, params);
    }
}
