/*
 * Shows a tip string in a rounded colored bubble pinned to the bottom-end corner of this frame and
 * bobs it up and down. The animation follows the window: attaching starts it, detaching stops it
 * and puts the text back at rest. startTipsAnimation does nothing while an animation is already
 * running, so callers may also start and stop it by hand without stacking animators.
 */
package com.baidu.haokan.newhaokan.view.widget;

import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

/**
 * The bubble above the bottom bar's "my" tab that points the user at the games there: the tip
 * text in a rounded bubble that bobs up and down until {@link #stopTipsAnimation()}.
 */
public class BottomGameTipsView extends FrameLayout {

    private final TextView tipsView;
    private ObjectAnimator bobAnimator;

    public BottomGameTipsView(Context context, String tips) {
        super(context);
        tipsView = new TextView(context);
        tipsView.setId(R.id.bottom_game_tips_text);
        tipsView.setText(tips);
        tipsView.setTextColor(Color.WHITE);
        tipsView.setTextSize(13);
        int padH = DisplayUtils.dip2px(context, 12);
        int padV = DisplayUtils.dip2px(context, 6);
        tipsView.setPadding(padH, padV, padH, padV);
        GradientDrawable bubble = new GradientDrawable();
        bubble.setColor(0xFFFF5A36);
        bubble.setCornerRadius(DisplayUtils.dip2px(context, 14));
        tipsView.setBackground(bubble);
        LayoutParams lp = new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT,
                Gravity.END | Gravity.BOTTOM);
        // Gravity END|BOTTOM pins the bubble to the corner; this margin lifts it 56 dp above the
        // frame's bottom edge.
        lp.bottomMargin = DisplayUtils.dip2px(context, 56);
        addView(tipsView, lp);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        startTipsAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        // Stopped before super so the infinite animator does not keep running on a detached view;
        // the next attach starts a fresh one.
        stopTipsAnimation();
        super.onDetachedFromWindow();
    }

    public void startTipsAnimation() {
        // Guards against a second infinite animator on the same text when start is called again,
        // e.g. by hand and then by onAttachedToWindow.
        if (bobAnimator != null && bobAnimator.isRunning()) {
            return;
        }
        // Negative translationY moves the text up, so each 1200 ms cycle goes from rest up by 4 dp
        // and back down.
        float lift = -DisplayUtils.dip2px(getContext(), 4);
        bobAnimator = ObjectAnimator.ofFloat(tipsView, "translationY", 0f, lift, 0f);
        bobAnimator.setDuration(1200L);
        bobAnimator.setRepeatCount(ValueAnimator.INFINITE);
        bobAnimator.start();
    }

    /** Stops the bobbing; the bubble stays where it is. */
    public void stopTipsAnimation() {
        if (bobAnimator != null) {
            bobAnimator.cancel();
            bobAnimator = null;
        }
        // cancel leaves the text wherever the cycle was; resetting translationY returns it to its
        // resting place.
        tipsView.setTranslationY(0f);
    }
}
