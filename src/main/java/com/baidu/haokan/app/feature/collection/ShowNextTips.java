/*
 * Shows a short-lived tip bubble whose text comes from DetailTipConfig. It fades in next to an
 * anchor point supplied by FeedInteractionTracker and hides itself after three seconds. The view
 * starts GONE and holds one centered text child built in init. show() fills in the text, makes the
 * view visible and calls startAnimation. startAnimation runs the fade, moves the bubble on every
 * frame and schedules hideRunnable.
 */
package com.baidu.haokan.app.feature.collection;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.app.feature.video.DetailTipConfig;
import com.baidu.haokan.widget.CustomTextView;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class ShowNextTips extends RelativeLayout {
    public Context mContext;
    public TextView tipText;
    public Runnable hideRunnable;

    public ShowNextTips(Context context) {
        super(context);
        init(context);
    }

    public ShowNextTips(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public ShowNextTips(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * If building the text view throws, tipText stays null and show() then never displays the
     * view.
     */
    private void init(Context context) {
        this.mContext = context;
        this.setVisibility(GONE);
        if (this.mContext != null) {
            setBackgroundResource(R.drawable.bg_tips_show_next);
            try {
                tipText = new CustomTextView(mContext);
                tipText.setPadding(DisplayUtils.dip2px(mContext, 12), DisplayUtils.dip2px(mContext, 8), DisplayUtils.dip2px(mContext, 12), DisplayUtils.dip2px(mContext, 8));
                tipText.setTextColor(mContext.getResources().getColor(com.baidu.ufosdk.R.color.white));
                tipText.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14);
                tipText.setGravity(Gravity.CENTER);
                addView(tipText);
            } catch (Throwable tr) {
                tr.printStackTrace();
            }
        }
    }

    /**
     * Returns false when no tip text is configured, so show() leaves the view in its current
     * state.
     */
    private boolean refreshText() {
        String nextTips = DetailTipConfig.getInstance().getNextTips();
        if (!TextUtils.isEmpty(nextTips)) {
            tipText.setText(nextTips);
            return true;
        }
        return false;
    }

    public void hide() {
        if (getVisibility() == VISIBLE) {
            setVisibility(GONE);
        }
    }

    /**
     * Returns true only when the view goes from hidden to visible. If it is already visible, the
     * animation and the three-second timer restart and false is returned.
     */
    public boolean show() {
        if (tipText != null && refreshText()) {
            if (getVisibility() != VISIBLE) {
                setVisibility(VISIBLE);
                startAnimation();
                return true;
            } else {
                startAnimation();
            }
        }
        return false;
    }

    private void startAnimation() {
        // Removing the pending hide first means repeated show() calls extend the display rather
        // than letting an earlier timer hide the new tip.
        clearAnimation();
        if (hideRunnable != null) {
            removeCallbacks(hideRunnable);
        }
        final int marginRight = DisplayUtils.dip2px(mContext, 15);
        final int marginTop = DisplayUtils.dip2px(mContext, 5);

        final float[] location = new float[2];
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f);
        alpha.setDuration(500);
        alpha.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The animated alpha value, from 0 to 1, is also added to the anchor Y, so the
                // bubble moves by at most one pixel during the fade.
                float offset = (Float) animation.getAnimatedValue();
                location[0] = FeedInteractionTracker.getInstance().getAnchorX();
                location[1] = FeedInteractionTracker.getInstance().getAnchorY() + offset;
                // The right edge sits 15dp left of the anchor and the bottom 5dp above it.
                // Example: anchor (500, 800), size 200x60 and density 3 give x = 500-200-45 = 255
                // and y = 800+offset-60-15, about 725.
                ShowNextTips.this.setX(location[0] - getWidth() - marginRight);
                ShowNextTips.this.setY(location[1] - getHeight() - marginTop);
            }
        });
        alpha.start();

        // The single runnable is created lazily and reused, so removeCallbacks in a later call can
        // cancel exactly the pending hide.
        if (hideRunnable == null) {
            hideRunnable = new Runnable() {
                @Override
                public void run() {
                    hide();
                }
            };
        }
        postDelayed(hideRunnable, 3000);
    }
}
