/*
 * Snaps a vertical RecyclerView and turns each fling into a move of one item. attach installs
 * SnapFinder, a LinearSnapHelper that picks the first item hidden by less than 40% and aligns its
 * top with the list start. Its onFling replaces the default fling with a smooth scroll to a
 * computed index through SnapSmoothScroller. A block of leading answer cards, counted per
 * cacheKey, is skipped as a group. destroy drops the references, after which flings fall back to
 * default handling.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.View;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.LinearSmoothScroller;
import androidx.recyclerview.widget.LinearSnapHelper;
import androidx.recyclerview.widget.OrientationHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.newhaokan.logic.feed.IndexFeedLogic;
import com.baidu.haokan.utils.mmkv.MMKVHelper;

/**
 * Snaps a vertical list so that an item's top edge lines up with the start, and
 * moves one item per fling.
 */
public class SnapScrollHelper {
    private LinearLayoutManager mLayoutManager;
    private RecyclerView mRecyclerView;
    private SnapSmoothScroller smoothScroller;
    private LinearSnapHelper snapHelper;
    private String cacheKey;
    private IndexActUtils callback;

    /**
     * SNAP_TO_START makes each smooth scroll end with the target's leading edge at the list start
     * on either axis.
     */
    static class SnapSmoothScroller extends LinearSmoothScroller {
        public SnapSmoothScroller(Context context) {
            super(context);
        }

        @Override
        public int getHorizontalSnapPreference() {
            return SNAP_TO_START;
        }

        @Override
        public int getVerticalSnapPreference() {
            return SNAP_TO_START;
        }
    }

    /**
     * Reads the owner's layout manager, scroller and callback directly, so it sees the effect of
     * destroy.
     */
    private static class SnapFinder extends LinearSnapHelper {
        private final SnapScrollHelper owner;
        private OrientationHelper mVerticalHelper;

        private SnapFinder(SnapScrollHelper owner) {
            this.owner = owner;
        }

        /**
         * The x offset is always 0. Example: target top at 120 with no top padding gives a y
         * offset of 120, and scrolling by it brings that top to the start.
         */
        @Override
        public int[] calculateDistanceToFinalSnap(@NonNull RecyclerView.LayoutManager layoutManager, @NonNull View targetView) {
            int[] out = new int[2];
            out[0] = 0;
            if (layoutManager.canScrollVertically()) {
                out[1] = distanceToStart(layoutManager, targetView, getVerticalHelper(layoutManager));
            } else {
                out[1] = 0;
            }
            return out;
        }

        @SuppressLint("RestrictedApi")
        @Nullable
        @Override
        public View findSnapView(RecyclerView.LayoutManager layoutManager) {
            if (layoutManager.canScrollVertically()) {
                return findStartView(layoutManager, getVerticalHelper(layoutManager));
            }
            return null;
        }

        /**
         * Cached per layout manager and rebuilt if a different one is passed.
         */
        private OrientationHelper getVerticalHelper(RecyclerView.LayoutManager layoutManager) {
            if (mVerticalHelper == null || mVerticalHelper.getLayoutManager() != layoutManager) {
                mVerticalHelper = OrientationHelper.createVerticalHelper(layoutManager);
            }
            return mVerticalHelper;
        }

        /**
         * Walks children in layout order and returns null when there are none or none qualify, in
         * which case no snap happens.
         */
        private View findStartView(RecyclerView.LayoutManager layoutManager, OrientationHelper helper) {
            int childCount = layoutManager.getChildCount();
            if (childCount == 0) {
                return null;
            }
            View closestChild = null;
            for (int i = 0; i < childCount; i++) {
                View child = layoutManager.getChildAt(i);
                int childStart = helper.getDecoratedStart(child);
                // first child whose top is visible or hidden by less than 40% of its height
                if (childStart >= 0 || Math.abs(childStart * 5) < child.getHeight() * 2) {
                    closestChild = child;
                    break;
                }
            }

            return closestChild;
        }

        private int distanceToStart(RecyclerView.LayoutManager layoutManager, View targetView, OrientationHelper helper) {
            return helper.getDecoratedStart(targetView)
                    - (layoutManager.getClipToPadding() ? helper.getStartAfterPadding() : helper.getStartAfterPadding());
        }

