/*
 * Lets the user drag an activity's whole content rightward and dismiss the activity that way.
 * attachToActivity must run first: it moves the decor view's content into this layout and sets the
 * pixel sizes, shadow and activity that the other methods read. dispatchTouchEvent decides whether
 * a gesture becomes a swipe by setting canSwipe, onInterceptTouchEvent then takes the events from
 * the children, and onTouchEvent shifts the content through setContentX. On release, velocity and
 * position choose between animating back to 0 and animating out to screenWidth, and sliding out
 * finishes the activity.
 */
package com.baidu.haokan.app.feature.detail;

import android.animation.Animator;
import android.animation.ObjectAnimator;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.drawable.Drawable;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.VelocityTracker;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.DecelerateInterpolator;
import android.widget.FrameLayout;

import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.DisplayUtils;
import com.lorvidor.elvetor.R;

public class SwipeLayout extends FrameLayout {

    public Activity mActivity;
    public Drawable shadowDrawable;
    public boolean finishRequested = false;
    public boolean swipeEnabled = true;
    /**
     * When false, only an ACTION_DOWN within edgeWidth pixels of the left edge starts a swipe;
     * when true, any move past touchSlop that is wider than tall does.
     */
    public boolean swipeAnyWhere = false;
    public boolean canSwipe = false;
    public boolean verticalScrolling = false;

    /**
     * edgeWidth and touchSlop are pixel values that attachToActivity recomputes from these dp
     * values and the screen density.
     */
    public int edgeDp = 16;
    public int edgeWidth = 72;

    public View contentView;
    public float downX,downY,moveX,moveY,lastX;
    public int duration = 200;
    public int screenWidth = 1080;
    public int touchSlopDp = 30;
    public int touchSlop = 60;

    public boolean hasMoved;
    public Context mContext;

    public VelocityTracker velocityTracker;
    public ObjectAnimator animator;

    public SwipeLayout(Context context) {
        super(context);
        mContext = context;
    }

    public SwipeLayout(Context context,AttributeSet attr) {
        super(context,attr);
        mContext = context;
    }

    public SwipeLayout(Context context, AttributeSet attr, int defStyle) {
        super(context, attr, defStyle);
        mContext = context;
    }

    public void setSwipeAnyWhere(boolean value) {
        swipeAnyWhere = value;
    }

    public void setSwipeEnabled(boolean swipeEnabled) {
        this.swipeEnabled = swipeEnabled;
    }

    public boolean isSwipeEnabled() {
        return swipeEnabled;
    }

    public void attachToActivity(Activity activity) {
        shadowDrawable = activity.getResources().getDrawable(R.drawable.swipe_shadow);
        // At density 3, 30dp gives 90 px of slop and 16dp gives an edge width of 48 px.
        touchSlop = (int) (touchSlopDp*(activity.getResources().getDisplayMetrics().density));
        edgeWidth = (int) (edgeDp *(activity.getResources().getDisplayMetrics().density));
        mActivity = activity;
        screenWidth = ScreenManager.get().getScreenWidth();
        // Being clickable makes the framework's onTouchEvent consume events, so this view keeps
        // receiving a gesture it handles.
        setClickable(true);
        ViewGroup decorView = (ViewGroup) activity.getWindow().getDecorView();
        contentView = decorView.getChildAt(0);
        ViewGroup.LayoutParams decorParams = contentView.getLayoutParams();
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        // The content must leave the decor view before addView, because a view can have only one
        // parent.
        decorView.removeView(contentView);
        addView(contentView, params);
        decorView.addView(this, decorParams);
    }

    @Override
    public boolean drawChild(Canvas canvas, View child, long drawingTime) {
        final boolean drawChild = super.drawChild(canvas, child, drawingTime);
        int shadowWidth = DisplayUtils.dip2pix(mContext,20);
        int left = (int) getContentX() - shadowWidth;
        shadowDrawable.setBounds(left, child.getTop(), left +shadowWidth , child.getBottom());
        shadowDrawable.draw(canvas);
        shadowDrawable.setAlpha(76);
        return drawChild;
    }

