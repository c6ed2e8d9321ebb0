/*
 * Base for overlay dialogs that start hidden, appear with an optional scale and fade-in, and fade
 * out over 200 ms before going GONE. Subclasses inflate their own layouts and name the view to
 * scale through getAnimView, or return null for no animation. Visibility changes are broadcast on
 * the default EventBus as DialogShowEvent. The event carries true on show, and false once the
 * fade-out ends or the view is detached.
 */
package com.zalretor.vc.wdiget;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.lorvidor.elvetor.event.DialogShowEvent;

import org.greenrobot.eventbus.EventBus;

public abstract class CommonDialogView extends FrameLayout {

    private AnimatorSet showAnimator;
    private ObjectAnimator hideAnimator;

    public CommonDialogView(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // Starts hidden until show is called.
        setVisibility(GONE);
        //屏蔽点击事件
        setClickable(true);
    }

    public void show() {
        if (hideAnimator != null) {
            // Listeners are removed before cancel because cancelling an Animator also calls
            // onAnimationEnd, which would set this view GONE right after it was shown.
            hideAnimator.removeAllListeners();
            hideAnimator.cancel();
            hideAnimator = null;
        }
        setVisibility(VISIBLE);
        EventBus.getDefault().post(new DialogShowEvent("CommonDialogView", true));

        // Resets alpha in case a cancelled fade-out left it partly transparent; the null-view path
        // relies on this to appear at full opacity.
        setAlpha(1f);
        if (getAnimView() == null) {
            return;
        }
        showAnimator = new AnimatorSet();
        float scale = 0.6f;
        // Scales the subclass view from 0.6 up past full size to 1.1 and back to 1.0, while this
        // whole view fades from 0 to 1, all over 350 ms.
        ObjectAnimator scaleX = ObjectAnimator.ofFloat(getAnimView(), "scaleX", scale, 1.1f, 1.0f);
        ObjectAnimator scaleY = ObjectAnimator.ofFloat(getAnimView(), "scaleY", scale, 1.1f, 1.0f);
        ObjectAnimator alpha = ObjectAnimator.ofFloat(this, "alpha", 0.0f, 1.0f);
        showAnimator.playTogether(scaleX, scaleY, alpha);
        showAnimator.setDuration(350L);
        showAnimator.start();
    }

    public void hide() {
        // Each call creates a new fade-out and keeps it in hideAnimator so a later show or detach
        // can cancel it.
        hideAnimator = ObjectAnimator.ofFloat(this, "alpha", 1.0f, 0.0f);
        hideAnimator.setDuration(200);
        hideAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                setVisibility(GONE);
                // The false event is posted only after the fade completes, not when hide is
                // called.
                EventBus.getDefault().post(new DialogShowEvent("CommonDialogView", false));
            }
        });
        hideAnimator.start();
    }

    /**
     * Return the child to scale on show, or null to skip the animation.
     */
    abstract View getAnimView();

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Forces the hidden state and posts the false event on detach, then stops any animators so
        // they no longer act on a detached view.
        setVisibility(GONE);
        EventBus.getDefault().post(new DialogShowEvent("CommonDialogView", false));
        if (showAnimator != null) {
            showAnimator.cancel();
            showAnimator = null;
        }
        if (hideAnimator != null) {
            hideAnimator.cancel();
            hideAnimator = null;
        }
    }
}