        /**
         * Returns false only before attach or after destroy, letting the default fling run;
         * otherwise it scrolls to a chosen index and consumes the fling.
         */
        @Override
        public boolean onFling(int velocityX, int velocityY) {
            if (owner.mLayoutManager == null || owner.smoothScroller == null || owner.mRecyclerView == null) {
                return false;
            }
            int isAdSize = 0;
            int targetPosition = owner.mLayoutManager.findFirstVisibleItemPosition();
            // The card count is looked up only near the top of the list; further down it stays 0
            // and has no effect.
            if (targetPosition <= 5) {
                isAdSize = IndexFeedLogic.getInstance().countAnswerCards(owner.cacheKey);
            }
            // Negative velocity moves toward earlier items. Inside the card block it jumps to 0;
            // otherwise it targets the first visible item, which may be partly hidden above.
            if (velocityY < 0) {
                if (targetPosition <= isAdSize) {
                    targetPosition = 0;
                }
                // Set and stored once, on the first fling whose target index is above 0.
                if (!IndexImmersiveMode.bigScreenGuideShown && targetPosition > 0) {
                    IndexImmersiveMode.bigScreenGuideShown = true;
                    MMKVHelper.getInstance().encode("sp_update", "big_screen_guide", IndexImmersiveMode.bigScreenGuideShown);
                }
                owner.smoothScroller.setTargetPosition(targetPosition);
                owner.mLayoutManager.startSmoothScroll(owner.smoothScroller);
            } else {
                // Example with 3 cards and the first visible item at 1: the target is 4 if the
                // callback reports the holder visible, else 3. With no cards, index 0 moves to 1.
                if (targetPosition < isAdSize) {
                    boolean isHolderVisible = true;
                    if (owner.callback != null) {
                        isHolderVisible = owner.callback.isHolderVisible(owner.mRecyclerView, isAdSize);
                    }
                    targetPosition = isHolderVisible ? isAdSize + 1 : isAdSize;
                } else {
                    targetPosition++;
                }
                if (!IndexImmersiveMode.bigScreenGuideShown && targetPosition > 0) {
                    IndexImmersiveMode.bigScreenGuideShown = true;
                    MMKVHelper.getInstance().encode("sp_update", "big_screen_guide", IndexImmersiveMode.bigScreenGuideShown);
                }
                owner.smoothScroller.setTargetPosition(targetPosition);
                owner.mLayoutManager.startSmoothScroll(owner.smoothScroller);
            }
            return true;
        }
    }

    public SnapScrollHelper(String cacheKey, IndexActUtils callback) {
        this.cacheKey = cacheKey;
        this.callback = callback;
    }

    public LinearSnapHelper getSnapHelper() {
        return snapHelper;
    }

    /**
     * A layout manager that is not linear leaves every helper unset, so getSnapHelper returns null
     * and the other methods do nothing.
     */
    public void attach(Context context, RecyclerView recyclerView) {
        if (context == null || recyclerView == null) {
            return;
        }
        this.mRecyclerView = recyclerView;
        final RecyclerView.LayoutManager layoutManager = mRecyclerView.getLayoutManager();
        if (!(layoutManager instanceof LinearLayoutManager)) {
            return;
        }

        mLayoutManager = (LinearLayoutManager) layoutManager;
        smoothScroller = new SnapSmoothScroller(context);
        snapHelper = new SnapFinder(this);

        snapHelper.attachToRecyclerView(mRecyclerView);
    }

    /**
     * Reuses the one scroller, so a new call retargets it. Does nothing before a successful attach
     * or after destroy.
     */
    public void smoothScrollToPosition(int position) {
        if (smoothScroller == null || mLayoutManager == null) {
            return;
        }
        smoothScroller.setTargetPosition(position);
        mLayoutManager.startSmoothScroll(smoothScroller);
    }

    /**
     * Leaves the snap helper attached; with the references null, its onFling returns false.
     */
    public void destroy() {
        mRecyclerView = null;
        mLayoutManager = null;
        smoothScroller = null;
    }
}