    public void setCanSwipe(boolean canSwipe) {
        this.canSwipe = canSwipe;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        if(swipeEnabled && !canSwipe && !verticalScrolling) {
            if(swipeAnyWhere) {
                switch(ev.getAction()) {
                    case MotionEvent.ACTION_DOWN:
                        lastX = moveX = downX = ev.getX();
                        moveY = downY = ev.getY();
                        break;
                    case MotionEvent.ACTION_MOVE:
                        float dx = ev.getX()-downX;
                        float dy = ev.getY()-downY;
                        // Squared lengths avoid a square root: with touchSlop 60, dx 50 and dy 40
                        // give 4100 against 3600, and 50/40 > 1 counts as sideways.
                        if(dx*dx + dy*dy > touchSlop*touchSlop) {
                            if(dy ==0 || Math.abs(dx/dy) >1) {
                                // The anchor moves to where the swipe is recognised, so the
                                // content starts there instead of jumping by the slop distance.
                                lastX = moveX = downX = ev.getX();
                                moveY = downY = ev.getY();
                                canSwipe = true;
                                velocityTracker = VelocityTracker.obtain();
                                // Later events of this gesture pass through super, where
                                // onInterceptTouchEvent now returns true and routes them to
                                // onTouchEvent.
                                return true;
                            }else {
                                verticalScrolling = true;
                            }
                        }
                        break;
                }
            }else {
                if(ev.getAction() == MotionEvent.ACTION_DOWN) {
                    if(ev.getX() < edgeWidth) {
                        canSwipe = true;
                        velocityTracker = VelocityTracker.obtain();
                        return true;
                    }
                }
            }
        }

        if(ev.getAction() == MotionEvent.ACTION_UP || ev.getAction() == MotionEvent.ACTION_CANCEL){
            verticalScrolling = false;
            canSwipe = false;
        }

        return super.dispatchTouchEvent(ev);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        return canSwipe;
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        final int action = event.getAction();

        if(velocityTracker == null) {
            velocityTracker = VelocityTracker.obtain();
        }

        velocityTracker.addMovement(event);

        switch(action) {
            case MotionEvent.ACTION_DOWN:
                lastX = moveX = downX = event.getX();
                moveY = downY = event.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                moveX = event.getX();
                moveY = event.getY();
                float dx = moveX - lastX;

                if(dx != 0) {
                    if(!hasMoved) {
                        hasMoved = true;
                        // the first step of a swipe moves the content by one pixel only
                        dx = dx / dx;
                    }
                }

                // Clamping at 0 keeps the content from being dragged left of its resting place; at
                // x 5, a step of -10 gives 0.
                if(getContentX() + dx < 0) {
                    setContentX(0);
                } else {
                    setContentX(getContentX() + dx);
                }

                lastX = moveX;
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:

                velocityTracker.computeCurrentVelocity(10000);
                velocityTracker.computeCurrentVelocity(1000, 20000);

                canSwipe = false;
                hasMoved = false;

                // Integer division comes first: a width of 1080 gives 1080 / 200 = 5, so the
                // threshold is 5000 px/s.
                float flingThreshold = screenWidth / 200 * 1000;

                if(Math.abs(velocityTracker.getXVelocity()) > flingThreshold) {
                    fling(velocityTracker.getXVelocity());
                } else {
                    // A slow release past a third of the width (360 of 1080) slides out; otherwise
                    // the content returns.
                    if(getContentX() > (screenWidth/3)) {
                        animateOut(false);
                    }else {
                        animateBack(false);
                    }
                }

                recycleVelocityTracker();

                break;
            default:
                break;
        }

        return super.onTouchEvent(event);
    }

    private void recycleVelocityTracker() {
        if(velocityTracker != null) {
            velocityTracker.recycle();
            velocityTracker = null;
        }
    }

    public void cancelAnimation() {
        if(animator != null) {
            // Listeners are removed first because cancelling also calls onAnimationEnd, which for
            // a slide-out would finish the activity.
            animator.removeAllListeners();
            animator.cancel();
        }
    }

    public void setContentX(float x) {
        int posX = (int) x;
        contentView.setX(posX);
        invalidate();
    }

    public float getContentX() {
        return contentView.getX();
    }

    private void animateBack(boolean isFling) {
        cancelAnimation();

        float curX = getContentX();
        // The contentX property name makes the animator drive setContentX and getContentX.
        animator = ObjectAnimator.ofFloat(this, "contentX", new float[]{curX, 0});
        int time = 0;

        if(isFling) {
            // Fling duration scales with distance: from x 540 on a 1080 width, 200 * 540 / 1080 =
            // 100 ms; shorter results are raised to 100.
            time = (int) ((200*(curX))/screenWidth);
        }else {
            time = 200;
        }

        if(time < 100) {
            time = 100;
        }

        animator.setDuration(time);

        animator.setInterpolator(new DecelerateInterpolator());
        animator.start();
    }

    private void animateOut(boolean isFling) {
        cancelAnimation();

        float curX = getContentX();
        animator = ObjectAnimator.ofFloat(this, "contentX", new float[]{curX, screenWidth});

        int time = 0;

        if(isFling) {
            time = (int) ((200*(screenWidth - getContentX()))/screenWidth);
        }else {
            time = 200;
        }

        if(time < 100) {
            time = 100;
        }

        animator.setDuration(time);

        animator.setInterpolator(new DecelerateInterpolator());

        animator.addListener(new Animator.AnimatorListener() {
            @Override
            public void onAnimationStart(Animator animation) {
            }

            @Override
            public void onAnimationRepeat(Animator animation) {
            }

            @Override
            public void onAnimationEnd(Animator animation) {
                // Finishes the activity only if it is not already finishing, and records the
                // request in finishRequested.
                if(!getActivity(SwipeLayout.this).isFinishing()) {
                    finishRequested = true;
                    getActivity(SwipeLayout.this).finish();
                }
            }

            @Override
            public void onAnimationCancel(Animator animation) {
            }
        });

        animator.start();
    }

    private void fling(float velocity) {
        // Projects the position 200 ms ahead at the release velocity: with width 1080, x 100 and
        // 6000 px/s, 100 + 1200 = 1300 passes 360, so it slides out with fling timing.
        if(velocity > 0) {
            if(getContentX() < screenWidth/3 &&
                    (getContentX()+200*velocity/1000) < screenWidth/3) {
                animateBack(false);
            }else {
                animateOut(true);
            }
        }else {
            // Leftward, it slides out only if both positions stay past the third; from x 500 at
            // -6000 the projection is -700, so it slides back.
            if(getContentX() > screenWidth/3 &&
                    (getContentX()+200*velocity/1000) > screenWidth/3) {
                animateOut(false);
            }else {
                animateBack(true);
            }
        }
    }

    /**
     * Returns the activity stored by attachToActivity, which is null before that call.
     */
    public static Activity getActivity(SwipeLayout layout) {
       return layout.mActivity;
    }
}
