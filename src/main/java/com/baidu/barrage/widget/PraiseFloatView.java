/*
 * Plays a short praise animation in place of one barrage. The barrage is made transparent, and the
 * root view is placed at its bounds showing its praise text and a count of 1. Four animators then
 * run together. When the set ends, dismiss restores the barrage's alpha, hides the view and hands
 * both the barrage and this view to the dismiss listener. currentBarrage and animatorSet carry
 * state between showBarrage, the end listener and dismiss. A showBarrage that arrives while an
 * animation is running first restores the earlier barrage.
 */
package com.baidu.barrage.widget;

import android.animation.Animator;
import android.animation.AnimatorInflater;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.LinearInterpolator;
import android.widget.ImageView;
import android.widget.TextView;

import com.baidu.barrage.R;
import com.baidu.barrage.model.AlphaValue;
import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.ScrollBarrage;
import com.baidu.barrage.util.BarrageUtils;
import com.baidu.barrage.util.CacheManager;
import com.baidu.barrage.util.DisplayUtils;

public class PraiseFloatView extends AbsPraiseLayout {

    public Context mContext;
    public ImageView iconView;
    public TextView textView;
    public TextView countView;
    public View root;
    /**
     * Barrage made transparent by the last showBarrage. dismiss dereferences it, so dismiss must
     * not run before a barrage has been shown.
     */
    public BarrageItem currentBarrage;
    public DismissListener dismissCallback;
    /**
     * Set by the latest startAnimations; showBarrage checks whether it is still running so it can
     * interrupt it.
     */
    public AnimatorSet animatorSet;

    public PraiseFloatView(Context context) {
        super(context);
        init(context);
    }

    public PraiseFloatView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public PraiseFloatView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * Inflates the layout into this view so the looked-up children are its descendants, then
     * leaves everything hidden via resetState.
     */
    private void init(Context context) {
        mContext = context;
        LayoutInflater.from(context).inflate(R.layout.bd_barrage_praise_float_layout, this);
        root = findViewById(R.id.praise_root);
        textView = (TextView) findViewById(R.id.text);
        iconView = (ImageView) findViewById(R.id.icon);
        countView = (TextView) findViewById(R.id.cnts);
        resetState();
    }

    /**
     * Undoes what a previous run changed: text and count return to white, the count is hidden and
     * the unpraised icon comes back. Each showBarrage therefore starts from the same look.
     */
    private void resetState() {
        Drawable unpraisedDrawable = mContext.getResources().getDrawable(R.drawable.bd_barrage_unpraised);
        textView.setTextColor(Color.WHITE);
        countView.setTextColor(Color.WHITE);
        countView.setVisibility(View.INVISIBLE);
        iconView.setImageDrawable(unpraisedDrawable);
        hideViews();
    }

    private void hideViews() {
        root.setVisibility(View.INVISIBLE);
        this.setVisibility(View.INVISIBLE);
    }

    private void showViews() {
        root.setVisibility(View.VISIBLE);
        this.setVisibility(View.VISIBLE);
    }

    @Override
    public void setDismissListener(DismissListener dismissListener) {
        this.dismissCallback = dismissListener;
    }

    @Override
    public void showBarrage(BarrageItem barrage) {
        if (root == null || barrage == null) {
            return;
        }
        if (animatorSet != null && animatorSet.isStarted()) {
            // The running praise is ended without dismiss(), which would hand this view back to
            // the pool; only its barrage is made visible again.
            animatorSet.removeAllListeners();
            // cancel() also calls onAnimationEnd on an animator's listeners. Removing them first
            // keeps the end listener from calling dismiss().
            animatorSet.cancel();
            BarrageUtils.markDirty(currentBarrage);
            currentBarrage.alpha = AlphaValue.MAX;
        }
        BarrageUtils.markDirty(barrage);
        // The barrage is hidden while the float view draws in its place; dismiss sets it back to
        // full alpha.
        barrage.alpha = AlphaValue.TRANSPARENT;
        root.setX(barrage.getLeft());
        // The root sits half a dp below the barrage's top.
        root.setY(barrage.getTop() + DisplayUtils.dp2px(mContext, 0.5));
        // resetState hides the views, so it must run before showViews.
        resetState();
        bindBarrage(barrage);
        showViews();
        startAnimations(barrage);
    }

    @Override
    public void dismiss() {
        hideViews();
        BarrageUtils.markDirty(currentBarrage);
        currentBarrage.alpha = AlphaValue.MAX;
        if (dismissCallback != null) {
            dismissCallback.onDismiss(currentBarrage, this);
        }
    }

    /**
     * Only praiseText is shown, and the count always starts at "1".
     */
    private void bindBarrage(BarrageItem barrage) {
        currentBarrage = barrage;
        CharSequence spannedText = barrage.text;
        textView.setText(barrage.praiseText);
        countView.setText("1");
    }

