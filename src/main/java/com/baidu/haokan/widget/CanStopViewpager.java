/*
 * A ViewPager whose paging can be switched off, and which leaves certain touches to the content of
 * the current page. On every intercept check it first resolves the current page through an
 * IndexActPagerAdapter and tests the touch against that page's list items: author rows, television
 * show rows, or the horizontal rows of short video cards when an immersive mode is on. Any hit
 * returns false, so the page content keeps the gesture. Only after that does it track the down
 * position, steal clearly horizontal moves when that is enabled, and finally defer to the base
 * class. scrollEnabled gates both intercepting and paging, and interceptHorizontal adds an early
 * steal on horizontal moves.
 */
package com.baidu.haokan.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.app.feature.index.IndexActPagerAdapter;
import com.baidu.haokan.app.feature.index.IndexBaseAct;
import com.baidu.haokan.app.feature.index.IndexView;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelImmersiveAct;
import com.baidu.haokan.newhaokan.view.index.fragment.SubscribeChannelImmersiveAct;
import com.baidu.haokan.newhaokan.view.index.holder.v5.IndexShortVideoViewHolderV4Plus;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.haokan.newhaokan.view.subscribe.fragment.SubscribeChannelAct;
import com.baidu.haokan.newhaokan.view.subscribe.holder.AuthorBreathHeadListViewHolder;
import com.baidu.haokan.newhaokan.view.television.fragment.TelevisionChannelAct;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionShowHolder;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class CanStopViewpager extends ViewPager {
    /**
     * When false, onTouchEvent consumes every event without paging, and the final intercept check
     * always fails.
     */
    public boolean scrollEnabled = true;
    /**
     * Down position in view-local coordinates, recorded on ACTION_DOWN and compared against each
     * later ACTION_MOVE.
     */
    public float startX;
    public float startY;
    /**
     * Scaled touch slop from ViewConfiguration, set in both constructors; a move must exceed it
     * horizontally before this pager steals it.
     */
    public int mTouchSlop;
    /**
     * When true, a horizontal move past the slop is intercepted before the base class is asked;
     * see onInterceptTouchEvent.
     */
    public boolean interceptHorizontal = false;

    public CanStopViewpager(Context context, AttributeSet attrs) {
        super(context, attrs);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public CanStopViewpager(Context context) {
        super(context);
        mTouchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    /**
     * A nested LiveViewPager with more than one page keeps the horizontal drag for itself.
     */
    @Override
    public boolean canScroll(View v, boolean checkV, int dx, int x, int y) {
        if (v != this) {
            if (v instanceof LiveViewPager) {
                // ViewPager's own canScroll visits descendants through this override, so the check
                // applies to a LiveViewPager at any depth under the touch point. Returning false
                // reports the view as unable to scroll by dx, without looking at its children.
                int childCount = ((LiveViewPager) v).getChildCount();
                if (childCount <= 1) {
                    return super.canScroll(v, checkV, dx, x, y);

                }
                return false;
            } else {
                return super.canScroll(v, checkV, dx, x, y);
            }
        }
        return super.canScroll(v, checkV, dx, x, y);

    }

    /**
     * Whether the touch falls on a view whose content description marks it as a live swipe area.
     */
    private boolean isTouchInLiveSwipeView(MotionEvent event) {
        final PagerAdapter adapter = this.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (!(adapter instanceof IndexActPagerAdapter)) {
            return false;
        }

        final IndexActPagerAdapter indexActPagerAdapter = (IndexActPagerAdapter) adapter;
        try {
            indexActPagerAdapter.getActAt(this.getCurrentItem());
        } catch (Exception e) {
        }

        ArrayList<View> outViews = new ArrayList<>();
        // The flag 2 is View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION, so views are matched by content
        // description against the resource string, not by displayed text. The search covers the
        // whole subtree, not just the current page.
        this.findViewsWithText(outViews,
                this.getContext().getResources().getString(R.string.feed_live_swipe_tag),
                2);
        for (int i = 0; i < outViews.size(); i++) {
            if (ViewUtils.isTouchEventInView(outViews.get(i), event)) {
                return true;
            }
        }

        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        if (!this.scrollEnabled) {
            // With paging disabled the event is still reported as handled, so it does not pass to
            // views behind the pager.
            return true;
        } else {
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                // An IllegalArgumentException from the base handling is swallowed, and the event
                // is reported as not handled.
                return false;
            }
        }
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        // The four area checks run before the action switch. So an ACTION_DOWN landing in one of
        // these areas returns early without updating startX and startY, and later moves are
        // measured from an older down position.
        boolean flagTouchInCurrentChannelList = isTouchInCurrentChannelList(ev);
        if (flagTouchInCurrentChannelList) {
            return false;
        }

        boolean flagTouchInLiveSwipeView = isTouchInLiveSwipeView(ev);
        if (flagTouchInLiveSwipeView) {
            return false;
        }

        boolean flagTouchInTelevisionChannelList = isTouchInTelevisionChannelList(ev);
        if (flagTouchInTelevisionChannelList) {
            return false;
        }

        boolean isTouchInImmersiveChannelList = isTouchInImmersiveChannelList(ev);
        if (isTouchInImmersiveChannelList) {
            return false;
        }

        // getAction is compared unmasked, so pointer-down and pointer-up actions of extra fingers
        // match neither case and go straight to the final line.
        switch (ev.getAction()) {
            case MotionEvent.ACTION_MOVE:
                float y = ev.getY();
                float dx = ev.getX() - startX;
                float dy = y - startY;
                // Example: slop 16, down at (100, 50), move to (130, 60). Then dx is 30 and dy is
                // 10, so 30 > 16 and 30 > 10, and the move is stolen if interceptHorizontal is
                // set. This return comes before the scrollEnabled check, so it can intercept even
                // while paging is disabled.
                if (Math.abs(dx) > mTouchSlop && Math.abs(dx) > Math.abs(dy) && interceptHorizontal) {
                    return true;
                }

                break;
            case MotionEvent.ACTION_DOWN:
                startY = ev.getY();
                startX = ev.getX();
                break;
        }
        // Short-circuit: with scrollEnabled false the base intercept logic is not called at all
        // for this event.
        return this.scrollEnabled && super.onInterceptTouchEvent(ev);
    }

    public void setInterceptHorizontalTouch(boolean intercept) {
        this.interceptHorizontal = intercept;
    }

    public void setScrollble(boolean enable) {
        this.scrollEnabled = enable;
    }

    /**
     * Whether the touch falls on an author list item in the current index or subscribe channel.
     */
    private boolean isTouchInCurrentChannelList(MotionEvent event) {
        final PagerAdapter adapter = this.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (!(adapter instanceof IndexActPagerAdapter)) {
            return false;
        }

        IndexActPagerAdapter indexActPagerAdapter = (IndexActPagerAdapter) adapter;
        // Only the page at getCurrentItem is inspected. A null page, or one that is neither an
        // IndexView nor a SubscribeChannelAct, ends with a null list and false.
        IndexBaseAct actAt = indexActPagerAdapter.getActAt(this.getCurrentItem());
        if (actAt == null) {
            return false;
        }

        RecyclerView recyclerView = null;
        if (actAt instanceof IndexView) {
            recyclerView = ((IndexView) actAt).getRecyclerView();
        } else if (actAt instanceof SubscribeChannelAct) {
            recyclerView = ((SubscribeChannelAct) actAt).getRecyclerView();
        }

        return this.isTouchInAuthorBreathList(recyclerView, event);

    }

    /**
     * Walks only the RecyclerView's currently attached children, and finds an item by its view tag
     * being an AuthorBreathHeadListViewHolder. Items without that tag are skipped even if the
     * touch lies on them.
     */
    private boolean isTouchInAuthorBreathList(RecyclerView listView, MotionEvent event) {
        if (null != listView) {
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = listView.getChildAt(i);
                if (childAt != null) {
                    final Object tag = childAt.getTag();
                    if (tag instanceof AuthorBreathHeadListViewHolder) {
                        if (isTouchInView(childAt, event)) {
                            return true;
                        }
                    }
                }
            }
        }
        return false;
    }

    private boolean isTouchInTelevisionChannelList(MotionEvent event) {
        final PagerAdapter adapter = this.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (!(adapter instanceof IndexActPagerAdapter)) {
            return false;
        }
        IndexActPagerAdapter indexActPagerAdapter = (IndexActPagerAdapter) adapter;
        IndexBaseAct actAt = indexActPagerAdapter.getActAt(this.getCurrentItem());
        if (actAt == null) {
            return false;
        }

        // Only a TelevisionChannelAct page is checked. Every other page type lets the later checks
        // and the normal intercept logic decide.
        if (actAt instanceof TelevisionChannelAct) {
            RecyclerView recyclerView = ((TelevisionChannelAct) actAt).getRecyclerView();
            return isTouchInTelevisionShowList(recyclerView, event);
        } else {
            return false;
        }

    }

    private boolean isTouchInTelevisionShowList(RecyclerView listView, MotionEvent event) {
        if (null != listView) {
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = listView.getChildAt(i);
                if (childAt != null) {
                    final Object tag = childAt.getTag();
                    if (tag instanceof TelevisionShowHolder) {
                        if (isTouchInView(childAt, event)) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * In immersive mode, whether the touch falls on the touch area of a short video item.
     */
    private boolean isTouchInImmersiveChannelList(MotionEvent ev) {

        // Nothing is checked unless one of the two immersive modes is active. Outside those modes,
        // short video cards never block paging through this path.
        if (!IndexImmersiveMode.isModeAFlagActive() && !IndexImmersiveMode.isModeBActive()) {
            return false;
        }

        final PagerAdapter adapter = this.getAdapter();
        if (adapter == null) {
            return false;
        }
        if (!(adapter instanceof IndexActPagerAdapter)) {
            return false;
        }

        IndexActPagerAdapter indexActPagerAdapter = (IndexActPagerAdapter) adapter;
        IndexBaseAct actAt = indexActPagerAdapter.getActAt(this.getCurrentItem());
        if (actAt == null) {
            return false;
        }

        RecyclerView recyclerView = null;
        if (actAt instanceof IndexChannelImmersiveAct) {
            recyclerView = ((IndexChannelImmersiveAct) actAt).getRecyclerView();
        } else if (actAt instanceof SubscribeChannelImmersiveAct) {
            recyclerView = ((SubscribeChannelImmersiveAct) actAt).getRecyclerView();
        }

        return this.isTouchInShortVideoList(recyclerView, ev);
    }

    /**
     * A null list, or a card with neither horizontal row, yields false, because isTouchInView
     * rejects a null view.
     */
    private boolean isTouchInShortVideoList(RecyclerView listView, MotionEvent event) {
        if (null != listView) {
            int childCount = listView.getChildCount();
            for (int i = 0; i < childCount; i++) {
                final View childAt = listView.getChildAt(i);
                if (childAt != null) {
                    final Object tag = childAt.getTag();
                    if (tag instanceof IndexShortVideoViewHolderV4Plus) {
                        // Only the card's horizontal lists (the recommend row and the commend
                        // row) are tested, not the whole item. A list that is not there never
                        // matches.
                        IndexShortVideoViewHolderV4Plus holder = (IndexShortVideoViewHolderV4Plus) tag;
                        if (isTouchInView(holder.newRecommendRecycler, event) || isTouchInView(holder.commendRecycler, event)) {
                            return true;
                        }
                    }
                }

            }
        }
        return false;
    }

    /**
     * Both null view and null event give false, so callers may pass holder fields that were never
     * set.
     */
    private boolean isTouchInView(View view, MotionEvent event) {
        if (view != null && event != null) {
            int[] location = new int[2];
            view.getLocationOnScreen(location);
            int left = location[0];
            int top = location[1];
            // Uses the measured size, not the laid-out size. The bounds come from
            // getLocationOnScreen, which is compared with the event's raw coordinates.
            int bottom = top + view.getMeasuredHeight();
            int right = left + view.getMeasuredWidth();

            // Raw coordinates are compared against the view's location on the screen.
            float x = event.getRawX();
            float y = event.getRawY();
            Rect rect = new Rect(left, top, right, bottom);
            // Rect.contains includes the left and top edges but excludes the right and bottom
            // ones. Example: a view at (100, 200) measured 300 by 50 gives the rect 100..400 by
            // 200..250, so a touch at (399, 249) is inside and one at (400, 249) is not.
            return rect.contains((int) x, (int) y);
        } else {
            return false;
        }
    }

}
