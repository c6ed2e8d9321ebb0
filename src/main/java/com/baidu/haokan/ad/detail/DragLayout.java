/*
 * Lets the user drag one child view, which is cast to HkVideoView, around the screen by changing
 * its translation. setAdDragChild must run first, because it stores the child and computes both
 * the child's on-screen rectangle and the screen size. onInterceptTouchEvent claims a gesture only
 * when dragging is enabled for a floating ad and the gesture starts inside that rectangle.
 * onTouchEvent then shifts the child and the rectangle together through moveBy, reverting any step
 * that would cross the screen margins. On release it copies the final translation into the video
 * view.
 */
package com.baidu.haokan.ad.detail;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.FrameLayout;

import com.baidu.fc.devkit.DensityUtils;
import com.baidu.fc.sdk.AdEventReporter;
import com.baidu.fc.sdk.Als;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.haokan.utils.ViewUtils;
import com.baidu.rm.utils.NotchUtils;
import com.lorvidor.elvetor.R;

public class DragLayout extends FrameLayout {
    private View mDragChild;
    /**
     * Raw screen coordinates of the previous touch point; each move is measured as a delta from
     * here.
     */
    private int mLastRawX = 0;
    private int mLastRawY = 0;
    /**
     * Screen-space rectangle of the drag child, shifted with every move; mBoundMargin is the
     * minimum gap kept to each screen edge.
     */
    private int mBoundLeft, mBoundTop, mBoundRight, mBoundBottom, mBoundMargin;
    /**
     * Stays 0 unless the screen has a notch, in which case the top limit and the initial rectangle
     * are pushed down by the status bar height.
     */
    private int mStatusBarHeight;
    private Context mContext;
    private int mScreenWidth = 0, mScreenHeight = 0;
    /**
     * -10000 marks that no move has happened yet; moveBy replaces it with the child's translation
     * X before its first shift.
     */
    private float mInitialTranslationX = -10000;
    private boolean mFloatVideoEnabled;
    /**
     * Set on down and cleared on the first move, so it is still true on up only for a tap, which
     * is then reported through AdEventReporter.
     */
    private boolean mIsDragging;
    private String mLogTag;
    private boolean mDragEnabled;

    public DragLayout(Context context) {
        this(context,null,0);
    }

