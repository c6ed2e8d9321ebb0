/*
 * Turns taps on this layout into callbacks and plays a Lottie "like" animation centred on each
 * double tap. Every touch event goes to a GestureDetector. A double tap moves the single animation
 * view to the tap point, plays it, and then notifies the listener, while a confirmed single tap
 * only notifies. The animator listener shows the animation view when playback starts and hides it
 * when it ends or is cancelled, posting each change through a main-looper Handler. Detaching or
 * release clears queued posts, and release also drops the animation view and the handler.
 */
package com.zalretor.live.widget.user;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.DensityUtils;

public class DoubleClickView extends RelativeLayout {

    private GestureDetector gestureDetector;
    /**
     * Field initialisers run after super() in each constructor, so getContext() is already
     * available here and init can use this view.
     */
    private LottieAnimationView animView = new LottieAnimationView(getContext());
    private RelativeLayout.LayoutParams layoutParams;
    private int iconSize = DensityUtils.dip2px(getContext(),160);

    private DoubleClickListener doubleClickListener;

    private Handler handler = new Handler(Looper.getMainLooper());

    public DoubleClickView(Context context) {
        super(context);
        init();
    }

    public DoubleClickView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init();
    }

    public DoubleClickView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }

    public void setDoubleClick(DoubleClickListener doubleClickListener) {
        this.doubleClickListener = doubleClickListener;
    }

    private void init() {
        if (animView != null) {
            animView.setAnimation("ani_feed_icon_like_double.json");
        }
        layoutParams = new RelativeLayout.LayoutParams(iconSize, iconSize);
        // animatorListener is also a field initialiser, so it is already set when init runs from
        // the constructor body.
        animView.addAnimatorListener(animatorListener);
        addView(animView, layoutParams);
        // Stays hidden until the animation start callback shows it.
        animView.setVisibility(GONE);

        gestureDetector = new GestureDetector(getContext(),
                new GestureDetector.SimpleOnGestureListener() {
                    @Override
                    public boolean onDoubleTap(MotionEvent e) {
                        showAt((int) e.getX(), (int) e.getY());
                        if (doubleClickListener != null) {
                            doubleClickListener.onDoubleTap2();
                        }

                        return super.onDoubleTap(e);
                    }

                    @Override
                    public boolean onSingleTapConfirmed(MotionEvent e) {
                        if (doubleClickListener != null) {
                            doubleClickListener.onSingleTap();
                        }

                        return super.onSingleTapConfirmed(e);
                    }
                }
        );
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        gestureDetector.onTouchEvent(event);
        // Always claims the event so that the rest of the gesture keeps arriving; the detector
        // needs it to tell single taps from double taps.
        return true;
    }

    private void showAt(int x, int y) {
        // The margins centre the icon on the tap. With a 480 px icon, a tap at (400, 600) puts its
        // corner at (160, 360); near the edges the margins go negative.
        layoutParams.setMargins(x - iconSize / 2, y - iconSize / 2, 0, 0);
        animView.setLayoutParams(layoutParams);
        animView.playAnimation();
    }

    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animation) {
            startShowAnim(animView);
        }

        @Override
        public void onAnimationEnd(Animator animation) {
            hideAnim(animView);
        }

        @Override
        public void onAnimationCancel(Animator animation) {
            hideAnim(animView);
        }

        @Override
        public void onAnimationRepeat(Animator animation) {
        }
    };

    /**
     * Visibility is changed through a post to the main looper rather than inside the animator
     * callback. After release the handler is null, and the call does nothing.
     */
    private void startShowAnim(final LottieAnimationView view) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setVisibility(VISIBLE);
                }
            }
        });
    }

    private void hideAnim(final LottieAnimationView view) {
        if (handler == null) {
            return;
        }
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (view != null) {
                    view.setVisibility(GONE);
                    view.clearAnimation();
                }
            }
        });
    }

    @Override
    protected void onDetachedFromWindow() {
        // Also removes every queued post, so no visibility change runs after the view is detached.
        if (null != animView) {
            animView.clearAnimation();
        }
        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
        }
        super.onDetachedFromWindow();
    }

    public void release() {
        if (null != animView) {
            animView.clearAnimation();
            animView = null;
        }

        if (null != handler) {
            handler.removeCallbacksAndMessages(null);
            handler = null;
        }
    }

    public interface DoubleClickListener {
        void onSingleTap();

        void onDoubleTap2();
    }
}
