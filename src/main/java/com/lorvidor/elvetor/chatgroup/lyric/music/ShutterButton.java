/*
 * Renders a round capture button that starts and stops a run either by tap toggling or by
 * press-and-hold, and reports each transition to a Listener. Touches go through a GestureDetector
 * whose onDown, onSingleTapUp and onLongPress callbacks drive the start and stop methods, while
 * release events reaching onTouchEvent end any run. mHasStarted and mLongPressed record which mode
 * is active, so maybeStop can pick the matching stop path. Starting swaps the icons and plays an
 * animation set that grows a pulsing circle; a tap start also arms a 60-second countdown that
 * onDraw shows as a shrinking arc. initialize must run before the view is laid out or touched.
 */
package com.lorvidor.elvetor.chatgroup.lyric.music;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PathMeasure;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;
import android.view.animation.AnimationSet;
import android.view.animation.Transformation;

import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.zalretor.android.lib.AppManger;

/**
 * 拍摄按钮，功能：
 * 1. 点按切换：轻点启动，再次轻点停止。
 * 2. 长按：按住启动，松手停止。
 */
public class ShutterButton extends View
        implements GestureDetector.OnGestureListener {

    /**
     * Interpolates mFgTempRect between the 56dp foreground rect and the 70dp background rect over
     * the animation's run.
     */
    private class FgScaleAnimation extends Animation {

        private boolean mReverse;

        public void setReverse(boolean reverse) {
            mReverse = reverse;
        }

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            // Reversing flips the progress, so at time 0 the result equals mBgRect and at the end
            // it equals mFgRect, shrinking instead of growing.
            if (mReverse) {
                interpolatedTime = 1 - interpolatedTime;
            }
            calcScaledRect(mFgRect, mBgRect, interpolatedTime, mFgTempRect);
            invalidate();
            super.applyTransformation(interpolatedTime, t);
        }

    }

    /**
     * Grows mBreathingCircleRect from the 70dp background rect out to the full view bounds while
     * fading it, repeating back and forth for as long as the animation runs.
     */
    private class BreathingCircleAnimation extends Animation {

        @Override
        protected void applyTransformation(float interpolatedTime, Transformation t) {
            super.applyTransformation(interpolatedTime, t);
            calcScaledRect(mBgRect, mBounds, interpolatedTime, mBreathingCircleRect);

            int srcColor = mBreathingCirclePaint.getColor();
            // Only the alpha changes: the paint's current RGB is kept and alpha goes from 200 to
            // 50, e.g. at progress 0.5 the alpha is 125; the REVERSE repeat mode then brings it
            // back up.
            int dstColor = calcColorAlpha(srcColor, 200, 50, interpolatedTime);
            mBreathingCirclePaint.setColor(dstColor);
            invalidate();
        }

    }

    /**
     * canStart is asked on each press while idle; returning false blocks that gesture from
     * starting. onStart and onStop fire after the state flag has flipped.
     */
    public interface Listener {
        boolean canStart();
        void onStart();
        void onStop();
    }

    /**
     * Both sizes are converted once, when the class loads, through the application context, so
     * they ignore the density of the context passed to the constructor.
     */
    private static final int BG_WIDTH =
            DensityUtils.dp2px(AppManger.getInstance().getApp(), 70.0f);
    private static final int FG_WIDTH =
            DensityUtils.dp2px(AppManger.getInstance().getApp(), 56.0f);

    private RectF mBounds = new RectF();

    private RectF mBgRect = new RectF();

    private RectF mFgRect = new RectF();

    private RectF mBgTempRect = new RectF();

    private RectF mFgTempRect = new RectF();
    /**
     * Kept empty while idle so drawOval in onDraw paints nothing until the breathing animation
     * sets it.
     */
    private RectF mBreathingCircleRect = new RectF();

    private Drawable mStartIcon;
    private Drawable mRunningIcon;
    private Paint mBgPaint;
    private Paint mFgPaint;
    private Paint mBreathingCirclePaint;

    private Listener mListener;
    private AnimationSet mLongPressAnimation;
    private FgScaleAnimation mLongPressUpAnimation;

    private GestureDetector mGestureDetector;
    /**
     * True when the current run began by long press, so maybeStop chooses stopWithLongPressUp over
     * stopWithTap.
     */
    private boolean mLongPressed;
    private boolean mHasStarted;
    /**
     * Set in onDown when the listener refuses to start; blocks both start methods until a release
     * clears it in onTouchEvent.
     */
    private boolean mIgnoreTouchEvent;

    /**
     * Uptime of the last stop, read by checkClickThrottle to reject restarts that come right after
     * a stop.
     */
    private long mLastStopTime;

    /**
     * Linear interpolation of each edge: ratio 0 gives from, 1 gives to; e.g. left 45 to 0 at
     * ratio 0.5 gives 22.5.
     */
    private static void calcScaledRect(RectF from, RectF to, float ratio, RectF result) {
        float l = from.left + (to.left - from.left) * ratio;
        float t = from.top + (to.top - from.top) * ratio;
        float r = from.right + (to.right - from.right) * ratio;
        float b = from.bottom + (to.bottom - from.bottom) * ratio;
        result.set(l, t, r, b);
    }

    private static int calcColorAlpha(int srcColor, int startAlpha, int stopAlpha, float ratio) {
        int newAlpha = calcInteger(startAlpha, stopAlpha, ratio);
        return Color.argb(newAlpha, Color.red(srcColor), Color.green(srcColor),
                Color.blue(srcColor));
    }

    public ShutterButton(Context context) {
        super(context);
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
    }

    public ShutterButton(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
    }

    /**
     * Must be called before layout and touches: onSizeChanged dereferences the icons and
     * onTouchEvent the gesture detector, both null until this runs.
     */
    public void initialize(Context context, int startRes, int runningRes) {
        mGestureDetector = new GestureDetector(context, this);

        mStartIcon = ContextCompat.getDrawable(context, startRes);
        mRunningIcon = ContextCompat.getDrawable(context, runningRes);

        mBgPaint = new Paint();
        mBgPaint.setAntiAlias(true);
        mBgPaint.setColor(0xFFFFFFFF);

        mFgPaint = new Paint();
        mFgPaint.setAntiAlias(true);

        mBreathingCirclePaint = new Paint();
        mBreathingCirclePaint.setAntiAlias(true);
        mBreathingCirclePaint.setColor(0xFFFFFFFF);

        // The set shares one interpolator; the 100 ms scale step runs first and the breathing
        // animation starts at offset 100, so it begins after the scale.
        mLongPressAnimation = new AnimationSet(true);
        FgScaleAnimation scaleDown = new FgScaleAnimation();
        scaleDown.setDuration(100);
        mLongPressAnimation.addAnimation(scaleDown);

        BreathingCircleAnimation breathingAnim = new BreathingCircleAnimation();
        breathingAnim.setStartOffset(100);
        breathingAnim.setDuration(800);
        breathingAnim.setRepeatMode(Animation.REVERSE);
        // Repeats without end; it stops only when stopRunningAnimation starts another animation,
        // which replaces this set on the view.
        breathingAnim.setRepeatCount(Animation.INFINITE);
        mLongPressAnimation.addAnimation(breathingAnim);

        mLongPressUpAnimation = new FgScaleAnimation();
        mLongPressUpAnimation.setDuration(100);
        mLongPressUpAnimation.setReverse(true);

        pathMeasure = new PathMeasure();//路径测量
        path = new Path();
        border = DensityUtils.dp2px(AppManger.getInstance().getApp(), 2.0f);
        // Radius in raw pixels, not dp, shared by the countdown arc and the full circle in onDraw.
        radius = 150;
        //圆弧画笔
        paintBorder = new Paint();
        paintBorder.setColor(Color.parseColor("#FFF9B721"));
        paintBorder.setStyle(Paint.Style.STROKE);
        paintBorder.setStrokeWidth(border);
    }

    public void setListener(Listener listener) {
        mListener = listener;
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // Events the detector consumes end here; only the rest reach the release handling below.
        if (mGestureDetector.onTouchEvent(event)) {
            return true;
        }

        int action = event.getAction() & MotionEvent.ACTION_MASK;
        if (action == MotionEvent.ACTION_UP
                || action == MotionEvent.ACTION_CANCEL
                || action == MotionEvent.ACTION_OUTSIDE) {
            // Ends any run on release or cancel, whichever mode started it, then clears the ignore
            // flag so the next press asks canStart again.
            maybeStop();
            mIgnoreTouchEvent = false;
        }

        return true;
    }

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);

        mBounds.set(0, 0, w, h);

        // Centers a square of BG_WIDTH; e.g. w = 300 and BG_WIDTH = 210 give left = 45 and right =
        // 255.
        float l = (w - BG_WIDTH) / 2f;
        float t = (h - BG_WIDTH) / 2f;
        mBgRect.set(l, t, l + BG_WIDTH, t + BG_WIDTH);

        l = (w - FG_WIDTH) / 2f;
        t = (h - FG_WIDTH) / 2f;
        mFgRect.set(l, t, l + FG_WIDTH, t + FG_WIDTH);
        mDrawableRect.set(mBgRect);

        // Both icons are centered with the start icon's size; integer division can leave them half
        // a pixel off center.
        int iconLeft = (w - mStartIcon.getIntrinsicWidth()) / 2;
        int iconTop = (h - mStartIcon.getIntrinsicHeight()) / 2;
        mStartIcon.setAlpha(255);
        mStartIcon.setBounds(iconLeft, iconTop, iconLeft + mStartIcon.getIntrinsicWidth(),
                iconTop + mStartIcon.getIntrinsicHeight());
        mRunningIcon.setBounds(iconLeft, iconTop, iconLeft + mRunningIcon.getIntrinsicWidth(),
                iconTop + mRunningIcon.getIntrinsicHeight());
        mRunningIcon.setAlpha(0);

        mBgTempRect.set(mBgRect);
        mFgTempRect.set(mFgRect);
        // Resets the layout to the idle look: start icon visible, running icon hidden, no
        // breathing circle.
        mBreathingCircleRect.setEmpty();
    }

    private boolean checkClickThrottle() {
        final long CLICK_THROTTLE_INTERVAL = 50;
        long now = SystemClock.uptimeMillis();
        // A start within 50 ms of the last stop (inclusive) is refused; mLastStopTime starts at 0,
        // so the first press passes.
        if (now - mLastStopTime <= CLICK_THROTTLE_INTERVAL) {
            return true;
        }

        return false;
    }

    public void startWithTap(boolean performCallback) {
        if (mIgnoreTouchEvent || mHasStarted) {
            return;
        }
        if (checkClickThrottle()){
            return;
        }
        mHasStarted = true;
        mLongPressed = false;

        mBreathingCircleRect.setEmpty();
        startRunningAnimation();
        // Only a tap start arms the 60-second countdown that onDraw draws as an arc.
        endTime(60);
        notifyListener();
    }

    public void stopWithTap() {
        if (!mHasStarted) {
            return;
        }
        mHasStarted = false;
        mLongPressed = false;
        mLastStopTime = SystemClock.uptimeMillis();
        // Clearing endTime makes the remaining time negative, so onDraw stops drawing the arc and
        // stops rescheduling redraws.
        endTime = 0;
        stopRunningAnimation();
        notifyListener();
    }

    public void startWithLongPress() {
        if (mIgnoreTouchEvent || mHasStarted) {
            return;
        }
        if (checkClickThrottle()){
            return;
        }
        mHasStarted = true;
        mLongPressed = true;

        // No countdown is armed here, so a long-press run shows no arc.
        startRunningAnimation();
        notifyListener();
    }

    public void stopWithLongPressUp() {
        if (!mHasStarted) {
            return;
        }
        mHasStarted = false;
        mLongPressed = false;
        mLastStopTime = SystemClock.uptimeMillis();
        stopRunningAnimation();
        notifyListener();
    }

    private void startRunningAnimation() {
        mStartIcon.setAlpha(0);
        mRunningIcon.setAlpha(255);
        // Starting an animation on the view replaces any scale-back animation still running.
        startAnimation(mLongPressAnimation);
    }

    private void stopRunningAnimation() {
        mStartIcon.setAlpha(255);
        mRunningIcon.setAlpha(0);
        mBreathingCircleRect.setEmpty();
        startAnimation(mLongPressUpAnimation);
    }

    public void maybeStop() {
        if (mHasStarted) {
            if (mLongPressed) {
                stopWithLongPressUp();
            } else {
                stopWithTap();
            }
        }
    }

    /**
     * Must be called after mHasStarted is updated, because that flag alone selects onStart or
     * onStop.
     */
    private void notifyListener() {
        if (mListener == null) {
            return;
        }

        if (mHasStarted) {
            mListener.onStart();
        } else {
            mListener.onStop();
        }
    }

    /**
     * The cast truncates toward zero, so 200 + (-150 × 0.33) = 150.5 becomes 150.
     */
    private static int calcInteger(int from, int to, float ratio) {
        return (int) (from + (to - from) * ratio);
    }


    @Override
    public boolean onDown(MotionEvent e) {

        // Only an idle, unthrottled press asks the listener; with no listener the ignore flag
        // keeps its last value.
        if (!mHasStarted) {
            if (!checkClickThrottle() && mListener != null) {
                mIgnoreTouchEvent = !mListener.canStart();
            }
        }
        return true;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        if (mHasStarted) {
            stopWithTap();
        } else {
            startWithTap(true);
        }
        return true;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {
        startWithLongPress();
    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        return false;
    }



//录制时间
    private int total;
    private long endTime;

    private float border;

    private Paint paintBorder;
    private PathMeasure pathMeasure;
    private Path path;
    private int radius;

    /**
     * Stores an absolute wall-clock deadline and the total span in ms, e.g. 60 gives total =
     * 60000.
     */
    public void endTime(int second) {
        long now = System.currentTimeMillis();
        endTime = now + second * 1000;
        total = second * 1000;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        // The 3-pixel inset moves the arc's center 1.5 pixels up and left of the view center.
        float height = getMeasuredHeight() - 3;
        float width = getMeasuredWidth() - 3;

        canvas.drawOval(mBreathingCircleRect, mBreathingCirclePaint);
        mStartIcon.draw(canvas);
        mRunningIcon.draw(canvas);

        Path path = new Path();
        path.addCircle(width / 2, height / 2, radius, Path.Direction.CCW);
        pathMeasure.setPath(path, true);
        float length = pathMeasure.getLength();
        // While time remains, the arc covers the remaining share of the circumference: 30 s left
        // of 60 s with radius 150 gives about 471 of about 942 px.
        long val = endTime - System.currentTimeMillis();
        if (val > 0) {
            length = (val / ((float) total)) * length;
            Path dst = new Path();//创建 Path
            pathMeasure.getSegment(0, length, dst, true);//根据进度截取路径
            canvas.drawPath(dst, paintBorder);//绘制圆弧
            // Schedules the next frame about every 30 ms, so the arc keeps shrinking without other
            // invalidations until the deadline passes.
            postInvalidateDelayed(30);
        }
        // Drawn last with the same paint, centered on the background rect set in onSizeChanged.
        canvas.drawCircle(mDrawableRect.centerX(), mDrawableRect.centerY(), radius, paintBorder);
    }

    private final RectF mDrawableRect = new RectF();
    private final RectF mBorderRect = new RectF();
}
