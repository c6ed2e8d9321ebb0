/*
 * Tip view that fades in near an anchor point reported by FeedInteractionTracker, showing text
 * from GuideConfig or a default string. Its position is not stored but recomputed from the tracker
 * on each frame of a translation animation, so it follows the anchor while the tip is animating.
 * Reading the x position also hides the view when the tracker's anchor x is 0 and shows it
 * otherwise.
 */
package com.baidu.haokan.widget.guide;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.home.GuideConfig;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class FeedGuideAttentionAutoPlayTipView extends BaseGuideTipView {
    public TextView tipsText;
    public float tipsWidth = 0;
    public float tipsHeight = 0;

    public float verticalGap;
    public float horizontalOffset;

    public float translationY;

    public FeedGuideAttentionAutoPlayTipView(Context context, String guideType) {
        super(context, guideType);
        // The tip size is read after super() returns, so it is still 0 while initView runs from
        // the base constructor.
        tipsWidth = getResources().getDimension(R.dimen.subscribe_tips_autoplay_width);
        tipsHeight = getResources().getDimension(R.dimen.subscribe_tips_autoplay_height);
        verticalGap = DisplayUtils.dip2pix(mContext, 4);
        horizontalOffset = DisplayUtils.dip2pix(mContext, 53);
        translationY = DisplayUtils.dip2pix(mContext, 10);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.attention_guide_autoplay_tips, this, true);
        tipsText = (TextView) findViewById(R.id.menu_tips_tv);

        String enterSubscribeText = GuideConfig.getFeedAgText();

        if (TextUtils.isEmpty(enterSubscribeText)) {
            enterSubscribeText = getContext().getText(R.string.feed_attention_guide_menu_tips).toString();
        }
        tipsText.setText(enterSubscribeText);

        // Starts fully transparent; the alpha animator in startAnimation fades it to opaque over
        // 300 ms.
        setAlpha(0.0f);
    }

    @Override
    public void setPosition(int left, int top) {
        // X and Y are each applied only when they differ from Integer.MAX_VALUE.
        final float x = getXPosition();
        if (x != Integer.MAX_VALUE) {
            setX(x);
        }

        final float y = getYPosition();

        if(y != Integer.MAX_VALUE) {
            setY(y);
        }
    }

    @Override
    public void startAnimation() {
        ObjectAnimator animatorAlpha = ObjectAnimator.ofFloat(this, "alpha", 0, 1.0f);
        animatorAlpha.setDuration(300);
        ValueAnimator animatorTranslationY = ValueAnimator.ofFloat(0, -translationY);
        animatorTranslationY.setDuration(500).addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                // Each frame re-reads the tracker, so the tip moves with the anchor for the 500 ms
                // this animator runs.
                setX(getXPosition());
                setY(getYPosition());
            }
        });
        ValueAnimator animatorScale = ValueAnimator.ofFloat(1.2f, 0.8f, 1.1f, 0.9f, 1.05f, 1.0f);
        animatorScale.setDuration(1200);
        animatorScale.setStartDelay(500);
        animator = new AnimatorSet();
        animator.playTogether(animatorAlpha, animatorTranslationY, animatorScale);
        animator.start();
    }

    private float getXPosition() {
        if (FeedInteractionTracker.getInstance().getAnchorX() == 0) {
            setVisibility(View.GONE);
        } else {
            setVisibility(View.VISIBLE);
        }
        // The tip's right edge ends horizontalOffset past the anchor, e.g. anchor x 600 px, width
        // 300 px and offset 159 px give x = 459.
        return FeedInteractionTracker.getInstance().getAnchorX() - tipsWidth + horizontalOffset;
    }

    private float getYPosition() {
        // The top sits tipsHeight above the anchor y, shifted by the tracker's y offset and moved
        // down by verticalGap, e.g. anchor 900, height 120, offset 0 and gap 12 give 792.
        return FeedInteractionTracker.getInstance().getOffsetY() + (FeedInteractionTracker.getInstance().getAnchorY() - tipsHeight) + verticalGap;
    }
}
