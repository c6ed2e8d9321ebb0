/*
 * Animates one line of text that appears at the bottom of the view, grows and fades in while
 * rising, holds, then drifts higher and fades out. A single ValueAnimator runs from 0 to 290 and
 * its update listener maps that value onto three shared fields, elp, mScale and mAlpha. Each
 * update calls invalidate, and onDraw reads those fields to size, fade and place the text. Text
 * must be set before startAnimation, because onDraw draws nothing while mText is null.
 */
package com.baidu.haokan.widget.op;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.rm.utils.DisplayUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;

public class FloatTextAnimView extends View {
    public transient /* synthetic */ FieldHolder $fh;

    public Paint mPaint = new Paint(); // draw to screen
    public String mText;

    /**
     * With the 960 ms linear timing set in initialize, one unit of this range lasts about 3.3 ms,
     * so the 50–60 fade-in lasts roughly 33 ms.
     */
    public ValueAnimator mAnimator = ValueAnimator.ofFloat(0f, 290f);
    public float elp = 0;
    public float mScale = 0.5f;
    public float mAlpha = 0.0f;


    public FloatTextAnimView(Context context) {
        super(context);
        initialize();
    }

    public FloatTextAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize();
    }

    public FloatTextAnimView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initialize();
    }

    private void initialize() {
        mPaint.setColor(Color.parseColor("#FFDB10"));
        mPaint.setTextAlign(Paint.Align.CENTER);
        mPaint.setAntiAlias(true);

        mAnimator.setDuration(960);
        mAnimator.setInterpolator(new LinearInterpolator());
        mAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // more easy function as: 0-50 no show; 50-60 0->1 alpha 0.5->1 scale 0->38 elapsed
                float total = (Float) animation.getAnimatedValue();
                float maxElapsed = DisplayUtils.dip2pix(getContext(), 38);

                // Values above 240 match no branch, so the fields keep what value 240 left: alpha
                // 0 and elp at 57dp.
                if (total < 50) {
                    // no show
                    elp = 0;
                    mScale = 0.5f;
                    mAlpha = 0;
                } else if (total >= 50 && total < 60) {
                    // alpha 0->1; scale 0.5->1; elapsed 0->maxElapsed;
                    mAlpha = (total - 50) / 10;
                    // For example, total 55 gives alpha 0.5, elp of half of 38dp, and scale 0.75.
                    elp = maxElapsed * mAlpha;
                    mScale = 0.5f + (total - 50) / 10 * 0.5f;

                } else if (total >= 60 && total < 210) {
                    // static, no animation needed
                    mAlpha = 1;
                    elp = maxElapsed;
                    mScale = 1;

                } else if (total >= 210 && total <= 240) {
                    // float and alpha-out
                    mAlpha = 1 - (total - 210) / 30;
                    // elp climbs from 38dp to 57dp; at total 225, alpha is 0.5 and elp is 47.5dp.
                    elp = maxElapsed + (total - 210) / 30 * DisplayUtils.dip2pix(getContext(), 19);
                    mScale = 1;

                }

                invalidate();
            }
        });

        mAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                mAlpha = 0;
                // 57dp is 38dp plus 19dp, the height reached at the end of the float phase, so the
                // text ends hidden at that height.
                elp = DisplayUtils.dip2pix(getContext(), 57);
                mScale = 1;

                invalidate();
            }
        });
    }

    public String getText() {
        return mText;
    }

    public void setText(String text) {
        mText = text;
    }

    @Override
    public void onDraw(Canvas canvas) {
        float h = getHeight();
        float w = getWidth();

        float textSize = DisplayUtils.dip2pix(getContext(), 32);
        // animation, scale 0.5-1/alpha 0-1
        mPaint.setTextSize(textSize * mScale);
        // Maps alpha 0..1 to the paint's 0..255 range.
        mPaint.setAlpha((int) (0xFF * mAlpha));

        if (mText != null) {
            // elp is the baseline's lift above the bottom edge; with elp 0 the baseline sits on
            // the bottom edge.
            canvas.drawText(mText, w / 2, h - elp, mPaint);
        }
    }

    public void startAnimation() {
        // Each start runs the value from 0 again, so the text stays hidden through the first 50
        // units.
        mAnimator.start();
    }
}