    public DragLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public DragLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        mContext = context;
    }

    /**
     * Shifts the child and its tracked rectangle by the same delta so the mBound fields keep
     * matching where the child is drawn; compound assignment truncates the double delta into the
     * int fields.
     */
    private void moveBy(double x, double y) {
        float translationX = mDragChild.getTranslationX();
        float translationY = mDragChild.getTranslationY();

        if (mInitialTranslationX == -10000) {
            mInitialTranslationX = translationX;
        }
        mBoundLeft += x;
        mBoundTop += y;
        mBoundRight += x;
        mBoundBottom += y;
        mDragChild.setTranslationX((float) (translationX + x));
        mDragChild.setTranslationY((float) (translationY + y));
    }


    @Override
    public boolean onTouchEvent(MotionEvent event) {
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                break;
            case MotionEvent.ACTION_MOVE:
                int rawX = (int) event.getRawX();
                int rawY = (int) event.getRawY();
                // Delta since the previous event, applied first and checked afterwards; e.g. last
                // X 500 and current X 530 give +30.
                int movementX = rawX - mLastRawX;
                int movementY = rawY - mLastRawY;
                moveBy(movementX, movementY);
                // undo the move if it would leave the allowed area
                if (mBoundLeft < mBoundMargin ||
                        mBoundTop < (mBoundMargin + mStatusBarHeight) ||
                        mBoundRight > mScreenWidth - mBoundMargin ||
                        mBoundBottom > mScreenHeight - mBoundMargin) {
                    // The negated delta restores both translation and bounds, so the child stays
                    // put for this event. The last position still advances below, so the rejected
                    // motion is dropped rather than carried over. Example: with mBoundMargin 45 on
                    // a 1080-px-wide screen, a step leaving mBoundRight at 1040 is reverted.
                    moveBy(-movementX, -movementY);
                }
                mLastRawX = rawX;
                mLastRawY = rawY;
                break;
            case MotionEvent.ACTION_CANCEL:
            case MotionEvent.ACTION_POINTER_UP:
            // On release or cancel the translation is handed to the video view; the cast requires
            // the drag child to be an HkVideoView.
            case MotionEvent.ACTION_UP:
                ((HkVideoView) mDragChild).setVideoTranslateX(mDragChild.getTranslationX());
                ((HkVideoView) mDragChild).setVideoTranslateY(mDragChild.getTranslationY());
                break;
        }
        return super.onTouchEvent(event);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent event) {
        // Without both flags the parent may intercept again and the gesture passes through
        // untouched.
        if (!mDragEnabled || !mFloatVideoEnabled) {
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(false);
            }
            return false;
        }
        if (getParent() != null) {
            getParent().requestDisallowInterceptTouchEvent(true);
        }
        // The close button's listener is reinstalled on every intercepted event. With a close
        // listener it fires onClose on press and returns false; without one it consumes the touch.
        findViewById(R.id.ad_float_video_close).setOnTouchListener(new OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                if (mCloseListener != null) {
                    if (event.getAction() == MotionEvent.ACTION_DOWN) {
                        mCloseListener.onClose();
                    }
                    return false;
                }
                return true;
            }
        });
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                mIsDragging = true;
                mLastRawX = (int) event.getRawX();
                mLastRawY = (int) event.getRawY();
                break;
            case MotionEvent.ACTION_MOVE:
                mIsDragging = false;
                // The gesture is taken over only if the down point lies inside the child's
                // rectangle; returning true routes the following events to onTouchEvent.
                if (mBoundLeft <= mLastRawX && mLastRawX <= mBoundRight &&
                        mBoundTop <= mLastRawY && mLastRawY <= mBoundBottom) {
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
                if (mIsDragging) {
                    AdEventReporter.reportStaticFreeClick(Als.Page.VIDEO_AD_DETAIL,
                            Als.Area.AD_DETAIL_FRAGMENT_FLOAT_VIDEO, mLogTag);
                }
                break;
        }
        return false;
    }

    private AdFloatVideoCloseListener mCloseListener;

    public void setAdFloatVideoCloseListener(AdFloatVideoCloseListener listener) {
        mCloseListener = listener;
    }

    public interface AdFloatVideoCloseListener {
        void onClose();
    }

    public void setDragEnabled(boolean isDragEnabled) {
        this.mDragEnabled = isDragEnabled;
    }

    public void setAdDragChild(View child, boolean isFloatAd, String logTag, int bottomViewHeight, int moveMargin) {
        mDragChild = child;
        mFloatVideoEnabled = isFloatAd;
        mLogTag = logTag;
        // A null child still updates the flags and log tag but leaves the bounds and screen size
        // unchanged.
        if (child == null) {
            return;
        }
        if (NotchUtils.hasNotchInScreen(mContext)) {
            mStatusBarHeight = ScreenManager.get().getStatusBarHeight();
        }
        // The rectangle starts at the right edge of a feed item, inset by the margin, and is
        // moveMargin * 0.4 wide; top and bottom sit at 30% and 70% of bottomViewHeight below the
        // status bar. E.g. moveMargin 500 and bottomViewHeight 1000 with no notch give a
        // 200-px-wide rectangle from y 300 to 700.
        mBoundLeft = ViewUtils.getFeedItemWidth() - (int) (moveMargin * 0.4 + DensityUtils.dip2px(mContext, 15));
        mBoundTop = (int) (mStatusBarHeight + (bottomViewHeight * 0.3));
        mBoundRight = ViewUtils.getFeedItemWidth() - DensityUtils.dip2px(mContext, 15);
        mBoundBottom = (int) (mStatusBarHeight + (bottomViewHeight * 0.7));
        mBoundMargin = DensityUtils.dip2px(mContext, 15);

        WindowManager wm = (WindowManager) mContext.getSystemService(Context.WINDOW_SERVICE);

        DisplayMetrics metrics = new DisplayMetrics();
        // Screen size used as the outer limit for drags.
        wm.getDefaultDisplay().getMetrics(metrics);

        mScreenHeight = metrics.heightPixels;
        mScreenWidth = metrics.widthPixels;
    }

}
