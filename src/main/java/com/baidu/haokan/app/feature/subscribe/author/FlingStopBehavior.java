/*
 * Gives an app bar a stretch effect at full expansion through two separate paths. Nested scrolls
 * from a RecyclerView that pull past the expanded bottom are consumed and turned into a scale of
 * the background container plus a taller app bar, which is undone when the nested scroll stops.
 * Direct touch drags on the app bar instead resize the background's layout params, and these snap
 * back on release. Each size change is reported to an optional listener as old minus new.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.FrameLayout;

import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.framework.manager.ScreenManager;
import com.baidu.rm.utils.DisplayUtils;
import com.google.android.material.appbar.AppBarLayout;
import com.lorvidor.elvetor.R;

public class FlingStopBehavior extends AppBarLayout.Behavior {

    /**
     * Receives each size change as old minus new pixels: negative while the header stretches,
     * positive as it shrinks back.
     */
    interface OffsetChangeListener {
        void onOffsetChanged(int offset);
    }

    /**
     * Set before the lookups in initViews, so views and heights are captured once; heights read
     * before the views are laid out stay zero.
     */
    public boolean init = false;

    public boolean hasLayout = false;

    public float lastTouchY;

    // variables for touch behavior
    public View bgAnimParent;
    public View backgroundAnimView;
    public int currentOffset;
    public int expandedHeight;
    public int bgViewHeight;
    public int maxBgHeight;
    public float scrollDistance;
    public float scale;
    /**
     * Cycled by onNestedPreFling and onStopNestedScroll; while the state is SCROLLING, a downward
     * pull is not turned into zoom.
     */
    public int mState = STATE_INIT;
    private static final int STATE_INIT = -1;
    private static final int STATE_SCROLLING = 0;
    private static final int STATE_FLING = 1;
    public View headerLayout;
    public View tabLayoutContainer;
    public int headerHeight;
    public int tabContainerHeight;
    public int tabMinHeight;

    public OffsetChangeListener listener;

    public FlingStopBehavior() {
        super();
    }

    public FlingStopBehavior(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onLayoutChild(CoordinatorLayout parent, AppBarLayout abl, int layoutDirection) {
        boolean result = super.onLayoutChild(parent, abl, layoutDirection);

        hasLayout = true;

        return result;
    }

    @Override
    public boolean onStartNestedScroll(CoordinatorLayout parent, AppBarLayout child, View directTargetChild, View target, int nestedScrollAxes, int type) {
        // Any RecyclerView target is accepted regardless of nestedScrollAxes; other targets fall
        // back to the base rule.
        if (target instanceof RecyclerView) {
            return true;
        }

        return super.onStartNestedScroll(parent, child, directTargetChild, target, nestedScrollAxes, type);
    }

    @Override
    public void onNestedPreScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dx, int dy, int[] consumed, int type) {
        initViews(child);

        // Two cases are consumed here. The first is a downward pull at or past full expansion,
        // unless the state is SCROLLING. The second is an upward scroll while the header is still
        // stretched, so the zoom shrinks before the app bar starts collapsing.
        if (((mState != STATE_SCROLLING) && (dy < 0) && (child.getBottom() >= expandedHeight))
                || (dy > 0) && (child.getBottom() > expandedHeight)) {
            applyScrollOffset(child, dy);
            // Marking the whole dy consumed keeps the RecyclerView from scrolling while the header
            // stretches.
            consumed[1] = dy;
        } else {
            super.onNestedPreScroll(coordinatorLayout, child, target, dx, dy, consumed, type);
            stopNestedScrollIfNeeded(dy, child, target, type);
        }
    }

    @Override
    public boolean onNestedPreFling(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, float velocityX, float velocityY) {
        mState = STATE_FLING;
        return super.onNestedPreFling(coordinatorLayout, child, target, velocityX, velocityY);
    }

    @Override
    public void onStopNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int type) {
        // INIT restores and stays INIT; FLING restores and becomes SCROLLING; SCROLLING only
        // becomes FLING and leaves any stretch in place.
        if (mState == STATE_INIT) {
            restoreLayout(child);
        } else if (mState == STATE_FLING) {
            mState = STATE_SCROLLING;
            restoreLayout(child);
        }else if(mState == STATE_SCROLLING) {
            mState = STATE_FLING;
        }
        super.onStopNestedScroll(coordinatorLayout, child, target, type);
    }

    @Override
    public void onNestedScroll(CoordinatorLayout coordinatorLayout, AppBarLayout child, View target, int dxConsumed, int dyConsumed, int dxUnconsumed, int dyUnconsumed, int type) {
        super.onNestedScroll(coordinatorLayout, child, target, dxConsumed, dyConsumed, dxUnconsumed, dyUnconsumed, type);
        stopNestedScrollIfNeeded(dyUnconsumed, child, target, type);
    }

    @Override
    public boolean onTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        return handleTouchEvent(parent, child, ev);
    }

    public boolean handleTouchEvent(CoordinatorLayout parent, AppBarLayout child, MotionEvent ev) {
        if (!hasLayout) {
            return super.onTouchEvent(parent, child, ev);
        }

        initViews(child);

        switch (ev.getAction()) {
            case MotionEvent.ACTION_DOWN:
                lastTouchY = ev.getRawY();
                break;

            case MotionEvent.ACTION_MOVE:
                // On an upward move while the background is stretched, the tab container's minimum
                // height becomes the full screen height; any other move restores the collapsed
                // minimum.
                float deltaY = ev.getRawY() - lastTouchY;
                if (deltaY < 0 && bgAnimParent.getHeight() > bgViewHeight) {
                    tabLayoutContainer.setMinimumHeight(ScreenManager.get().getScreenHeight());
                } else {
                    tabLayoutContainer.setMinimumHeight(tabMinHeight);
                }

                // Must run before lastTouchY is updated, because applyTouchDrag computes its own
                // delta from the previous position.
                applyTouchDrag(child, ev);
                lastTouchY = ev.getRawY();
                break;

            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                // ACTION_CANCEL resets the background like ACTION_UP.
                resetBackground();
                tabLayoutContainer.setMinimumHeight(tabMinHeight);
                break;

            default:
                break;
        }

        return super.onTouchEvent(parent, child, ev);
    }

    private void initViews(AppBarLayout child) {
        if (init) {
            return;
        }
        init = true;

        if (headerLayout == null) {
            headerLayout = child.findViewById(R.id.ll_header_layout);
            headerHeight = headerLayout.getHeight();
            expandedHeight = child.getHeight();
            currentOffset = expandedHeight;
        }
        if (backgroundAnimView == null) {
            backgroundAnimView = child.findViewById(R.id.background_anim_view);
        }
        if (bgAnimParent == null) {
            bgAnimParent = child.findViewById(R.id.fl_bg_anim_view_parent);
            bgViewHeight = backgroundAnimView.getHeight();
            // The background may stretch to 1.5 times its resting height; for example, 400 px
            // gives 600.
            maxBgHeight = (int) (bgViewHeight * 1.5f);
        }
        if (tabLayoutContainer == null) {
            tabLayoutContainer = child.findViewById(R.id.tab_layout_container);
            tabContainerHeight  = tabLayoutContainer.getHeight();
            tabMinHeight =  DisplayUtils.dip2pix(Application.get(), 90) + ScreenManager.get().getStatusBarHeight() - 1;
        }
    }

    private void applyTouchDrag(AppBarLayout child, MotionEvent ev) {
        if (child == null) {
            return;
        }

        float deltaY = ev.getRawY() - lastTouchY;
        // Acts only when pulling down at full expansion, or when pushing up while the background
        // is taller than its rest height.
        if ((deltaY > 0 && child.getBottom() >= expandedHeight) || (deltaY < 0 && bgAnimParent.getHeight() > bgViewHeight)) {
            if (deltaY > 0) {
                // Downward drags move at a quarter of the finger's distance; for example, 40 px
                // becomes 10.
                deltaY = deltaY / 4f;
            }

            AppBarLayout.LayoutParams parentLp = (AppBarLayout.LayoutParams) bgAnimParent.getLayoutParams();
            FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) backgroundAnimView.getLayoutParams();
            // Expects an explicit positive pixel height in the layout params; the width falls back
            // to the measured width when it is not a fixed size.
            int oldHeight = parentLp.height;
            int oldWidth = parentLp.width > 0 ? parentLp.width : bgAnimParent.getMeasuredWidth();

            int newHeight = (int) (oldHeight + deltaY);
            newHeight = newHeight > maxBgHeight ? maxBgHeight : newHeight;
            newHeight = newHeight < bgViewHeight ? bgViewHeight : newHeight;
            // Width scales with height and never drops below the screen width: a 1080 px width at
            // 400 px high, stretched to 410, becomes 1080*410/400 = 1107.
            int newWidth = (int) ((float) oldWidth * newHeight / (float) oldHeight);
            newWidth = newWidth < ScreenManager.get().getScreenWidth() ? ScreenManager.get().getScreenWidth() : newWidth;

            if (listener != null) {
                listener.onOffsetChanged(parentLp.height - newHeight);
            }

            parentLp.width = newWidth;
            parentLp.height = newHeight;

            // The inner view grows twice as much as its parent, and the negative margins center
            // it. For example, a 410x1107 parent over a 400 px rest height on a 1080 px screen
            // gives 420x1134 with margins of -13 left and -5 top.
            int childHeight = bgViewHeight + (newHeight - bgViewHeight) * 2;
            int childWidth = ScreenManager.get().getScreenWidth() + (newWidth - ScreenManager.get().getScreenWidth()) * 2;
            childLp.height = childHeight;
            childLp.width = childWidth;
            childLp.leftMargin = -(childWidth - newWidth) / 2;
            childLp.topMargin = -(childHeight - newHeight) / 2;

            bgAnimParent.setLayoutParams(parentLp);
            backgroundAnimView.setLayoutParams(childLp);
        }
    }

    private void resetBackground() {
        // Runs only while stretched. It snaps both views to the rest height and the screen width
        // with no margins, and reports the shrink as a positive offset.
        if (bgAnimParent.getHeight() > bgViewHeight) {
            AppBarLayout.LayoutParams parentLp = (AppBarLayout.LayoutParams) bgAnimParent.getLayoutParams();
            FrameLayout.LayoutParams childLp = (FrameLayout.LayoutParams) backgroundAnimView.getLayoutParams();

            if (listener != null) {
                listener.onOffsetChanged(parentLp.height - bgViewHeight);
            }
            parentLp.height = bgViewHeight;
            childLp.height = bgViewHeight;
            parentLp.width = ScreenManager.get().getScreenWidth();
            childLp.width = ScreenManager.get().getScreenWidth();
            childLp.topMargin = 0;
            childLp.leftMargin = 0;
            bgAnimParent.setLayoutParams(parentLp);
            backgroundAnimView.setLayoutParams(childLp);
        }
    }

    private void applyScrollOffset(AppBarLayout header, float dy) {
        // Pulling down gives a negative dy, so the distance grows; upward scrolls shrink it, and
        // it can drop below zero.
        scrollDistance += -dy;

        // Clamp to the maximum background height
        scrollDistance = Math.min(scrollDistance, maxBgHeight);

        // Translate this number to a ratio
        scale = scrollDistance / maxBgHeight;

        // Keeps the scale between 1 and 2: a distance of 300 out of a 600 max gives 0.5, so the
        // scale is 1.5; a negative distance yields 1.
        scale = Math.max(1, scale + 1);

        ViewCompat.setScaleX(bgAnimParent, scale);
        ViewCompat.setScaleY(bgAnimParent, scale);

        // The bottom grows by half the rest height for each unit of extra scale; with a rest
        // height of 400 and a scale of 1.5, that is 200*0.5 = 100 px past the expanded bottom.
        int newBottom = expandedHeight + (int) ((bgViewHeight / 2) * (scale - 1));
        if (listener != null) {
            listener.onOffsetChanged(currentOffset - newBottom);
        }
        currentOffset = newBottom;

        // Bounds are set directly, without a layout pass; the tab container is pinned to the new
        // bottom, and the header sits just above it.
        header.setBottom(currentOffset);
        headerLayout.setBottom(currentOffset- tabContainerHeight);
        headerLayout.setTop(currentOffset - tabContainerHeight - headerHeight);
        tabLayoutContainer.setTop(currentOffset  - tabContainerHeight);
        tabLayoutContainer.setBottom(currentOffset);
    }

    private void restoreLayout(AppBarLayout header) {
        // Acts only after a positive pull: it resets the scale and brings the bottom back to
        // expandedHeight, offset by the app bar's top.
        if (scrollDistance > 0) {
            scrollDistance = 0;
            ViewCompat.setScaleX(bgAnimParent, 1f);
            ViewCompat.setScaleY(bgAnimParent, 1f);

            if (listener != null) {
                listener.onOffsetChanged(currentOffset - expandedHeight);
            }
            currentOffset = expandedHeight;
            header.setBottom(currentOffset + header.getTop());

            tabLayoutContainer.setTop(currentOffset  - tabContainerHeight);
            tabLayoutContainer.setBottom(currentOffset);
            headerLayout.setBottom(currentOffset- tabContainerHeight);
            headerLayout.setTop(currentOffset - tabContainerHeight - headerHeight);
        }
    }

    private void stopNestedScrollIfNeeded(int dy, AppBarLayout child, View target, int type) {
        // Applies only to fling (non-touch) scrolls. It stops the fling once the app bar is fully
        // expanded but still moving down, or fully collapsed but still moving up.
        if (type == ViewCompat.TYPE_NON_TOUCH) {
            int curOffset = getTopAndBottomOffset();
            if ((dy < 0 && curOffset == 0) || (dy > 0 && curOffset == -child.getTotalScrollRange())) {
                ViewCompat.stopNestedScroll(target, ViewCompat.TYPE_NON_TOUCH);
            }
        }
    }

    public void setExpandedHeight(int expandedHeight) {
        // Reports the jump from the current bottom to the new expanded height, then resets the
        // zoom baseline; headerHeight is re-read only once the header view has been found.
        if (listener != null) {
            listener.onOffsetChanged(currentOffset - expandedHeight);
        }
        this.expandedHeight = expandedHeight;
        this.currentOffset = expandedHeight;
        if (headerLayout != null) {
            headerHeight = headerLayout.getHeight();
        }
    }

    public void setListener(OffsetChangeListener listener) {
        this.listener =  listener;
    }
}
