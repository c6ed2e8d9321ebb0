/*
 * Wraps a horizontal RecyclerView and adds an elastic edge effect. When the list is at its start
 * and the finger drags right, or at its end and the finger drags left, the list is shifted by a
 * tenth of the drag instead of scrolling. While it is shifted, the list's touch gesture is
 * cancelled. Lifting the finger, a cancel, or a touch outside the list's horizontal bounds
 * animates the list back. originalRect is captured on every layout and is the resting position
 * that all shifts are measured from.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public class OverScrollLayout extends LinearLayout {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public Rect originalRect;
    public RecyclerView recyclerView;
    public ScrollListener scrollListener;
    /**
     * X of the last move handled as a normal scroll, so during an edge drag the offset keeps
     * growing from the point where the edge was reached.
     */
    public float lastTouchX;
    /**
     * True while the list is moved away from originalRect and must be animated back.
     */
    public boolean isOffset;
    /**
     * Set once an edge drag has begun, so the matching up event is consumed instead of reaching
     * the list.
     */
    public boolean needIntercept;

    public interface ScrollListener {
        void onScroll();
    }

    public OverScrollLayout(Context context) {
        this(context, null);
    }

    public OverScrollLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        this.originalRect = new Rect();
        this.isOffset = false;
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        // The first child must be a RecyclerView with a LinearLayoutManager, because isAtStart and
        // isAtEnd cast its layout manager.
        this.recyclerView = (RecyclerView) getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        this.originalRect.set(this.recyclerView.getLeft(), this.recyclerView.getTop(), this.recyclerView.getRight(), this.recyclerView.getBottom());
    }

    public void setScrollListener(ScrollListener scrollListener) {
        this.scrollListener = scrollListener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches on or beyond the list's left or right edge are consumed without reaching the
        // children, and they snap a shifted list back.
        if (ev.getX() >= ((float) this.originalRect.right) || ev.getX() <= ((float) this.originalRect.left)) {
            if (this.isOffset) {
                resetPosition();
            }
            return true;
        }
        boolean handled = false;
        switch (ev.getAction()) {
            // 0, 1, 2 and 3 are ACTION_DOWN, ACTION_UP, ACTION_MOVE and ACTION_CANCEL. Every
            // other action is consumed and not forwarded.
            case 0:
                this.needIntercept = false;
                this.lastTouchX = ev.getX();
                handled = super.dispatchTouchEvent(ev);
                break;
            case 1:
                if (this.isOffset) {
                    resetPosition();
                }
                if (this.needIntercept || super.dispatchTouchEvent(ev)) {
                    handled = true;
                    break;
                }
                break;
            case 2:
                boolean right_move;
                boolean left_move;
                boolean beStart;
                boolean beEnd;
                // Example: at the start of the list, a move from x=100 to x=160 gives offsetX=60,
                // so right_move and beStart are true and the list is shifted 6 pixels right.
                int offsetX = (int) (ev.getX() - this.lastTouchX);
                if (offsetX <= 0) {
                    right_move = false;
                } else {
                    right_move = true;
                }
                if (offsetX >= 0) {
                    left_move = false;
                } else {
                    left_move = true;
                }
                if (!right_move || !isAtStart()) {
                    beStart = false;
                } else {
                    beStart = true;
                }
                if (!left_move || !isAtEnd()) {
                    beEnd = false;
                } else {
                    beEnd = true;
                }
                if (!beStart && !beEnd) {
                    this.lastTouchX = ev.getX();
                    this.isOffset = false;
                    this.needIntercept = false;
                    handled = super.dispatchTouchEvent(ev);
                    break;
                } else {
                    // Cancelling the list's gesture stops it from also scrolling or firing a click
                    // while it is being pulled.
                    cancelTouch(ev);
                    // Damp the drag so the list only follows a tenth of the finger movement
                    offsetX = (int) (((float) offsetX) * 0.1f);
                    this.recyclerView.layout(this.originalRect.left + offsetX, this.originalRect.top, this.originalRect.right + offsetX, this.originalRect.bottom);
                    if (this.scrollListener != null) {
                        this.scrollListener.onScroll();
                    }
                    this.isOffset = true;
                    this.needIntercept = true;
                    handled = true;
                    break;
                }
            case 3:
                if (this.isOffset) {
                    resetPosition();
                }
                handled = super.dispatchTouchEvent(ev);
                break;
            default:
                handled = true;
                break;
        }
        return handled;
    }

    private void cancelTouch(MotionEvent ev) {
        // 3 is ACTION_CANCEL; the event object itself is rewritten before it is sent to the
        // children.
        ev.setAction(3);
        super.dispatchTouchEvent(ev);
    }

    private void resetPosition() {
        // The layout call below moves the list home at once; the animation starts drawn at the old
        // offset, say +6, and slides to 0 over 400 ms.
        TranslateAnimation anim = new TranslateAnimation((float) (this.recyclerView.getLeft() - this.originalRect.left), 0.0f, 0.0f, 0.0f);
        anim.setDuration(400);
        this.recyclerView.startAnimation(anim);
        this.recyclerView.layout(this.originalRect.left, this.originalRect.top, this.originalRect.right, this.originalRect.bottom);
        this.isOffset = false;
    }

    private boolean isAtStart() {
        int firstVisibleItem = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        // The list counts as at its start when the first item is visible (or the adapter is empty)
        // and the first child's left edge is not cut off; with no children the edge counts as 0.
        if ((firstVisibleItem == 0 || this.recyclerView.getAdapter().getItemCount() == 0) && (this.recyclerView.getChildCount() > 0 ? this.recyclerView.getChildAt(0).getLeft() : 0) >= 0) {
            return true;
        }
        return false;
    }

    private boolean isAtEnd() {
        int totalItemCount = this.recyclerView.getAdapter().getItemCount();
        int lastVisibleItem = ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisibleItem < totalItemCount - 1) {
            return false;
        }
        // Index of the last visible item among the list's children, clamped to the last child.
        View lastView = this.recyclerView.getChildAt(Math.min(lastVisibleItem - ((LinearLayoutManager) this.recyclerView.getLayoutManager()).findFirstVisibleItemPosition(), this.recyclerView.getChildCount() - 1));
        if (lastView == null) {
            return false;
        }
        // Child coordinates are relative to the list, so its width (right minus left) is the
        // visible right edge; a child reaching past it means the end is not yet fully shown.
        if (lastView.getRight() > this.recyclerView.getRight() - this.recyclerView.getLeft()) {
            return false;
        }
        return true;
    }
}
