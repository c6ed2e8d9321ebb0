/*
 * A LinearLayoutManager whose two constructors just forward to the matching super constructors.
 */
package com.lorvidor.elvetor.ui.feed;

import android.content.Context;

import androidx.recyclerview.widget.LinearLayoutManager;

/** The feed's and the audio list's LinearLayoutManager. */
public class FixedLinearLayoutManager extends LinearLayoutManager {
    public FixedLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
    }

    /**
     * Vertical and not reversed, the one-argument super constructor's default.
     */
    public FixedLinearLayoutManager(Context context) {
        super(context);
    }
}
