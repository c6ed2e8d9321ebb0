/*
 * RecyclerView that reports its scroll state to the AudioListScroller singleton and offers
 * scripted scrolling. A listener set in init raises the scrolled flag for any non-idle state and
 * clears it on idle. Positions are reached by one reused smooth scroller that aligns the target
 * with the top edge, while scrollY drives RecyclerView's private scrollByInternal through
 * reflection. Touch interception and handling both return false.
 */
package com.zalretor.comment.view;

import android.content.Context;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.RecyclerView;
import android.util.AttributeSet;
import android.util.Log;
import android.view.MotionEvent;

import com.zalretor.comment.audio.AudioListScroller;

import java.lang.reflect.Method;

public class TouchRecyclerView extends RecyclerView {

    /**
     * Created once in init and reused for every smooth scroll, with a fresh target set before each
     * start.
     */
    private RecyclerView.SmoothScroller smoothScroller;

    private int _firstItemPosition = -1;
    private int _lastItemPosition;


    public TouchRecyclerView(Context context) {
        super(context);
        init(context);
    }

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public TouchRecyclerView(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        init(context);
    }

    private void init(Context context) {
        initInternal();
        smoothScroller = new LinearSmoothScroller(context) {
            @Override
            protected int getVerticalSnapPreference() {
                // -1 equals LinearSmoothScroller.SNAP_TO_START, so the target item's top lines up
                // with the list's top instead of the nearest edge.
                return -1;
            }
        };
        // setOnScrollListener keeps a single listener, so a later call to it would replace this
        // one and stop the scroll-state reports.
        setOnScrollListener(new OnScrollListener() {
            @Override
            public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                // Dragging and settling both count as scrolled; only SCROLL_STATE_IDLE clears the
                // flag.
                if (newState == SCROLL_STATE_IDLE) {
                    AudioListScroller.getInstance().setScrolled(false);
                } else {
                    AudioListScroller.getInstance().setScrolled(true);
                }
            }

            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
            }
        });
    }

    /**
     * Handle to RecyclerView's private scrollByInternal(int, int, MotionEvent); it stays null if
     * the lookup in initInternal fails.
     */
    private Method scrollByInternal;

    private void initInternal() {
        try {
            // getDeclaredMethod finds the private method and setAccessible permits calling it; any
            // failure is only printed.
            scrollByInternal = RecyclerView.class.getDeclaredMethod("scrollByInternal", int.class,
                    int.class, MotionEvent.class);
            scrollByInternal.setAccessible(true);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Scrolls vertically by y pixels through the internal path with no motion event. If the handle
     * is null, the resulting exception is caught and printed, and nothing scrolls.
     */
    public void scrollY(int y) {
        try {
            scrollByInternal.invoke(this, 0, y, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private float mLastY = 0;
    private float mLastX = 0;
    private int snapDistance = 30;
    private boolean isTopToBottom = false;
    private boolean isBottomToTop = false;

    @Override
    public boolean onInterceptTouchEvent(MotionEvent e) {
        Log.e("tab" ,"---TouchRecyclerView----onInterceptTouchEvent--");
        // Returning false means this view never takes touch streams away from its children.
        return false;
    }



    @Override
    public boolean dispatchTouchEvent(MotionEvent e) {
        Log.e("tab" ,"---TouchRecyclerView----dispatchTouchEvent--");
        return super.dispatchTouchEvent(e);

    }

    @Override
    public boolean onTouchEvent(MotionEvent e) {
        Log.e("tab" ,"---TouchRecyclerView----onTouchEvent--");
        // Returning false without calling super means the base class's drag scrolling is not
        // triggered from here.
        return false;
    }

    private void isIntercept(float y) {
        isTopToBottom = false;
        isBottomToTop = false;
        LayoutManager layoutManager = getLayoutManager();
        if (layoutManager instanceof LinearLayoutManager) {
            LinearLayoutManager linearLayoutManager = (LinearLayoutManager) layoutManager;
            lastVisibleItemPosition =  linearLayoutManager.findLastVisibleItemPosition();
            firstVisibleItemPosition = linearLayoutManager.findFirstVisibleItemPosition();
        }
        int childCount = layoutManager.getChildCount();
        int itemCount = layoutManager.getItemCount();
        if (childCount > 0) {
            if (lastVisibleItemPosition == (itemCount - 1)) {
                if (canScrollVertically(-1) && (y < mLastY )) {
                    isBottomToTop = true;
                }
            } else if (firstVisibleItemPosition == 0) {
                if (canScrollVertically(1) && (y > mLastY )) {
                    isTopToBottom = true;
                }
            }
        }
    }


    private int lastVisibleItemPosition;
    private int firstVisibleItemPosition;

    /**
     * Targets the item just before playPosition, so that item lands at the top. For example,
     * playPosition 5 scrolls to 4, and values below 1 do nothing.
     */
    public void smoothToPlayPosition(int playPosition) {
        if (playPosition < 1) {
            return;
        }
        scrollPostionByScoller(playPosition - 1);
    }

    public void smoothToPosition(int position) {
        if (position < 0) {
            return;
        }
        scrollPostionByScoller(position);
    }

    /**
     * Requires a layout manager to be set.
     */
    private void scrollPostionByScoller(int position) {
        if (smoothScroller != null) {
            smoothScroller.setTargetPosition(position);
            getLayoutManager().startSmoothScroll(smoothScroller);
        }
    }

    /**
     * Casts to LinearLayoutManager, so any other layout manager throws ClassCastException; returns
     * RecyclerView.NO_POSITION (-1) when nothing is visible.
     */
    public int getLastVisibleItemPosition(){
        return ((LinearLayoutManager)getLayoutManager()).findLastVisibleItemPosition();
    }

    /**
     * Same cast requirement as above; returns -1 when nothing is visible.
     */
    public int getFirstVisibleItemPosition(){
        return ((LinearLayoutManager)getLayoutManager()).findFirstVisibleItemPosition();
    }

}
