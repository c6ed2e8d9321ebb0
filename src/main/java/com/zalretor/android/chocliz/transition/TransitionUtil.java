/*
 * Helpers that record visibility or vertical centering for view ids into a ConstraintSet; nothing
 * changes on screen until the caller applies the set to a layout.
 */
package com.zalretor.android.chocliz.transition;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintSet;

public class TransitionUtil {

    public static void viewGone(@NonNull ConstraintSet set, @NonNull int... views) {
        for (int v : views) {
            set.setVisibility(v, ConstraintSet.GONE);
        }
    }

    public static void viewInvisible(@NonNull ConstraintSet set, @NonNull int... views) {
        for (int v : views) {
            set.setVisibility(v, ConstraintSet.INVISIBLE);
        }
    }

    public static void viewVisible(@NonNull ConstraintSet set, @NonNull int... views) {
        for (int v : views) {
            set.setVisibility(v, ConstraintSet.VISIBLE);
        }
    }

    /**
     * Centers the view with id top vertically on the view with id bottom, following
     * ConstraintSet.centerVertically(viewId, toView).
     */
    public static void centerV(@NonNull ConstraintSet set, @NonNull int top, @NonNull int bottom) {
        set.centerVertically(top, bottom);
    }

}
