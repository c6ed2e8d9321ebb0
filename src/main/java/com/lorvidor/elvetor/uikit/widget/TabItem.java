package com.lorvidor.elvetor.uikit.widget;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

/**
 * TabItem is a placeholder view that allows xml layout to specify tabs,
 * each of which has a tab name and an optional tab drawable.
 */
public final class TabItem extends View {
    /**
     * Package-private and never read by this view; it only carries tab data declared in XML.
     */
    CharSequence text;
    Drawable icon;
    int index;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
