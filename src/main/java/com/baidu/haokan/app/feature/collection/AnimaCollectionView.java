package com.baidu.haokan.app.feature.collection;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.baidu.haokan.utils.HaokanGlide;

/**
 * The popup that shows a just-collected video's cover: it fades in, stays, then shrinks away and
 * tells its owner through onAnimationComplete (the home page detaches it there).
 */
public class AnimaCollectionView extends FrameLayout {
    private static final int COVER_SIZE_DP = 72;

    public ImageView coverView;
    public AnimatorSet animatorSet;

    public AnimaCollectionView(Context context) {
        super(context);
        int size = (int) (COVER_SIZE_DP * context.getResources().getDisplayMetrics().density);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(size, size, Gravity.CENTER));
        setAlpha(0f);
    }

    public void setImageUrl(String url) {
        if (!TextUtils.isEmpty(url)) {
            HaokanGlide.with(getContext()).load(url).into(coverView);
        }
    }

    /** Fades in over showMs, then shrinks and fades out over exitMs. */
    public void startAnimation(int showMs, int exitMs) {
        if (animatorSet != null) {
            animatorSet.removeAllListeners();
            animatorSet.cancel();
        }
        ObjectAnimator show = ObjectAnimator.ofFloat(this, "alpha", 0f, 1f).setDuration(showMs);
        AnimatorSet exit = new AnimatorSet();
        exit.playTogether(ObjectAnimator.ofFloat(this, "alpha", 1f, 0f),
                ObjectAnimator.ofFloat(this, "scaleX", 1f, 0.3f),
                ObjectAnimator.ofFloat(this, "scaleY", 1f, 0.3f));
        exit.setDuration(exitMs);
        animatorSet = new AnimatorSet();
        animatorSet.playSequentially(show, exit);
        animatorSet.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                onAnimationComplete();
            }
        });
        animatorSet.start();
    }

    /** Called once the popup has gone; the owner detaches it. */
    public void onAnimationComplete() {
    }
}
