/*
 * Lets the user drag its RecyclerView child past either end of its content and springs it back on
 * release. onLayout records the child's resting bounds. On each move where the list is already at
 * its top or bottom in the drag direction, the list gets a cancel and is shifted by 30% of the
 * drag instead of scrolling. Release, cancel or a touch outside the resting band runs animateBack.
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

/**
 * 实现有RecyclerView的可以向下拖动的Layout
 */
public class OverScrollVerticalLayout extends LinearLayout {

    public RecyclerView recyclerView;

    public OnScrollListener scrollListener;

    /**
     * Drag anchor: reset on down and on every non-pull move but held during a pull, so the offset
     * tracks the whole pull.
     */
    public float lastTouchY;

    /**
     * Resting bounds of the list, the base for every offset and the band outside which touches are
     * swallowed.
     */
    public Rect originalBounds = new Rect();

    public boolean hasPulled = false;

    public boolean needIntercept;

    public interface OnScrollListener {
        void onScroll();
    }

    public OverScrollVerticalLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public OverScrollVerticalLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public OverScrollVerticalLayout(Context context) {
        this(context, null);
    }

    @Override
    public void onFinishInflate() {
        super.onFinishInflate();
        recyclerView = (RecyclerView) getChildAt(0);
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
        // 记录最初的原始位置
        originalBounds.set(recyclerView.getLeft(), recyclerView.getTop(), recyclerView.getRight(),
                recyclerView.getBottom());
    }

    public void setScrollListener(OnScrollListener listener) {
        scrollListener = listener;
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent ev) {
        // Touches at or beyond the list's resting top or bottom end any pull and never reach the
        // children.
        if (ev.getY() >= originalBounds.bottom || ev.getY() <= originalBounds.top) {
            if (hasPulled) {
                animateBack();
                hasPulled = false;
            }
            return true;
        }

        boolean intercept = false;

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                needIntercept = false;
                lastTouchY = ev.getY();
                return super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_MOVE:
                // Example: anchor 200, finger at 300, list at its top: deltaY is 100 and the list
                // moves down 30 px.
                int deltaY = (int) (ev.getY() - lastTouchY);
                boolean pullDown = deltaY > 0 && isAtTop();
                boolean pullUp = deltaY < 0 && isAtBottom(deltaY);
                if (pullDown || pullUp) {
                    // Cancels the list's own scroll or press handling before this layout takes the
                    // gesture; ev's action is changed in place.
                    sendCancelEvent(ev);

                    final float MOVE_COEFFICIENT = 0.3f;
                    int yOffset = (int) (deltaY * MOVE_COEFFICIENT);
                    recyclerView.layout(
                            originalBounds.left,
                            originalBounds.top + yOffset,
                            originalBounds.right,
                            originalBounds.bottom + yOffset);
                    if (scrollListener != null) {
                        scrollListener.onScroll();
                    }
                    hasPulled = true;
                    intercept = true;
                    needIntercept = true;
                } else {
                    // The anchor follows the finger so a later pull starts from zero.
                    lastTouchY = ev.getY();
                    hasPulled = false;
                    intercept = false;
                    needIntercept = false;
                    return super.dispatchTouchEvent(ev);
                }
                return intercept;
            case MotionEvent.ACTION_UP:
                if (hasPulled) {
                    animateBack();
                    hasPulled = false;
                }
                // After a pull the up is consumed here and the || skips dispatching it, since the
                // list already got a cancel.
                return needIntercept || super.dispatchTouchEvent(ev);
            case MotionEvent.ACTION_CANCEL:
                if (hasPulled) {
                    animateBack();
                    hasPulled = false;
                }
                return super.dispatchTouchEvent(ev);
        }
        // All other actions are consumed without reaching the children, including extra
        // pointers.
        return true;
    }

    private void sendCancelEvent(MotionEvent ev) {
        ev.setAction(MotionEvent.ACTION_CANCEL);
        super.dispatchTouchEvent(ev);
    }

    private void animateBack() {
        // Draws the list at its pulled offset and slides it to zero over 400 ms while its real
        // bounds are restored at once; e.g. a list 30 px below rest animates from 30 to 0.
        TranslateAnimation trans = new TranslateAnimation(
                0,
                0,
                recyclerView.getTop() - originalBounds.top,
                0);
        trans.setDuration(400);
        recyclerView.startAnimation(trans);
        recyclerView.layout(originalBounds.left, originalBounds.top, originalBounds.right, originalBounds.bottom);
        hasPulled = false;
    }

    /**
     * True when item 0 is visible with its top not above the list's edge, or when the adapter is
     * empty.
     */
    private boolean isAtTop() {
        boolean atTop = false;
        int firstItem = ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition();
        atTop = firstItem == 0 || recyclerView.getAdapter().getItemCount() == 0;
        int firstItemTop = 0;
        if (recyclerView.getChildCount() > 0) {
            firstItemTop = recyclerView.getChildAt(0).getTop();
        }
        atTop = atTop && firstItemTop >= 0;

        return atTop;
    }

    /**
     * True only when the last item is visible and its bottom fits inside the list's height; the
     * child index is the visible span of positions, clamped to the last attached child.
     */
    private boolean isAtBottom(int delta) {
        final int itemCount = recyclerView.getAdapter().getItemCount();
        final int lastVisiblePosition = ((LinearLayoutManager) recyclerView.getLayoutManager()).findLastVisibleItemPosition();
        if (lastVisiblePosition >= itemCount - 1) {
            final int childIndex = Math.min(lastVisiblePosition - ((LinearLayoutManager) recyclerView.getLayoutManager()).findFirstVisibleItemPosition(),
                    recyclerView.getChildCount() - 1);
            final View lastVisibleChild = recyclerView.getChildAt(childIndex);
            if (lastVisibleChild != null) {
                final boolean atRecyclerViewBottom = delta < 0 && lastVisibleChild.getBottom() <= (recyclerView.getBottom() - recyclerView.getTop());
                return atRecyclerViewBottom;
            }
        }
        return false;
    }

}
