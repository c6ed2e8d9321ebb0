/*
 * Shows the feed collect guide: a bubble whose like icon pulses and fades out, after which a
 * collect icon pops in. setPosition stores an anchor in the inherited position array, which
 * startAnimation and its rise listener then overwrite from FeedInteractionTracker each frame. A
 * run cancels any earlier set, resets both icons and records in preferences that the guide was
 * shown.
 */
package com.baidu.haokan.widget.guide;

import android.animation.AnimatorSet;
import android.animation.ValueAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.app.feature.collection.CollectionConfig;
import com.baidu.haokan.app.feature.index.FeedInteractionTracker;
import com.baidu.haokan.preference.LaunchPrefs;
import com.baidu.haokan.preference.Preference;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class FeedGuideCollectTipView extends BaseGuideTipView {


    public float bottomOffset;
    public float translationY;
    public View collectIcon;
    public View likeIcon;
    public TextView tipText;

    public FeedGuideCollectTipView(Context context, String from) {
        super(context,from);
        // bottomOffset (44 dp) moves the bubble down past its anchor, and translationY (20 dp) is
        // how far it rises in the first animation.
        bottomOffset = DisplayUtils.dip2pix(mContext, 44);
        translationY = DisplayUtils.dip2pix(mContext, 20);
    }

    @Override
    public void initView() {
        LayoutInflater.from(mContext).inflate(R.layout.feed_colection_guide_tips, this, true);
        collectIcon = findViewById(R.id.collect_tip_icon);
        likeIcon = findViewById(R.id.like_tip_icon);
        tipText = (TextView) findViewById(R.id.menu_tips_tv);
        String text = CollectionConfig.getFeedText();
        // Falls back to the bundled string when the configured feed text is null or empty.
        if (TextUtils.isEmpty(text)){
            text = getContext().getText(R.string.mytab_feed_guide_menu_tips).toString();
        }
        tipText.setText(text);
    }

    @Override
    public void setPosition(int x, int y) {

        // Integer.MAX_VALUE means no coordinate, so each axis is stored and applied only when its
        // own argument is real; the other axis keeps its earlier value.
        if (x != Integer.MAX_VALUE) {
            // The right edge lands on x; getWidth and getHeight are 0 before layout, so the bubble
            // is only shifted by its size once it has been measured.
            position[0] = x - getWidth();
            setX(position[0]);

        }
        if (y != Integer.MAX_VALUE) {
            // With y 1000, translationY 60, height 200 and bottomOffset 132 (density 3), the top
            // is 1000 - 60 - 200 + 132 = 872.
            position[1] = y - translationY - getHeight() + bottomOffset;
            setY(position[1]);
        }
    }

    @Override
    public void startAnimation() {
        // Cancelling first stops a rerun from leaving two sets driving the same icons.
        if (animator != null) {
            animator.cancel();
        }
        animator = new AnimatorSet();

        // Each run starts from the same state: collect icon hidden, like icon opaque at full size.
        collectIcon.setAlpha(0f);
        likeIcon.setAlpha(1f);
        likeIcon.setScaleX(1f);
        likeIcon.setScaleY(1f);
        setX(position[0] - getWidth());
        setY(position[1] - getHeight() + bottomOffset);

        ValueAnimator upAnimatr = ValueAnimator.ofFloat(0f, -translationY);
        upAnimatr.setDuration(500);

        upAnimatr.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                // The offset goes from 0 to -translationY, so over 500 ms the bubble rises by
                // translationY while tracking the live collect X and action bar Y.
                float offset = (float) animation.getAnimatedValue();

                position[0] = FeedInteractionTracker.getInstance().getCollectX();
                position[1] = FeedInteractionTracker.getInstance().getActionBarY() + offset;

                setX(position[0] - getWidth());
                setY(position[1] - getHeight() + bottomOffset);
            }
        });

        // Keyframes are evenly spaced: over the 650 ms after a 500 ms delay, the like icon shrinks
        // to 0.85 in the first half, then grows to 1.6.
        ValueAnimator scaleAinmator = ValueAnimator.ofFloat(1f, 0.85f, 1.6f);
        scaleAinmator.setDuration(650);
        scaleAinmator.setStartDelay(500);
        scaleAinmator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                likeIcon.setScaleX(value);
                likeIcon.setScaleY(value);
            }
        });

        // Runs in the same 500 to 1150 ms window as the pulse, so the like icon fades while it
        // grows.
        ValueAnimator alphaAClickAinmator = ValueAnimator.ofFloat(1f, 0f);
        alphaAClickAinmator.setDuration(650);
        alphaAClickAinmator.setStartDelay(500);
        alphaAClickAinmator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                likeIcon.setAlpha(value);
            }
        });

        // Starts at 850 ms, when the like icon is about halfway out, and overshoots to 1.2 before
        // settling at 1. Alpha follows the curve capped at 1, while scale follows the whole curve.
        ValueAnimator alphaBClickAinmator = ValueAnimator.ofFloat(0f, 1.2f, 1f);
        alphaBClickAinmator.setDuration(750);
        alphaBClickAinmator.setStartDelay(850);
        alphaBClickAinmator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float value = (float) animation.getAnimatedValue();
                collectIcon.setAlpha(Math.min(value, 1f));
                collectIcon.setScaleX(value);
                collectIcon.setScaleY(value);
            }
        });

        // Timeline: rise 0 to 500 ms, like pulse and fade 500 to 1150 ms, collect pop-in 850 to
        // 1600 ms.
        animator.playTogether(upAnimatr, scaleAinmator, alphaAClickAinmator, alphaBClickAinmator);
        animator.start();

        // The count and the shown flag are written when the animation starts, not when it ends, so
        // a cancelled run still counts.
        Preference.addFeedCollectGuideNum();
        LaunchPrefs.setFeedCollectGuideShown(true);
    }
}
