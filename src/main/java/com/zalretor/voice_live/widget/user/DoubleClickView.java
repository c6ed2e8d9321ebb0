/*
 * Plays a Lottie animation centred on each double tap and reports single and double taps to a
 * DoubleClickListener. A GestureDetector, fed by the touch listener, tells the two kinds of tap
 * apart. The animation view stays GONE and is shown only while it plays, through an animator
 * listener that posts visibility changes to the main thread.
 */
package com.zalretor.voice_live.widget.user;

import android.animation.Animator;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.lorvidor.elvetor.commonlib.DensityUtil;

public class DoubleClickView extends RelativeLayout {
    /**
     * Field initializers run after the RelativeLayout constructor, so getContext already returns a
     * valid context here.
     */
    private LottieAnimationView animationView = new LottieAnimationView(getContext());
    /**
     * Icon side length: 160 dp converted to pixels.
     */
    private int iconSize = DensityUtil.dpToPx(getContext(), 160.0F);
    private GestureDetector gestureDetector;
    private Handler handler = new Handler(Looper.getMainLooper());
    private LayoutParams layoutParams;
    private DoubleClickListener listener;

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

    public void setDoubleClick(DoubleClickListener listener) {
        this.listener = listener;
    }

    private void init() {
        // Being clickable makes the view consume ACTION_DOWN even when the gesture detector
        // returns false, so the rest of the gesture keeps arriving.
        setClickable(true);
        setLongClickable(true);
        if (animationView != null) {
            animationView.setAnimation("player_icon_favorite_click.json");
        }
        layoutParams = new LayoutParams(iconSize, iconSize);
        animationView.addAnimatorListener(animatorListener);
        // playAt later moves this same LayoutParams object.
        addView(animationView, layoutParams);
        animationView.setVisibility(GONE);

        gestureDetector = new GestureDetector(getContext(), new GestureDetector.SimpleOnGestureListener() {
            @Override
            public boolean onDoubleTap(MotionEvent e) {
                playAt((int) e.getX(), (int) e.getY());
                if (listener != null) {
                    listener.onDoubleTap2();
                }
                return super.onDoubleTap(e);
            }

            @Override
            public boolean onSingleTapConfirmed(MotionEvent e) {
                if (listener != null) {
                    listener.onSingleTap();
                }

                return super.onSingleTapConfirmed(e);
            }
        });
        setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                return gestureDetector.onTouchEvent(event);
            }
        });
    }

    private void playAt(int x, int y) {
        // The margins centre the icon on the tap: with iconSize 480 and a tap at (500, 800), the
        // left margin is 260 and the top margin 560; taps near an edge give negative margins.
        layoutParams.setMargins(x - iconSize / 2, y - iconSize / 2, 0, 0);
        animationView.setLayoutParams(layoutParams);
        // A double tap during playback restarts the animation at the new spot.
        animationView.playAnimation();
    }

    private void showIcon(final LottieAnimationView iconView) {
        // Visibility changes are posted to the main looper, so they run on the UI thread after the
        // current callback returns.
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (iconView != null) {
                    iconView.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    private void hideIcon(final LottieAnimationView iconView) {
        handler.post(new Runnable() {
            @Override
            public void run() {
                if (iconView != null) {
                    iconView.setVisibility(View.GONE);
                    iconView.clearAnimation();
                }
            }
        });
    }

    /**
     * Ties visibility to playback: the icon is shown on start and hidden on end or cancel.
     */
    Animator.AnimatorListener animatorListener = new Animator.AnimatorListener() {
        @Override
        public void onAnimationStart(Animator animator) {
            showIcon(animationView);
        }

        @Override
        public void onAnimationEnd(Animator animator) {
            hideIcon(animationView);
        }

        @Override
        public void onAnimationCancel(Animator animator) {
            hideIcon(animationView);
        }

        @Override
        public void onAnimationRepeat(Animator animator) {
        }
    };


    @Override
    protected void onDetachedFromWindow() {
        release();
        super.onDetachedFromWindow();
    }

    public void release() {
        if (animationView != null) {
            animationView.clearAnimation();
        }
        if (handler != null) {
            // Drops pending show and hide posts so none of them runs after detach.
            handler.removeCallbacksAndMessages(null);
        }
    }

    /**
     * onDoubleTap2 fires right after the animation starts at the tap; onSingleTap fires only for a
     * confirmed single tap.
     */
    public interface DoubleClickListener {
        void onSingleTap();
        void onDoubleTap2();
    }
}
