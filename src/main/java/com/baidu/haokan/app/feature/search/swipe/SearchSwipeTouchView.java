/*
 * Hosts a SwipeBackLayout and, on each touch down, disables swipe-back if the touch lands on a
 * horizontal list inside it whose content description matches the search-result swipe tag.
 * Swipe-back is turned back on at up or cancel. The check runs in dispatchTouchEvent before the
 * event reaches any child, so the enabled state is settled before SwipeBackLayout sees the
 * gesture. Until setSwipeLayout is called, events pass through unchanged.
 */
package com.baidu.haokan.app.feature.search.swipe;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.fragment.swipefragment.SwipeBackLayout;
import com.baidu.haokan.utils.ViewUtils;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;

public class SearchSwipeTouchView extends RelativeLayout {
    public SwipeBackLayout swipeLayout;
    public Context mContext;

    public SearchSwipeTouchView(Context context) {
        this(context, null);
    }

    public SearchSwipeTouchView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SearchSwipeTouchView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        mContext = context;
    }

    public void setSwipeLayout(SwipeBackLayout layout) {
        this.swipeLayout = layout;
        // The layout is added as a child so that it receives the events this view dispatches.
        addView(swipeLayout);
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        if (swipeLayout != null) {
            // getAction keeps the pointer-index bits, so events from a second finger match neither
            // case and leave the enabled state as it was.
            switch (event.getAction()) {
                case MotionEvent.ACTION_DOWN:
                    // Disable swipe-back while touching a horizontally scrolling list tagged for it
                    ArrayList<View> viewList = new ArrayList<>();
                    String swipeTag = mContext.getResources().getString(R.string.search_result_swipe_tag);
                    // Collects every view under the swipe layout whose content description matches
                    // the tag string.
                    swipeLayout.findViewsWithText(viewList, swipeTag, View.FIND_VIEWS_WITH_CONTENT_DESCRIPTION);
                    for (int index = 0; index < viewList.size(); index++) {
                        View itemView = viewList.get(index);
                        // The first tagged horizontal list that contains the touch disables
                        // swipe-back and ends the scan; vertical lists and touches outside any
                        // list keep it enabled.
                        if (isHorizontalRecyclerView(itemView) && ViewUtils.isTouchEventInView(itemView, event)) {
                            swipeLayout.setEnabled(false);
                            break;
                        }
                    }
                    break;
                case MotionEvent.ACTION_UP:
                case MotionEvent.ACTION_CANCEL:
                    // Re-enables swipe-back whether or not the down event disabled it, so every
                    // new gesture starts enabled.
                    swipeLayout.setEnabled(true);
                    break;
            }
        }
        // The event is always passed on to super, so children still handle it; this view never
        // consumes it on its own.
        return super.dispatchTouchEvent(event);
    }

    /**
     * Returns true only for a RecyclerView whose layout manager is a LinearLayoutManager, or a
     * subclass of it, set to horizontal orientation; a missing layout manager gives false.
     */
    private boolean isHorizontalRecyclerView(View view) {
        if (view instanceof RecyclerView) {
            RecyclerView.LayoutManager layoutManager = ((RecyclerView) view).getLayoutManager();
            if (layoutManager instanceof LinearLayoutManager) {
                return ((LinearLayoutManager) layoutManager).getOrientation() == LinearLayoutManager.HORIZONTAL;
            }
            return false;
        }
        return false;
    }
}
