/*
 * Sizes a RelativeLayout so that its height follows its width. The ratio and an opt-out flag are
 * read from XML attributes in the constructor and can be changed later through the setters.
 * onMeasure then either defers entirely to RelativeLayout or forces an exact height of width times
 * the ratio.
 */
package com.baidu.fc.sdk.mini;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.baidu.fc.res.R;

/**
 * The type Ad aspect ratio relative layout.
 */
public class AdAspectRatioRelativeLayout extends RelativeLayout {
    /**
     * Height divided by width. It stays 1.0 (square) unless the aspectRatio attribute or
     * setAspectRatio sets another value.
     */
    public float mAspectRatio = 1.0f;
    public boolean mIgnoreRatio = false;

    public AdAspectRatioRelativeLayout(Context context) {
        this(context, null);
    }

    public AdAspectRatioRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * Attributes missing from the XML fall back to ratio 1.0 with ratio enforcement on. The
     * TypedArray is recycled once both values have been copied out.
     */
    public AdAspectRatioRelativeLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);

        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.AdAspectRatioRelativeLayout);
        mAspectRatio = a.getFloat(R.styleable.AdAspectRatioRelativeLayout_aspectRatio, 1.0f);
        mIgnoreRatio = a.getBoolean(R.styleable.AdAspectRatioRelativeLayout_ignoreRatio, false);
        a.recycle();
    }

    /**
     * Get aspect ratio float.
     *
     * @return the float
     */
    public float getAspectRatio() {
        return mAspectRatio;
    }

    /**
     * Sets aspect ratio.
     *
     * @param aspectRatio the aspect ratio
     */
    public void setAspectRatio(float aspectRatio) {
        mAspectRatio = aspectRatio;
    }

    /**
     * Sets ignore ratio.
     *
     * @param ignoreRatio the ignore ratio
     */
    public void setIgnoreRatio(boolean ignoreRatio) {
        mIgnoreRatio = ignoreRatio;
    }

    /**
     * A new ratio or flag takes effect only on the next measure pass, because the setters do not
     * request layout.
     */
    @Override public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (mIgnoreRatio) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            // Width 600 with ratio 1.5 gives height 900. The cast truncates, so width 100 with
            // ratio 1.5872 gives 158. The incoming height spec is discarded.
            int height = (int) (width * mAspectRatio);

            super.onMeasure(widthMeasureSpec, MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
        }
    }
}
