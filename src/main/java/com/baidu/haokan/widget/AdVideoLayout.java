/*
 * Turns a touch stream into gestures for an ad video container. It records where a press started
 * and latches whether the finger moved past the system touch slop. On release it reports whether
 * the gesture was a downward vertical slide, and it turns an unmoved release into a click. Events
 * arrive mainly through interceptTouch, which dispatches first and then settles the release;
 * onTouchEvent only marks a click as pending. Public fields carry positions and flags between
 * these calls, and a duplicate check keeps the same event from being processed twice. When
 * big-screen mode is on, a click waits one double-tap timeout so that a second tap can cancel it.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;

import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

public class AdVideoLayout extends FrameLayout implements TouchInterceptListener {
    public View.OnClickListener mOnClickListener;
    public long lastTapTime;

    /**
     * Read once when the class loads; it is both the window for a second tap and the delay before
     * a deferred click fires.
     */
    public static int DOUBLE_TAP_TIMEOUT = ViewConfiguration.getDoubleTapTimeout();

    public AdVideoLayout(Context context) {
        super(context);
        init(context);
    }

    public AdVideoLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public AdVideoLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    public boolean pendingDown = false;
    /**
     * Holds this value only until init replaces it with the device's scaled touch slop in pixels;
     * travel of this much on either axis counts as a drag.
     */
    public float touchSlop = 80;

    public interface OnTouchUpListener {
        void onTouchUp(MotionEvent ev, boolean verticalSlide);
    }

    public OnTouchUpListener touchUpListener;

    private void init(Context context) {
        touchSlop = ViewConfiguration.get(context.getApplicationContext()).getScaledTouchSlop();
    }

    /**
     * 处理拦截到的触摸事件
     */
    @Override
    public boolean interceptTouch(MotionEvent ev) {
        // While a locked floating video is shown, the gesture is ignored and no tracking state
        // changes.
        if (showingFloatVideo && floatVideoLocked) {
            return false;
        }

        int action = ev.getActionMasked();
        // onTouchEvent refuses events unless this is set, and it is cleared again on release or
        // cancel below.
        touchActive = true;

        boolean consumed = false;
        // Dispatch comes before the release handling below so that rawX and rawY already hold the
        // up position when they are read.
        if (touchTarget != null) {
            consumed = dispatchTouch(touchTarget, ev);
        } else {
            consumed = dispatchTouch(this, ev);
        }

        switch (action) {
            case MotionEvent.ACTION_CANCEL:
                if (clickPending) {
                    cancelPendingClick();
                }
                touchActive = false;
                break;
            case MotionEvent.ACTION_UP:
                if (touchUpListener != null) {
                    // A positive dy means the finger moved down. Example with slop 24: down at y
                    // 100 and up at y 200 with 30 px sideways gives dy 100 > 24 and 100 > 30, so
                    // verticalSlide is true; the same swipe upward gives dy -100 and false.
                    float dyFromDown = rawY - mDownY;
                    float absDx = Math.abs(downRawX - rawX);
                    float absDy = Math.abs(dyFromDown);
                    touchUpListener.onTouchUp(ev, dyFromDown > touchSlop && absDy > absDx);
                }
                // A click is considered only if onTouchEvent ran during this gesture and set
                // clickPending.
                if (clickPending) {
                    if (touchTarget != null) {
                        handleTouchUp(touchTarget, ev);
                    } else {
                        handleTouchUp(this, ev);
                    }
                }
                touchActive = false;
                break;
        }
        return consumed;
    }

    /**
     * 事件分发
     */
    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (showingFloatVideo && floatVideoLocked) {
            return false;
        }
        // Events outside an intercepted gesture are rejected, and so is every event after the
        // first, so clickPending is set once per gesture.
        if (!touchActive) {
            return false;
        }
        if (clickPending && touchActive) {
            return false;
        }
        clickPending = true;
        // If interceptTouch already dispatched this same event, the duplicate check in
        // dispatchTouch returns false without processing it again.
        boolean consumed = dispatchTouch(this, ev);
        return consumed;
    }

    /**
     * Returns null unless the context is directly one of these three activities; in that case
     * dispatchTouch skips the pager forwarding.
     */
    private HkVideoView findHkVideoView(Context context) {
        HkVideoView hkVideoView = null;
        if (context instanceof HomeActivity) {
            hkVideoView = ((HomeActivity) context).getHkVideoView();
        } else if (context instanceof VideoDetailActivity) {
            hkVideoView = ((VideoDetailActivity) context).getHkVideoView();
        } else if (context instanceof UgcActivity) {
            hkVideoView = ((UgcActivity) context).getHkVideoView(false);
        }

        return hkVideoView;
    }

    private boolean dispatchTouch(final View child, MotionEvent ev) {
        HkVideoView videoView = findHkVideoView(child.getContext());
        // Forwarding to the fullscreen player's pager happens before the duplicate check, so the
        // pager receives the event every time it is dispatched here.
        if (videoView != null && videoView.isFullscreen() && videoView.getViewPager() != null) {
            videoView.getViewPager().onTouchEvent(ev);
        }

        int action = ev.getActionMasked();
        // 同一事件重复分发时忽略
        if (ev.getEventTime() == lastEventTime && lastAction == action
                && lastRawX == ev.getRawX() && lastRawY == ev.getRawY()) {
            return false;
        }
        // Remembers this event so that a second dispatch of it, such as interceptTouch followed by
        // onTouchEvent, is dropped above.
        lastEventTime = ev.getEventTime();
        lastAction = action;
        lastRawX = ev.getRawX();
        lastRawY = ev.getRawY();

        // Only this layout itself is tracked; any other view stops here, after the duplicate
        // bookkeeping.
        if (child != this) {
            return false;
        }
        // A down clears touchBlocked below, so blocking lasts only until the next press.
        if (action != MotionEvent.ACTION_DOWN && touchBlocked) {
            return false;
        }
        touchTarget = child;
        float rawX = ev.getRawX();
        float rawY = ev.getRawY();
        // The current position moves into prev only when it changes, so prevRawX and prevRawY hold
        // the last different position rather than the previous event's.
        if (rawX != this.rawX || rawY != this.rawY) {
            this.prevRawX = this.rawX;
            this.prevRawY = this.rawY;
            this.rawX = ev.getRawX();
            this.rawY = ev.getRawY();
        }
        // firstMove is set when a finger lifts out of multi-touch. The next tracked event becomes
        // the new down point, so slop and slide distances are measured from the remaining finger.
        if (firstMove) {
            firstMove = false;
            downRawX = this.rawX;
            mDownY = this.rawY;
            this.prevRawX = downRawX;
            this.prevRawY = mDownY;
        }

        switch (action) {
            case MotionEvent.ACTION_DOWN:
                // A new press resets the origin, the movement latch and the multi-touch flag.
                touchBlocked = false;
                downRawX = this.rawX;
                mDownY = this.rawY;
                prevRawX = downRawX;
                prevRawY = mDownY;
                pendingDown = true;

                multiTouch = false;
                moved = false;
                resetTouchState();
                break;
            case MotionEvent.ACTION_MOVE:
                final float dx = this.rawX - downRawX;
                final float dy = this.rawY - mDownY;
                final float adx = Math.abs(dx);
                final float ady = Math.abs(dy);
                if (!moved) {
                    // Once set, moved stays true until the next down. Example with slop 24: dx 10
                    // and dy 30 set it because 30 >= 24.
                    moved = adx >= touchSlop || ady >= touchSlop;
                }
                if (!consumeTouch && multiTouchEnabled && multiTouch && ev.getPointerCount() > 1) {
                    boolean drag = dragPending;
                }
                break;
            // 单点触屏，多点会触发ACTION_POINTER_DOWN
            case MotionEvent.ACTION_POINTER_DOWN:
                if (multiTouchEnabled && !multiTouch && ev.getPointerCount() > 1) {
                    multiTouch = true;
                }
                break;
            case MotionEvent.ACTION_POINTER_UP:
                // This is true only while multi-touch is set and the event reports at most two
                // pointers, that is, when the lift leaves one finger. With three fingers down, a
                // lift reports 3 and multi-touch stays. The origin then restarts at this event's
                // position.
                if ((multiTouch && ev.getPointerCount() > 2) != multiTouch) {
                    multiTouch = false;
                    this.rawX = ev.getRawX();
                    this.rawY = ev.getRawY();
                    downRawX = this.rawX;
                    mDownY = this.rawY;
                    prevRawX = downRawX;
                    prevRawY = mDownY;
                    firstMove = true;
                }
                break;
            case MotionEvent.ACTION_UP:
                // Coming from interceptTouch, touchActive is already true, so interceptTouch
                // handles that release itself after dispatch.
                if (!touchActive) {
                    handleTouchUp(touchTarget, ev);
                }
                break;
            case MotionEvent.ACTION_CANCEL:
                if (!touchActive) {
                    cancelPendingClick();
                }
                break;
            default:
                break;
        }

        // The result is whatever consumeTouch holds; nothing here changes it.
        return consumeTouch;
    }

    private void cancelPendingClick() {
        clickPending = false;
    }

    private void handleTouchUp(View child, MotionEvent ev) {
        // Clearing touchTarget sends the first event of the next gesture through the this branch
        // in interceptTouch.
        View v = touchTarget;
        touchTarget = null;

        if (!moved) {
            boolean doubleTap = false;
            // A tap more than DOUBLE_TAP_TIMEOUT after the last one starts a new sequence. A tap
            // from 41 ms up to the timeout after it is the second tap and resets lastTapTime to 0,
            // so a third tap starts fresh. Taps within 40 ms are neither. Example with 300 ms: a
            // tap at 1000 records 1000, and a tap at 1200 (200 ms later) is a double tap.
            if (System.currentTimeMillis() - lastTapTime > DOUBLE_TAP_TIMEOUT) {
                lastTapTime = System.currentTimeMillis();
            } else if (System.currentTimeMillis() - lastTapTime > 40) {
                lastTapTime = 0;
                doubleTap = shouldDeferClick();
            }
            // In deferred mode the first tap schedules tapRunnable after the timeout and a double
            // tap cancels it, so a double tap gives no click; otherwise the click is sent at once.
            if (shouldDeferClick()) {
                if (!doubleTap) {
                    postDelayed(tapRunnable, DOUBLE_TAP_TIMEOUT);
                } else {
                    removeCallbacks(tapRunnable);
                }
            } else {
                dispatchClick(v);
            }
        }
        // This is cleared even after a moved gesture, so onTouchEvent can mark the next one.
        clickPending = false;
    }

    /**
     * Returns whether a listener was set. Immediate clicks call this directly, and deferred ones
     * come through tapRunnable.
     */
    public boolean dispatchClick(View child) {
        if (mOnClickListener != null) {
            mOnClickListener.onClick(child);
            return true;
        }
        return false;
    }

    /**
     * View.postDelayed runs it on the UI thread, and the single shared instance lets
     * removeCallbacks cancel a scheduled click.
     */
    public Runnable tapRunnable = new TapRunnable(this);

    /**
     * Deferral depends only on the global big-screen setting, read again at every release.
     */
    public boolean shouldDeferClick() {
        return IndexImmersiveMode.isBigScreenEnabled();
    }

    public float prevRawX;
    public float prevRawY;
    public float rawX;
    public float rawY;

    /**
     * Raw screen coordinates where the gesture started, the origin for the slop and slide checks.
     */
    public float downRawX;
    public float mDownY;

    public View touchTarget;
    public boolean touchActive;
    public boolean clickPending;
    public boolean touchBlocked;

    public boolean showingFloatVideo;
    public boolean floatVideoLocked;

    public boolean moved;
    public boolean multiTouchEnabled;
    public boolean multiTouch;
    public boolean firstMove;
    public boolean dragPending;
    public boolean consumeTouch;

    /**
     * Identity of the last dispatched event, compared by time, action and raw position to drop
     * repeats.
     */
    public long lastEventTime;
    public int lastAction;
    public float lastRawX;
    public float lastRawY;

    /**
     * The listener stays in this class's own field and is not passed to View, so the built-in
     * click handling never calls it; clicks come only through dispatchClick.
     */
    @Override
    public void setOnClickListener(View.OnClickListener l) {
        mOnClickListener = l;
    }

    public void setOnTouchUpListener(OnTouchUpListener l) {
        touchUpListener = l;
    }

    /**
     * While both flags are true, interceptTouch and onTouchEvent return false without touching any
     * state.
     */
    public void setIsShowingFloatVideo(boolean showingFloatVideo, boolean floatVideoLocked) {
        this.showingFloatVideo = showingFloatVideo;
        this.floatVideoLocked = floatVideoLocked;
    }

    private void resetTouchState() {
    }

}
