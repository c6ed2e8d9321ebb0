/*
 * Shows the follow tip bubble in the feed, using text from GuideConfig or a string resource when
 * that is empty. It places itself from the attention button X and the action bar bottom held by
 * FeedInteractionTracker, not from the arguments passed to setPosition. The view starts
 * transparent in initView, and startAnimation fades it in while recomputing its position for the
 * first 500 ms.
 */
package com.baidu.haokan.widget.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.widget.TextView;

import com.baidu.haokan.app.feature.home.GuideConfig;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class FeedGuideAttentionNewTipView extends BaseGuideTipView {

    public float yOffset;
    public float xOffset;
    public float tipsWidth = 0f;
    public float translationY;
    public TextView tipText;

    public FeedGuideAttentionNewTipView(Context context, String from) {
        super(context,from);
        // dp values become pixels once, here: yOffset is the 30 dp gap below the action bar,
        // xOffset a 50 dp shift to the right and translationY a 10 dp span.
        yOffset = DisplayUtils.dip2pix(mContext, 30);
        xOffset = DisplayUtils.dip2pix(mContext, 50);
        translationY = DisplayUtils.dip2pix(mContext, 10);
        // The width comes from a dimension resource, not from measurement, so the x formula gives
        // the same result before and after layout.
        tipsWidth = getResources().getDimension(R.dimen.subscribe_tips_width);
    }
    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.attention_guide_tips, this, true);
        tipText = (TextView) findViewById(R.id.menu_tips_tv);
        String text = GuideConfig.getFeedAgText();
        // TextUtils.isEmpty is true for both null and "", so either case falls back to the bundled
        // string.
        if (TextUtils.isEmpty(text)){
            text = getContext().getText(R.string.feed_attention_guide_menu_tips).toString();
        }
        tipText.setText(text);
        // Stays invisible until the alpha animation in startAnimation runs.
        setAlpha(0f);
    }
    @Override
    public void setPosition(int x, int y) {
        // The left edge is put one tip width left of the attention X, then moved right by xOffset;
        // with attentionX 900, tipsWidth 300 and xOffset 150 (50 dp at density 3), x is 750.
        float x_value = FeedInteractionTracker.getInstance().getAttentionX() - tipsWidth + xOffset;
        if (x_value != Integer.MAX_VALUE) {
            setX(x_value);
        }

        // The top sits yOffset below the action bar's bottom edge, and the float sum is truncated
        // to int.
        int y_value = (int) (FeedInteractionTracker.getInstance().getActionBarY()
                + FeedInteractionTracker.getInstance().getActionBarHeight()
                + yOffset);

        if (y_value != Integer.MAX_VALUE) {
            setY(y_value);
        }
    }

    @Override
    public void startAnimation() {
        ObjectAnimator alphaAnim = ObjectAnimator.ofFloat(FeedGuideAttentionNewTipView.this, "alpha", new float[]{0f, 1f});
        alphaAnim.setDuration(300);
        ValueAnimator upAnimatr = ValueAnimator.ofFloat(0f,-translationY);
        upAnimatr.setDuration(500);

        // Each frame repeats the setPosition formulas from live tracker values, so for 500 ms the
        // tip follows the button and action bar if they move.
        upAnimatr.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float x = FeedInteractionTracker.getInstance().getAttentionX() - tipsWidth + xOffset;
                int y = (int) (FeedInteractionTracker.getInstance().getActionBarY() + FeedInteractionTracker.getInstance().getActionBarHeight() + yOffset);
                setX(x);
                setY(y);
            }

        });
        ValueAnimator scaleAinmator = ValueAnimator.ofFloat(1.2f, 0.8f, 1.1f, 0.9f, 1.05f,1);
        scaleAinmator.setDuration(1200);
        scaleAinmator.setStartDelay(500);

        animator = new AnimatorSet();
        // All three animators start at once, so the set runs until 1700 ms, the end of the scale
        // values after their 500 ms delay.
        animator.playTogether(alphaAnim, upAnimatr, scaleAinmator);

        animator.start();
    }
}
