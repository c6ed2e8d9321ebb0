/*
 * Draws the pull-to-refresh indicator in three phases selected by mState: a pulling ring that
 * fills with progress, a 300 ms flip, and an endless 750 ms spin around the Y axis. Each phase
 * draws into an offscreen bitmap sized in onSizeChanged, using geometry computed in onMeasure, and
 * then copies it to the view canvas. Callers feed drag progress through setAnimPercent, call
 * startFlip on release (the flip then chains into the spin), and call reset to stop the animators
 * and return to the pulling phase. The listener is told once the spin has passed the minimum
 * number of rounds.
 */
package com.baidu.swan.apps.res.ui.pullrefresh;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Camera;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.PointF;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;
import android.view.animation.LinearInterpolator;

import com.baidu.swan.apps.R;
import com.baidu.swan.apps.util.DisplayUtils;
import com.baidu.swan.apps.config.AppSettings;

public class RefreshingAnimView extends View {

    /**
     * A distance d along the 45° diagonal moves d / SQRT2 on each axis, so this projects the dot
     * offsets onto the bisector.
     */
    public static final double SQRT2 = Math.sqrt(2);

    /**
     * 动画监听器
     */
    public interface LoadingAnimationListener {
        /**
         * 旋转动画满足最少圈数时回调
         *
         * @param success 是否完成
         */
        void onLoadingFinished(boolean success);
    }

    /** 动画进度 */
    public float mAnimPercent = 0f;
    /** 扇形动画进度 */
    public float mSweepPercent = 0f;
    /** 小点动画进度 */
    public float mSmallDotProgress = 0f;

    /**
     * Color and alpha are set again on each draw, and style and stroke width change within one
     * frame, so no method can assume the state left by an earlier one.
     */
    public Paint mPaint;
    /**
     * Uses the CLEAR transfer mode, so whatever it draws erases pixels of the offscreen bitmap and
     * makes the holes in the ring.
     */
    public Paint mClearPaint;

    /**
     * Set in onMeasure from fixed dp values, so they stay zero until the first measure pass.
     */
    public float mBigRadius = 0f;
    /**
     * Radius of the hole punched in the ring while pulling; updateProgress grows it from 0 to
     * mInnerRadius.
     */
    public float mCenterRadius = 0f;
    public float mInnerRadius = 0f;
    public float mRotateRadius = 0f;

    /**
     * The smaller measured side, so the drawing stays in a square at the top-left corner.
     */
    public float mWidth = 0f;

    public PointF mCenter = new PointF();
    public RectF mArcRect = new RectF();
    public PointF mTempPoint = new PointF();
    //小原点初始坐标
    public PointF mDotOrigin = new PointF();
    //小原点最终坐标
    public PointF mDotPosition = new PointF();
    //小原点 X轴Y轴上距离初始点偏移量
    public float mDotOffset = 0f;

    /**
     * Offscreen target for every phase; it stays null until the view has a nonzero size, and each
     * draw method returns early until then.
     */
    public Bitmap mBitmap;
    public Canvas mCanvas;

    /**
     * Camera and matrix together build the 3D Y-axis rotation used by the flip and spin phases.
     */
    public Camera mCamera;
    public Matrix mMatrix;

    /**
     * A value of 0 or less makes the spin report completion as soon as it starts.
     */
    public int mMinRotateRounds = 0;
    /**
     * Starts at 1 because the first pass is counted before any repeat, and reset puts it back to
     * 1.
     */
    public int mRoundCount = 1;

    public ValueAnimator mRotateAnimator = null;

    /** 旋转动画的百分比(0~0.5隐藏, 0.5~1出现) */
    public float mRotatePercent = 0f;
    /** 翻转动画的百分比 */
    public float mFlipPercent = 0f;

    /** 翻转动画 */
    public ValueAnimator mFlipAnimator = null;

    /**
     * Caches the night-mode switch so drawPulling reloads the color only when the switch changes,
     * and drawRotate picks a dimmer alpha range when it is set.
     */
    public boolean mIsNightMode = false;

    /** 旋转中 */
    private static final int STATE_ROTATE = 3;
    /** 翻转中 */
    private static final int STATE_FLIP = 2;
    /** 默认播放暂停 动画结束 */
    private static final int STATE_PULING = 1;
    /** 当前状态 */
    public int mState = STATE_PULING;

