/*
 * Loading indicator that wraps a Lottie animation; its visibility override plays the animation
 * only while the view is set visible and cancels it otherwise.
 */
package com.baidu.haokan.newhaokan.view.television.tvvideo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.R;

public class TelevisionLoadingView extends FrameLayout {
    public LottieAnimationView loadingAnimation;

    public TelevisionLoadingView(Context context) {
        super(context);
        initView();
    }

    public TelevisionLoadingView(Context context, AttributeSet attributeSet) {
        super(context, attributeSet);
        initView();
    }

    public TelevisionLoadingView(Context context, AttributeSet attributeSet, int i) {
        super(context, attributeSet, i);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.television_loading_layout, this);
        this.loadingAnimation = (LottieAnimationView) findViewById(R.id.loading_progressbar);
    }

    @Override
    public void setVisibility(int i) {
        super.setVisibility(i);
        // 0 is View.VISIBLE; INVISIBLE and GONE both fall to the else branch and cancel the
        // animation.
        if (i == 0) {
            this.loadingAnimation.playAnimation();
        } else {
            this.loadingAnimation.cancelAnimation();
        }
        // The inner animation view mirrors the container's visibility, so a call with GONE hides
        // both.
        this.loadingAnimation.setVisibility(i);
    }
}
