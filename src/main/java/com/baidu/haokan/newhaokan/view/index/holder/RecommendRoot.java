/*
 * A LinearLayout whose width is derived from its own measured height. Each constructor starts the
 * ratio at defaultRatio, setRatio can change it later, and every measure pass turns the ratio into
 * an exact width before handing off to the normal LinearLayout measuring.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.LinearLayout;

public class RecommendRoot extends LinearLayout {

    public float ratio;
    public static float defaultRatio = 1.76f;
    public static float fallbackRatio = 0.95f;

    public RecommendRoot(Context context) {
        super(context);
        ratio = defaultRatio;
    }

    public RecommendRoot(Context context, AttributeSet attrs) {
        super(context, attrs);
        ratio = defaultRatio;
    }

    public RecommendRoot(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        ratio = defaultRatio;
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {

        int hSpec = heightMeasureSpec;
        int wSpec = widthMeasureSpec;
        int height = MeasureSpec.getSize(hSpec);
        float temp = ratio;
        // width follows the measured height scaled by the ratio
        if (temp != 0) {
            wSpec = MeasureSpec.makeMeasureSpec((int) (height * temp), MeasureSpec.EXACTLY);

        }
        super.onMeasure(wSpec, hSpec);
    }


    public void setRatio(float ratio) {
        this.ratio = ratio;
    }
}