    public LoadingAnimationListener mLoadingListener;

    /**
     * construct of view
     *
     * @param context contextparam
     */
    public RefreshingAnimView(Context context) {
        super(context);
        // Runs after super, so resources are available for the paint color.
        initView();
    }

    /**
     * construct of view
     *
     * @param context contextparam
     * @param attrs attrs
     */
    public RefreshingAnimView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    /**
     * construct of view
     *
     * @param context contetextparam
     * @param attrs attrs
     * @param defStyle defStyle
     */
    public RefreshingAnimView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initView();
    }

    /**
     * Values are clamped to 0..1 before the derived progress is recomputed, e.g. 1.4 is treated as
     * 1.
     */
    public void setAnimPercent(float percent) {
        if (percent < 0f) {
            percent = 0f;
        } else if (percent > 1f) {
            percent = 1f;
        }
        mAnimPercent = percent;
        updateProgress();
        // postInvalidate is used rather than invalidate, so this may also be called off the UI
        // thread.
        postInvalidate();
    }

    //松开开始动画
    public void startFlip() {
        //时长固定值
        startFlipAnimation(300);
    }

    private void startFlipAnimation(long duration) {
        // The state changes before the animator starts, so the next onDraw already uses drawFlip.
        changeState(STATE_FLIP);
        if (mFlipAnimator != null) {
            // Stops both animators, including a spin left from an earlier refresh.
            cancelAnimators();
        }
        mFlipAnimator = ValueAnimator.ofFloat(0f, 1f);
        mFlipAnimator.setDuration(duration);
        mFlipAnimator.setInterpolator(new LinearInterpolator());
        mFlipAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float percent = (Float) animator.getAnimatedValue();
                setFlipPercent(percent);
            }
        });

        mFlipAnimator.addListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                super.onAnimationEnd(animation);
                // The flip hands over to the endless spin when it ends; cancelAnimators removes
                // this listener first, so a cancelled flip does not start the spin.
                startRotateAnimation(750);
            }

            @Override
            public void onAnimationStart(Animator animation) {
                super.onAnimationStart(animation);

            }

            @Override
            public void onAnimationRepeat(Animator animation) {
                super.onAnimationRepeat(animation);
            }
        });

        if (!mFlipAnimator.isRunning()) {
            mFlipAnimator.start();
        }
    }

    /**
     * Switches to the spin phase and replaces any earlier spin animator, sending each animated
     * value through setRotatePercent.
     */
    private void startRotateAnimation(long duration) {
        changeState(STATE_ROTATE);
        if (mRotateAnimator != null) {
            cancelAnimators();
        }
        mRotateAnimator = ValueAnimator.ofFloat(0f, 1f);
        mRotateAnimator.setDuration(duration);
        mRotateAnimator.setInterpolator(new LinearInterpolator());
        // Repeats forever, so it only stops through cancelAnimators, which runs from reset or when
        // the view is detached.
        mRotateAnimator.setRepeatCount(ValueAnimator.INFINITE);
        mRotateAnimator.setRepeatMode(ValueAnimator.RESTART);
        mRotateAnimator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
            @Override
            public void onAnimationUpdate(ValueAnimator animator) {
                float percent = (Float) animator.getAnimatedValue();
                setRotatePercent(percent);
            }
        });

        // With a minimum set, completion is reported from onAnimationRepeat. With no minimum it is
        // reported at once, before the animator starts.
        if (mMinRotateRounds > 0) {
            mRotateAnimator.addListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    super.onAnimationEnd(animation);
                }

                @Override
                public void onAnimationStart(Animator animation) {
                    super.onAnimationStart(animation);
                }

                @Override
                public void onAnimationRepeat(Animator animation) {
                    super.onAnimationRepeat(animation);
                    // With mMinRotateRounds 2, the first repeat makes the count 2 and nothing
                    // happens; the second makes it 3 and fires the callback, which then fires
                    // again on every later repeat.
                    ++mRoundCount;
                    if (mRoundCount > mMinRotateRounds) {
                        if (mLoadingListener != null) {
                            mLoadingListener.onLoadingFinished(true);
                        }
                    }
                }
            });
        } else {
            if (mLoadingListener != null) {
                mLoadingListener.onLoadingFinished(true);
            }
        }

        if (!mRotateAnimator.isRunning()) {
            mRotateAnimator.start();
        }
    }

    /**
     * 控制至少转的圈数
     *
     * @param rounds 圈数
     */
    public void setAtLeastRotateRounds(int rounds) {
        mMinRotateRounds = rounds;
    }

    /**
     * rotate listener
     *
     * @param listener rotate end
     */
    public void setOnLoadingAnimationListener(LoadingAnimationListener listener) {
        mLoadingListener = listener;
    }

    /**
     * Returns to the pulling phase with zero progress and a fresh round count; mSweepPercent and
     * the dot values keep their last values until the next setAnimPercent.
     */
    public void reset() {
        cancelAnimators();
        // Clears any view Animation, which is separate from the two ValueAnimators stopped above.
        clearAnimation();
        mAnimPercent = 0f;
        mRoundCount = 1;
        changeState(STATE_PULING);
        postInvalidate();
    }

    @Override
    public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        super.onMeasure(widthMeasureSpec, heightMeasureSpec);

        // Picks the shorter side, so the circle fits in a square even when the view is not square.
        if (getMeasuredWidth() > getMeasuredHeight()) {
            mWidth = getMeasuredHeight();
        } else {
            mWidth = getMeasuredWidth();
        }

        // All radii are fixed dp sizes, so the view size only affects where the center is.
        mBigRadius = DisplayUtils.dip2px(getContext(), 8f);
        mInnerRadius = DisplayUtils.dip2px(getContext(), 6.5f);
        mDotOffset = DisplayUtils.dip2px(getContext(), 5f);
        mRotateRadius = DisplayUtils.dip2px(getContext(), 7.5f);

        float center = mWidth / 2f;
        mCenter.set(center, center);
        //大圆半径 与 X轴Y轴的角平分线交点即小点初始坐标
        float offset = (float) (mBigRadius / SQRT2);
        // The dot starts where the 45° bisector meets the big circle, e.g. a radius of 8 dp gives
        // an offset of about 5.66 dp on each axis, down and right of center.
        mDotOrigin.set(center + offset, center + offset);
    }

    @Override
    public void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        canvas.save();

        // Any other state value draws nothing.
        switch (mState) {
            case STATE_PULING: {
                drawPulling(canvas);
                break;
            }
            case STATE_FLIP: {
                drawFlip(canvas);
                break;
            }
            case STATE_ROTATE: {
                drawRotate(canvas);
                break;
            }
            default:
                break;
        }
        canvas.restore();
    }

    /**
     * 根据进度绘制拉动下拉刷新中小动画
     *
     * @param canvas 画布
     */
    private void drawPulling(Canvas canvas) {
        if (mBitmap == null || mCanvas == null) {
            return;
        }
        // 清空mBitmap，去掉上一次的绘制内容
        mBitmap.eraseColor(Color.TRANSPARENT);

        mPaint.setStyle(Paint.Style.FILL);
        // Reloads the color only when the night-mode switch has changed since it was last cached.
        if (mIsNightMode != AppSettings.getNightModeProvider().getNightModeSwitcherState()) {
            mPaint.setColor(this.getResources().getColor(R.color.aiapps_pull_loading_refresh_anim_color));
            mIsNightMode = AppSettings.getNightModeProvider().getNightModeSwitcherState();
        }
        // Must follow setColor, because setColor also replaces the alpha; 76 is about 30 % of 255.
        mPaint.setAlpha(76);

        // 先绘制一个大圆
        mArcRect.set(
                /*left*/mCenter.x - mBigRadius, /*top*/mCenter.y - mBigRadius,
                /*right*/mCenter.x + mBigRadius, /*bottom*/mCenter.y + mBigRadius);
        // Starts at 12 o'clock and sweeps counter-clockwise, because the angle is negative; e.g. a
        // sweep of 0.5 gives -180°, the left half.
        mCanvas.drawArc(/*oval*/mArcRect, /*startAngle*/-90f, /*sweepAngle*/
                mSweepPercent * -360f, /*useCenter*/
                true, /*paint*/
                mPaint);

        // 在大圆上打洞
        mCanvas.drawCircle(mCenter.x, mCenter.y, mCenterRadius, mClearPaint);

        // The dot and its line only appear after progress 0.625, once updateProgress has placed
        // mDotPosition.
        if (mSmallDotProgress > 0f) {
            // 在大圆上打洞的同时，会不小心把小圆挖空
            mCanvas.drawCircle(mDotPosition.x, mDotPosition.y, 0.75f, mPaint);

            mPaint.setStyle(Paint.Style.STROKE);
            // The stroke width gives the line from the ring edge to the dot its thickness.
            mPaint.setStrokeWidth(DisplayUtils.dip2px(getContext(), 1.5f));
            // 将挖了空的小圆填回去
            mCanvas.drawLine(mDotOrigin.x, mDotOrigin.y, mDotPosition.x, mDotPosition.y, mPaint);
        }

        // 将mBitmap绘制到原始画布上
        canvas.drawBitmap(mBitmap, 0f, 0f, null);
    }

    /**
     * Turns mAnimPercent into three stages. Below 0.5 only the arc grows. From 0.5 the hole opens.
     * From 0.625 the dot moves outward along the diagonal.
     */
    private void updateProgress() {
        mSweepPercent = mAnimPercent;
        if (mSweepPercent < 0.5f) {
            mSmallDotProgress = 0f;
            mCenterRadius = 0f;
        } else {
            // For example, at 0.75 the hole radius is (0.25 / 0.5) × mInnerRadius, which is half
            // the inner radius.
            mCenterRadius = (mSweepPercent - 0.5f) / 0.5f * mInnerRadius;
            if (mSweepPercent < 0.625f) {
                mSmallDotProgress = 0f;
            } else {
                // At 0.75 this gives 0.125 / 0.375 ≈ 0.33, so the dot has moved a third of
                // mDotOffset along the diagonal; at 1 it has moved the full offset.
                mSmallDotProgress = (mSweepPercent - 0.625f) / 0.375f;
                // 小点沿角平分线从初始坐标向外移动
                mDotPosition.set(
                        mDotOrigin.x + (float) (mDotOffset * mSmallDotProgress / SQRT2),
                        mDotOrigin.y + (float) (mDotOffset * mSmallDotProgress / SQRT2));
            }
        }
    }

    /**
     * 根据给定的百分比绘制翻转效果
     *
     * @param canvas 画布
     */
    private void drawFlip(Canvas canvas) {
        if (mBitmap == null || mCanvas == null) {
            return;
        }

        // 清空mBitmap，去掉上一次的绘制内容
        mBitmap.eraseColor(Color.TRANSPARENT);

        mPaint.setStyle(Paint.Style.FILL);
        // The ring fades in from 76 to 153 alpha as the flip goes from 0 to 1.
        mPaint.setAlpha((int) ((0.3 + 0.3 * mFlipPercent) * 255));

        // The same spot the dot reaches at full pulling progress, so the flip starts from the
        // finished pulling image.
        float dotEdge = mDotOrigin.x + (float) (mDotOffset / SQRT2);

        // 绘制一个大圆
        mCanvas.drawCircle(mCenter.x, mCenter.y, mBigRadius, mPaint);
        // 在大圆上打洞
        mCanvas.drawCircle(mCenter.x, mCenter.y, mInnerRadius, mClearPaint);
        // 在大圆上打洞的同时，会不小心把小圆挖空
        mCanvas.drawCircle(dotEdge, dotEdge, 0.75f, mPaint);

        // 将挖了空的小圆填回去
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(DisplayUtils.dip2px(getContext(), 1.5f));
        mCanvas.drawLine(mDotOrigin.x, mDotOrigin.y, dotEdge, dotEdge, mPaint);

        // 绘制圆的镜像
        mMatrix.reset();
        // The camera turns the bitmap from 0° to 90° about the Y axis, so at the end it is seen
        // edge-on.
        mCamera.save();
        mCamera.setLocation(0, 0, -100);
        mCamera.rotateY(90f * mFlipPercent);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        // Moving the origin to the center before the rotation and back afterwards makes the view
        // center the pivot instead of the top-left corner.
        mMatrix.preTranslate(-mCenter.x, -mCenter.y);
        mMatrix.postTranslate(mCenter.x, mCenter.y);
        canvas.drawBitmap(mBitmap, mMatrix, null);
    }

    private void setFlipPercent(float percent) {
        mFlipPercent = percent;
        postInvalidate();
    }

    /**
     * 根据给定的百分比绘制旋转效果
     *
     * @param canvas 画布
     */
    private void drawRotate(Canvas canvas) {
        if (mBitmap == null || mCanvas == null) {
            return;
        }

        // 清空mBitmap，去掉上一次的绘制内容
        mBitmap.eraseColor(Color.TRANSPARENT);

        mPaint.setStyle(Paint.Style.FILL);
        // Alpha peaks at the midpoint of the spin: a rotate percent of 0.5 gives 153, and 0 or 1
        // give 76.
        int alpha = (int) ((0.3 + 0.3 * (1 - Math.abs(mRotatePercent - 0.5) * 2)) * 255) ;
        if (mIsNightMode) {
            // At night the range is 25 to 76, from 0.1 to 0.3 of 255.
            alpha = (int) ((0.1 + 0.2 * (1 - Math.abs(mRotatePercent - 0.5) * 2)) * 255) ;
        }
        mPaint.setAlpha(alpha);
        // 绘制一个大圆
        mCanvas.drawCircle(mCenter.x, mCenter.y, mRotateRadius, mPaint);
        // 绘制朝向我们的圆
        mMatrix.reset();
        mCamera.save();
        mCamera.setLocation(0, 0, -100);
        // Starts at 90°, so the circle is edge-on at percent 0 and makes one full turn per cycle.
        mCamera.rotateY(90f + 360f * mRotatePercent);
        mCamera.getMatrix(mMatrix);
        mCamera.restore();
        mMatrix.preTranslate(-mCenter.x, -mCenter.y);
        mMatrix.postTranslate(mCenter.x, mCenter.y);
        canvas.drawBitmap(mBitmap, mMatrix, null);
    }

    /**
     * Maps the linear value onto a two-speed curve: the first 20 % of time covers half of the
     * turn. For example, 0.1 becomes 0.25 and 0.6 becomes 0.75.
     */
    private void setRotatePercent(float percent) {
        if (percent < 0.2f) {
            mRotatePercent = percent / 0.2f * 0.5f;
        } else {
            mRotatePercent = ((percent - 0.2f) / 0.8f * 0.5f) + 0.5f;
        }
        postInvalidate();
    }

    /**
     * Shared by all constructors; it sets up paints and the 3D camera but no geometry, which waits
     * for measurement.
     */
    private void initView() {
        mIsNightMode = AppSettings.getNightModeProvider().getNightModeSwitcherState();
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setColor(this.getResources().getColor(R.color.aiapps_pull_loading_refresh_anim_color));

        mClearPaint = new Paint();
        mClearPaint.setAntiAlias(true);
        mClearPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.CLEAR));

        mCamera = new Camera();
        mMatrix = new Matrix();

        changeState(STATE_PULING);
    }

    private void changeState(int newState) {
        mState = newState;
    }

    @Override
    public void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Creating a bitmap with a zero dimension throws, so the previous bitmap is kept until a
        // real size arrives.
        if (w > 0 && h > 0) {
            mBitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
            mCanvas = new Canvas(mBitmap);
        }
    }

    /**
     * Stops both animators without their callbacks. The listeners are removed before end() so the
     * flip's end callback cannot chain into a new spin.
     */
    private void cancelAnimators() {
        if (mFlipAnimator != null) {
            // A zero repeat count keeps the infinite spin from running another cycle.
            mFlipAnimator.setRepeatCount(0);
            mFlipAnimator.removeAllUpdateListeners();
            mFlipAnimator.removeAllListeners();
            mFlipAnimator.end();
            mFlipAnimator.cancel();
        }

        if (mRotateAnimator != null) {
            mRotateAnimator.setRepeatCount(0);
            mRotateAnimator.removeAllUpdateListeners();
            mRotateAnimator.removeAllListeners();
            mRotateAnimator.end();
            mRotateAnimator.cancel();
        }
    }

    @Override
    public void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        // Stops the endless spin so it does not keep posting redraws after the view leaves the
        // window.
        cancelAnimators();
    }
}
