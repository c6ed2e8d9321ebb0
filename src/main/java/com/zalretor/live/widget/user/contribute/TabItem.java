/*
 * Carries a tab's title, icon and index in package-visible fields for other classes in this
 * package, and adds no drawing or layout of its own.
 */
package com.zalretor.live.widget.user.contribute;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.View;

public final class TabItem extends View {
    CharSequence title;
    Drawable icon;
    int index;

    public TabItem(Context context) {
        this(context, null);
    }

    public TabItem(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
