/*
 * Plays a one-shot red packet Lottie animation showing an amount, reveals a detail group during
 * the middle of the animation, then hides itself and notifies an optional callback. setData sets
 * the amount text, and show makes the view visible and starts playback. The listeners added in
 * initViews handle the detail timing and the end.
 */
package com.zalretor.vc.wdiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.Group;

import com.airbnb.lottie.LottieAnimationView;

public class RedPacketView extends FrameLayout {

    private LottieAnimationView animView;
    private TextView amountView;
    private Group detailGroup;

    private AnimEndCallback animCallback;

    public interface AnimEndCallback{
        void onAnimEnd();
    }

    public RedPacketView(@NonNull Context context) {
        this(context, null);
    }

    public RedPacketView(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RedPacketView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        View root = inflate(context, R.layout.layout_rp_dialog, this);
        initViews(root);

        // Starts hidden; show is what reveals it.
        setVisibility(GONE);
    }

    private void initViews(View root) {
        animView = root.findViewById(R.id.anim_view);
        amountView = root.findViewById(R.id.tv_amount);
        detailGroup = root.findViewById(R.id.group_detail);

        animView.addAnimatorUpdateListener(this::onAnimationUpdate);
        animView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                // Hides the view when playback ends, then runs the callback if one is set.
                setVisibility(GONE);
                if (animCallback != null) {
                    animCallback.onAnimEnd();
                }
            }
        });
    }

    private void onAnimationUpdate(ValueAnimator valueAnimator) {
        // Uses the fraction played so far: 0.5 shows the detail group, 0.85 hides it, and 0.05
        // leaves it as it was.
        float progress = valueAnimator.getAnimatedFraction();
        if (progress >= 0.07f && progress < 0.8f){
            detailGroup.setVisibility(VISIBLE);
        } else if (progress >= 0.8f){
            detailGroup.setVisibility(GONE);
        }
    }

    public void setAnimCallBack(AnimEndCallback callBack) {
        this.animCallback = callBack;
    }

    public void setData(int amount) {
        // Written as a plain decimal with no unit or separators; 1200 shows as "1200".
        String amountStr = String.valueOf(amount);
        amountView.setText(amountStr);
    }

    public void show() {
        setVisibility(VISIBLE);
        animView.playAnimation();
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops playback when the view leaves the window.
        animView.cancelAnimation();
    }
}
