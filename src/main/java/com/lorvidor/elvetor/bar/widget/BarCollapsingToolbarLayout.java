/*
 * Extends the Material collapsing toolbar so a listener learns when the animated scrim display has
 * finished, and whether the scrim ended fully opaque. Two private fields of the superclass are
 * reached by reflection: the scrim animator, to attach an end listener once, and the scrim alpha,
 * to decide what to report. Reflection failures are swallowed, so the listener may never fire, or
 * may report false.
 */
package com.lorvidor.elvetor.bar.widget;

import android.animation.Animator;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;

import com.google.android.material.appbar.CollapsingToolbarLayout;

import java.lang.reflect.Field;

public class BarCollapsingToolbarLayout extends CollapsingToolbarLayout {
    private OnScrimsVisibilityListener scrimsListener;
    private Field scrimAlphaField;
    private ValueAnimator scrimAnimator;

    public BarCollapsingToolbarLayout(Context context) {
        super(context);
    }

    public BarCollapsingToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BarCollapsingToolbarLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    public void setOnScrimsVisibilityChangeListener(OnScrimsVisibilityListener scrimsListener) {
        this.scrimsListener = scrimsListener;
    }

    @Override
    public void setScrimsShown(boolean shown, boolean animate) {
        super.setScrimsShown(shown, animate);
        // The hook runs after the super call, and only for an animated show. Once attached, the
        // listener stays on that animator and reports each time it ends.
        if (shown && animate) {
            observeScrimAnimator();
        }
    }

    public interface OnScrimsVisibilityListener {
        void onScrimsVisibilityChange(boolean scrimsShow);
    }

    /**
     * The Field is looked up once and cached. A failed lookup or read falls back to 0, which the
     * end listener reports as not shown.
     */
    private int getScrimAlpha() {
        int scrimAlpha = 0;
        if (scrimAlphaField == null) {
            try {
                scrimAlphaField = CollapsingToolbarLayout.class.getDeclaredField("mScrimAlpha");
                scrimAlphaField.setAccessible(true);
            } catch (Exception e) {
            }
        }
        if (scrimAlphaField != null) {
            try {
                scrimAlpha = (int) scrimAlphaField.get(this);
            } catch (Exception e) {
            }
        }
        return scrimAlpha;
    }

    private void observeScrimAnimator() {
        // This guard keeps the listener to one attachment; without it, every animated show would
        // add another listener and the callback would fire repeatedly.
        if (scrimAnimator != null) {
            return;
        }
        try {
            Field field = CollapsingToolbarLayout.class.getDeclaredField("mScrimAnimator");
            field.setAccessible(true);
            // If the field holds null, addListener throws and the catch swallows it, leaving
            // scrimAnimator null, so the next animated show tries again.
            scrimAnimator = (ValueAnimator) field.get(this);
            scrimAnimator.addListener(new Animator.AnimatorListener() {
                @Override
                public void onAnimationStart(Animator animation) {

                }

                @Override
                public void onAnimationEnd(Animator animation) {
                    if (scrimsListener != null) {
                        // Alpha runs from 0 to 255, so true means the scrim ended fully opaque,
                        // and any partial value reports false.
                        scrimsListener.onScrimsVisibilityChange(getScrimAlpha() == 255);
                    }
                }

                @Override
                public void onAnimationCancel(Animator animation) {

                }

                @Override
                public void onAnimationRepeat(Animator animation) {

                }
            });
        } catch (Exception e) {
            // NOOP
        }
    }
}
