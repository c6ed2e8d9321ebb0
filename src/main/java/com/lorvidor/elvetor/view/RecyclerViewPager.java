package com.lorvidor.elvetor.view;

import android.content.Context;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;

/**
 * A RecyclerView that shows one full-size page at a time.
 *
 * <p>When no snap helper (OnFlingListener) is attached from outside, the pager snaps by itself:
 * after a drag it moves to the neighbouring page once the page was dragged past
 * {@code triggerOffset} of its size, otherwise it goes back; a fling moves one page in the fling
 * direction when the velocity scaled by {@code flingFactor} is above the minimum fling velocity.
 * Listeners hear about every change of the current page, also when the position is set by
 * {@link #scrollToPosition(int)}. While {@code setIsScrolled(false)} is in force, touches do not
 * scroll the pager.
 */
public class RecyclerViewPager extends RecyclerView {
    private float triggerOffset = 0.25f;
    private float flingFactor = 0.15f;
    private float millisecondsPerInch = 25f;
    private boolean isScrolled = true;
    private int currentPosition = NO_POSITION;
    private int dragStartPosition = NO_POSITION;
    private final List<OnPageChangedListener> pageListeners = new ArrayList<>();

    public RecyclerViewPager(Context context) {
        this(context, null);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RecyclerViewPager(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        setNestedScrollingEnabled(false);
    }

    public void setTriggerOffset(float triggerOffset) {
        this.triggerOffset = triggerOffset;
    }

    public float getTriggerOffset() {
        return triggerOffset;
    }

    public void setFlingFactor(float flingFactor) {
        this.flingFactor = flingFactor;
    }

    public float getFlingFactor() {
        return flingFactor;
    }

    /** Speed of programmatic smooth scrolls: the time in milliseconds to scroll one inch. */
    public void setmMillisecondsPerInch(float millisecondsPerInch) {
        this.millisecondsPerInch = millisecondsPerInch;
    }

    public void addOnPageChangedListener(OnPageChangedListener listener) {
        if (listener != null && !pageListeners.contains(listener)) {
            pageListeners.add(listener);
        }
    }

    public void removeOnPageChangedListener(OnPageChangedListener listener) {
        pageListeners.remove(listener);
    }

    public int getCurrentPosition() {
        return currentPosition;
    }

    /** false stops touches from scrolling the pager; true (the default) allows them again. */
    public void setIsScrolled(boolean isScrolled) {
        this.isScrolled = isScrolled;
    }

    /** Stops any scroll and forgets the listeners and the adapter. */
    public void release() {
        stopScroll();
        pageListeners.clear();
        setAdapter(null);
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        return isScrolled && super.onInterceptTouchEvent(e);
    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        return isScrolled && super.onTouchEvent(e);
    }

    @Override
    public void scrollToPosition(int position) {
        super.scrollToPosition(position);
        post(() -> setCurrent(position));
    }

    @Override
    public void smoothScrollToPosition(int position) {
        LayoutManager lm = getLayoutManager();
        if (lm == null || getAdapter() == null || position < 0 || position >= getAdapter().getItemCount()) {
            return;
        }
        LinearSmoothScroller scroller = new LinearSmoothScroller(getContext()) {
            @Override
            protected float calculateSpeedPerPixel(DisplayMetrics displayMetrics) {
                return millisecondsPerInch / displayMetrics.densityDpi;
            }

            @Override
            protected int getVerticalSnapPreference() {
                return SNAP_TO_START;
            }

            @Override
            protected int getHorizontalSnapPreference() {
                return SNAP_TO_START;
            }
        };
        scroller.setTargetPosition(position);
        lm.startSmoothScroll(scroller);
    }

    @Override
    public boolean fling(int velocityX, int velocityY) {
        if (getOnFlingListener() != null) {
            // An outside snap helper decides where the fling ends.
            return super.fling(velocityX, velocityY);
        }
        int velocity = (int) ((isVertical() ? velocityY : velocityX) * flingFactor);
        if (Math.abs(velocity) < getMinFlingVelocity()) {
            return false;
        }
        int from = centerPosition();
        if (from == NO_POSITION) {
            return false;
        }
        int target = velocity > 0 ? from + 1 : from - 1;
        if (getAdapter() != null) {
            target = Math.max(0, Math.min(target, getAdapter().getItemCount() - 1));
        }
        smoothScrollToPosition(target);
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        super.onScrollStateChanged(state);
        if (state == SCROLL_STATE_DRAGGING) {
            dragStartPosition = centerPosition();
        }
        if (state != SCROLL_STATE_IDLE) {
            return;
        }
        int center = centerPosition();
        if (center == NO_POSITION) {
            return;
        }
        if (getOnFlingListener() == null && snapAfterDrag(center)) {
            // The snap scroll ends in another idle state, which reports the page.
            return;
        }
        setCurrent(center);
    }

    /** Starts a scroll to the page the drag should end on; false if the page is already aligned. */
    private boolean snapAfterDrag(int center) {
        int dragStart = dragStartPosition;
        dragStartPosition = NO_POSITION;
        LayoutManager lm = getLayoutManager();
        View view = lm == null ? null : lm.findViewByPosition(center);
        if (view == null) {
            return false;
        }
        int start = isVertical() ? view.getTop() : view.getLeft();
        int size = isVertical() ? view.getHeight() : view.getWidth();
        if (start == 0 || size == 0) {
            return false;
        }
        View startView = dragStart == NO_POSITION ? null : lm.findViewByPosition(dragStart);
        if (startView != null) {
            center = dragStart;
            start = isVertical() ? startView.getTop() : startView.getLeft();
        }
        int target = center;
        if (start < 0 && -start > size * triggerOffset) {
            target = center + 1;
        } else if (start > 0 && start > size * triggerOffset) {
            target = center - 1;
        }
        if (getAdapter() != null) {
            target = Math.max(0, Math.min(target, getAdapter().getItemCount() - 1));
        }
        smoothScrollToPosition(target);
        return true;
    }

    /** The position of the page that covers the middle of the pager. */
    private int centerPosition() {
        int middle = isVertical() ? getHeight() / 2 : getWidth() / 2;
        for (int i = 0; i < getChildCount(); i++) {
            View child = getChildAt(i);
            int start = isVertical() ? child.getTop() : child.getLeft();
            int end = isVertical() ? child.getBottom() : child.getRight();
            if (start <= middle && end > middle) {
                return getChildAdapterPosition(child);
            }
        }
        return getChildCount() > 0 ? getChildAdapterPosition(getChildAt(0)) : NO_POSITION;
    }

    private boolean isVertical() {
        LayoutManager lm = getLayoutManager();
        return !(lm instanceof LinearLayoutManager)
                || ((LinearLayoutManager) lm).getOrientation() == LinearLayoutManager.VERTICAL;
    }

    private void setCurrent(int position) {
        if (position == NO_POSITION || position == currentPosition) {
            return;
        }
        int old = currentPosition;
        currentPosition = position;
        for (OnPageChangedListener listener : new ArrayList<>(pageListeners)) {
            listener.onPageChanged(this, old, position);
        }
    }

    public interface OnPageChangedListener {
        void onPageChanged(@NonNull RecyclerViewPager recyclerView, int oldPosition, int newPosition);
    }
}
