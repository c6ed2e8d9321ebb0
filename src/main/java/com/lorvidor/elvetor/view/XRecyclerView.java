/*
 * A RecyclerView that can cap its own height. The cap comes from the maxHeight layout attribute or
 * setMaxHeight, and onMeasure swaps in an AT_MOST spec of that size whenever the parent's spec
 * would allow more.
 */
package com.lorvidor.elvetor.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;

import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.R;

public class XRecyclerView extends RecyclerView {
    /**
     * Zero means no cap; the one-argument constructor reads no attributes and leaves it at zero.
     */
    private int maxHeight;

    public XRecyclerView(Context context) {
        super(context);
    }

    public XRecyclerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        readAttributes(context, attrs);
    }

    public XRecyclerView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        readAttributes(context, attrs);
    }

    private void readAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.XRecyclerView);
        // The current value, zero, is the default when the attribute is absent; wrap_content or
        // match_parent come back negative and so leave the cap off.
        maxHeight = typedArray.getLayoutDimension(R.styleable.XRecyclerView_maxHeight, maxHeight);
        typedArray.recycle();
    }

    public void setMaxHeight(int maxHeight) {
        // Takes effect on the next measure pass; no layout is requested here.
        this.maxHeight = maxHeight;
    }

    @Override
    protected void onMeasure(int widthSpec, int heightSpec) {
        if (maxHeight > 0 && (MeasureSpec.getMode(heightSpec) == MeasureSpec.UNSPECIFIED
                || MeasureSpec.getSize(heightSpec) > maxHeight)) {
            // The parent's height spec is replaced when it allows more than maxHeight. Example:
            // maxHeight 600 lets the list size itself up to 600 px, even under a larger exact parent spec.
            heightSpec = MeasureSpec.makeMeasureSpec(maxHeight, MeasureSpec.AT_MOST);
        }
        super.onMeasure(widthSpec, heightSpec);
    }
}