    /**
     * All four child animators start at once. The move, text color and count color animators each
     * last 440 ms. The set ends, and triggers dismiss, only after its longest child finishes.
     */
    private void startAnimations(final BarrageItem barrage) {
        Animator translateAnim = createMoveAnimator(barrage);
        Animator colorChangeAnim = createColorAnimator();
        Animator praiseAnim = createPraiseAnimator();
        animatorSet = new AnimatorSet();
        Animator cntColorChangeAnim = createCountColorAnimator();
        animatorSet.playTogether(translateAnim, colorChangeAnim, praiseAnim, cntColorChangeAnim);
        animatorSet.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {

            }

            @Override
            public void onAnimationEnd(Animator animation) {
                dismiss();
            }

            @Override
            public void onAnimationCancel(Animator animation) {

            }

            @Override
            public void onAnimationRepeat(Animator animation) {

            }
        });
        animatorSet.start();
    }

    /**
     * Moves the float view along with a scrolling barrage for 440 ms.
     */
    private Animator createMoveAnimator(final BarrageItem barrage) {
        if (root == null) {
            return null;
        }

        float translationXEnd = barrage.getLeft();
        float in = 0f;
        // Only a type 1 barrage that is a ScrollBarrage moves. Any other barrage keeps
        // translationXEnd at its left edge, so the animation holds it in place.
        if (barrage.getType() == 1) {
            if (barrage instanceof ScrollBarrage) {
                ScrollBarrage praiseBarrage = (ScrollBarrage) barrage;
                float praiseCnt = praiseBarrage.getSpeed();
                in = 440 * praiseCnt / 16f;
                // The end point lies 440 times the speed to the left of the start. For example,
                // left 300 and speed 0.2 give 300 - 88 = 212.
                translationXEnd = barrage.getLeft() - 440 * praiseCnt;
                CacheManager.e("PraiseFloatView", "barrage.getLeft() = " + barrage.getLeft() + "  in = " + in + "  translationXEnd = " + translationXEnd);
            }
        }

        ObjectAnimator translateAnim = ObjectAnimator.ofFloat(root, "translationX", barrage.getLeft(), translationXEnd);
        // Linear interpolation keeps the movement at a constant rate across the 440 ms.
        translateAnim.setInterpolator(new LinearInterpolator());
        translateAnim.setDuration(440L);
        // This listener only logs; the property animation itself moves the root.
        translateAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                CacheManager.e("PraiseFloatView", "fraction = " + fraction + "     getTranslationX = " + root.getTranslationX() + "     barrage.getLeft() = " + barrage.getLeft());
            }
        });
        return translateAnim;
    }

    private Animator createColorAnimator() {
        if (textView == null) {
            return null;
        }
        // The animated values are ignored and only the fraction matters. Once it passes 0.18,
        // about 79 ms into 440 ms, the text switches to the praised color a single time. A new
        // listener is built for each run, so the flag starts false every time.
        ValueAnimator colorChangeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        colorChangeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public boolean colorChanged = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (!colorChanged && fraction > 0.18F) {
                    colorChanged = true;
                    textView.setTextColor(0xFFFF7475);
                }
            }
        });
        colorChangeAnim.setDuration(440L);
        return colorChangeAnim;
    }

    private Animator createPraiseAnimator() {
        if (iconView == null) {
            return null;
        }
        // The scale set comes from an animator resource and is retargeted at the icon; its timing
        // is defined there.
        AnimatorSet scaleChangeAni = (AnimatorSet) AnimatorInflater.loadAnimator(mContext, R.animator.bd_barrage_praise_scale);
        scaleChangeAni.setTarget(iconView);
        final Drawable praisedDrawable = mContext.getResources().getDrawable(R.drawable.bd_barrage_praised);
        ValueAnimator imageChangeAni = ValueAnimator.ofFloat(0, 1f);
        imageChangeAni.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public boolean imageChanged = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // With a 280 ms duration, the 0.29 threshold swaps in the praised drawable about
                // 81 ms in.
                if (!imageChanged && fraction >= 0.29F) {
                    imageChanged = true;
                    iconView.setImageDrawable(praisedDrawable);
                }
            }
        });
        imageChangeAni.setDuration(280L);
        AnimatorSet praiseAni = new AnimatorSet();
        praiseAni.playTogether(scaleChangeAni, imageChangeAni);
        return praiseAni;
    }

    /**
     * Shows the count in the praised color only when the fraction reaches 1, at the end of its 360
     * ms.
     */
    private Animator createCountAnimator() {
        if (countView == null) {
            return null;
        }
        ValueAnimator counterChangeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        counterChangeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                if (fraction >= 1.0F) {
                    countView.setTextColor(0xFFFF7475);
                    countView.setVisibility(View.VISIBLE);
                }
            }
        });
        counterChangeAnim.setDuration(360L);
        return counterChangeAnim;
    }

    private Animator createCountColorAnimator() {
        if (countView == null) {
            return null;
        }
        // Runs while the set is being built, before it starts. It makes the count visible in
        // white, undoing the hiding done by resetState.
        countView.setTextColor(Color.WHITE);
        countView.setVisibility(View.VISIBLE);
        ValueAnimator colorChangeAnim = ValueAnimator.ofFloat(0.0f, 1.0f);
        colorChangeAnim.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            public boolean colorChanged = false;

            @Override
            public void onAnimationUpdate(ValueAnimator animation) {
                float fraction = animation.getAnimatedFraction();
                // Uses the same 0.18-of-440 ms threshold as the text color, so text and count
                // change color together.
                if (!colorChanged && fraction > 0.18F) {
                    colorChanged = true;
                    countView.setTextColor(0xFFFF7475);
                }
            }
        });
        colorChangeAnim.setDuration(440L);
        return colorChangeAnim;
    }
}
