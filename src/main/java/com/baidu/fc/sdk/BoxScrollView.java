/*
 * Sizes a scroll view to fit its content while keeping it under an optional caller-set maximum and
 * under a height limit derived from the screen and dialog dimensions. onMeasure starts from the
 * size the parent offers, shrinks it to the first child's measured size, then clamps the height
 * with getLimitHeight. setMaxHeight feeds the optional cap, which applies from the next measure
 * pass.
 */
package com.baidu.fc.sdk;

import android.content.Context;
import android.content.res.Configuration;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ScrollView;

import com.baidu.fc.res.R;

public class BoxScrollView extends ScrollView {

    /**
     * Any value of 0 or less, including the default -1, means no caller cap.
     */
    public int mMaxHeight = -1;

    public BoxScrollView(Context context) {
        super(context);
    }

    public BoxScrollView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BoxScrollView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        int originHeight = View.MeasureSpec.getSize(heightMeasureSpec);
        int originWidth = View.MeasureSpec.getSize(widthMeasureSpec);
        if ((mMaxHeight > 0)) {
            originHeight = Math.min(originHeight, mMaxHeight);
        }

        measureChildren(widthMeasureSpec, heightMeasureSpec);
        // At least one child must be attached, because the first child's measured size decides how
        // far the view shrinks.
        int needHeight = getChildAt(0).getMeasuredHeight();
        int needWidth = getChildAt(0).getMeasuredWidth();

        int adjustHeight = originHeight;
        int adjustWidth = originWidth;
        // A zero child size keeps the offered size. For example, an offered height of 1000 capped
        // at mMaxHeight 600, with a child of 400, gives 400.
        if (needHeight > 0) {
            adjustHeight = Math.min(needHeight, originHeight);
        }
        if (needWidth > 0) {
            adjustWidth = Math.min(needWidth, originWidth);
        }

        int limitHeight = getLimitHeight();
        // The screen-derived limit is applied last and can cut even a content-sized height.
        if (limitHeight < adjustHeight) {
            adjustHeight = limitHeight;
        }
        setMeasuredDimension(adjustWidth, adjustHeight);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    private int getLimitHeight() {

        int height = getContext().getResources().getDisplayMetrics().heightPixels;
        // In landscape, the screen width in pixels is used as the starting height instead.
        if (Configuration.ORIENTATION_LANDSCAPE == getContext().getResources().getConfiguration().orientation) {
            height = getContext().getResources().getDisplayMetrics().widthPixels;
        }

        // Subtracts two bottom margins, one title height and one button height from the screen
        // dimension.
        height = height
                - getContext().getResources().getDimensionPixelSize(R.dimen.dialog_message_margin_bottom) * 2
                - getContext().getResources().getDimensionPixelSize(R.dimen.dialog_title_height)
                - getContext().getResources().getDimensionPixelSize(R.dimen.dialog_btn_height);

        return height;
    }

    public void setMaxHeight(int maxHeight) {
        this.mMaxHeight = maxHeight;
    }

}
