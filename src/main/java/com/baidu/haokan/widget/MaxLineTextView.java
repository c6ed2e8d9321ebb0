/*
 * A text view that caps its line count from a layout attribute and ends overflowing text with an
 * ellipsis.
 */
package com.baidu.haokan.widget;

import com.lorvidor.elvetor.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.text.TextUtils;
import android.util.AttributeSet;

import com.baidu.haokan.framework.widget.base.MTextView;

public class MaxLineTextView extends MTextView {

    public int maxLines = 1;

    public MaxLineTextView(Context context) {
        super(context);
    }

    public MaxLineTextView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    /**
     * Reads attribute index 0 as the line limit and keeps 1 when it is absent. The one-argument
     * constructor skips this, so instances built in code get no limit or ellipsis from here.
     */
    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.MaxLineTextView);
        maxLines = array.getInt(0, maxLines);
        setMaxLines(maxLines);
        setEllipsize(TextUtils.TruncateAt.END);
        array.recycle();
    }

}
