/*
 * Lays out radio buttons left to right and wraps to a new row when the next child, with its
 * margins and the horizontal padding, would exceed the available width. onMeasure sums the row
 * heights and takes the widest row to size the group. onLayout applies the same wrapping test to
 * place each child, so a change to one rule should be mirrored in the other.
 */
package com.zalretor.comment;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;
import android.widget.RadioGroup;

/**
 * 自动换行的radioGroup
 */
public class RadioGroupEx extends RadioGroup {

    private static final String TAG = "RadioGroupEx";

    public RadioGroupEx(Context context){
        super(context);
    }

    public RadioGroupEx(Context context, AttributeSet attrs){
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec){
        int widthSize = MeasureSpec.getSize(widthMeasureSpec);
        int widthMode = MeasureSpec.getMode(widthMeasureSpec);
        int heightSize = MeasureSpec.getSize(heightMeasureSpec);
        int heightMode = MeasureSpec.getMode(heightMeasureSpec);

        int width = 0;
        int height = 0;
        int maxWidth = 0;
        int maxHeight = 0;

        // Children are measured first because their measured sizes drive the wrapping below.
        measureChildren(widthMeasureSpec, heightMeasureSpec);

        int cCount = getChildCount();

        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            // The cast holds because RadioGroup's layout params extend MarginLayoutParams.
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            int cWidth = child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin;
            int cHeight = child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin;

            //换行了
            if (width + cWidth + this.getPaddingLeft() + this.getPaddingRight() > widthSize) {
                // Example: widthSize 300, padding 0, row width 250, next child 80; since 330 >
                // 300, the row closes and the child starts a new one.
                maxWidth = Math.max(width, maxWidth);
                maxHeight += height;

                width = cWidth;
                height = cHeight;

                //输出一下信息：高是多少，宽是多少
                Log.v(TAG, "maxHeight:" + maxHeight + "---" + "maxWidth:" + maxWidth);
            } else {
                width += cWidth;
                height = Math.max(height, cHeight);
            }

            //防止最后一个换行不能显示，单独对其进行处理
            if (i == cCount - 1) {
                maxWidth = Math.max(width, maxWidth);
                maxHeight += height;
            }
        }

        // With no children, only the padding is reported.
        maxWidth = maxWidth + this.getPaddingLeft() + this.getPaddingRight();
        maxHeight = maxHeight + this.getPaddingTop() + this.getPaddingBottom();
        // EXACTLY keeps the given size; AT_MOST and UNSPECIFIED both report the wrapped content
        // size.
        setMeasuredDimension(
                widthMode == MeasureSpec.EXACTLY ? widthSize : maxWidth,
                heightMode == MeasureSpec.EXACTLY ? heightSize : maxHeight);
    }

    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b){
        // Child positions are relative to this view, so only the width r - l matters, and l and t
        // are reused as cursors that start at the padding.
        int parentWidth = r - l;
        l = this.getPaddingLeft();
        t = this.getPaddingTop();

        int cCount = getChildCount();

        int height = 0;
        int tContainer = t;
        for (int i = 0; i < cCount; i++) {
            View child = getChildAt(i);
            MarginLayoutParams lp = (MarginLayoutParams) child.getLayoutParams();

            //如果已经需要换行了
            if (l + child.getMeasuredWidth() + lp.leftMargin + lp.rightMargin +
                    this.getPaddingRight() > parentWidth) {
                l = this.getPaddingLeft();
                // The new row starts below the previous row's tallest child, margins included.
                tContainer = tContainer + height;
                height = this.getChildAt(i).getMeasuredHeight() + lp.topMargin + lp.bottomMargin;
            } else {
                height = Math.max(height, child.getMeasuredHeight() + lp.topMargin + lp.bottomMargin);
            }

            int cl = l + lp.leftMargin;
            int ct = tContainer + lp.topMargin;
            int cr = cl + child.getMeasuredWidth();
            int cb = ct + child.getMeasuredHeight();

            child.layout(cl, ct, cr, cb);
            // Advances the cursor past the child and both of its horizontal margins.
            l = l + lp.leftMargin + child.getMeasuredWidth() + lp.rightMargin;
        }
    }
}
