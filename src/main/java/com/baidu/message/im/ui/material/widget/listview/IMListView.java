package com.baidu.message.im.ui.material.widget.listview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.AbsListView;
import android.widget.AbsListView.LayoutParams;
import android.widget.ListView;

/**
 * The chat's message list. Scrolling up to its top, or pulling down there, asks the listener for
 * older messages (once until stopRefresh); a footer keeps the last message clear of the input bar.
 */
public class IMListView extends ListView implements AbsListView.OnScrollListener {

    public interface IMListViewListener {
        void onRefresh();
    }

    public IMListViewListener listener;
    public boolean pullRefreshEnable;
    public boolean refreshing;
    public long refreshTime;
    public View footer;
    public int scrollState = SCROLL_STATE_IDLE;

    public IMListView(Context context) {
        this(context, null);
    }

    public IMListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        footer = new View(context);
        addFooterView(footer, null, false);
        setOnScrollListener(this);
    }

    public void setIMListViewListener(IMListViewListener listener) {
        this.listener = listener;
    }

    public void setPullRefreshEnable(boolean enable) {
        pullRefreshEnable = enable;
    }

    public void setFooterHeight(int height) {
        footer.setLayoutParams(new LayoutParams(LayoutParams.MATCH_PARENT, height));
    }

    public void setRefreshTime() {
        refreshTime = System.currentTimeMillis();
    }

    public void stopRefresh() {
        refreshing = false;
    }

    /** True when the last row is on screen (or the list is empty). */
    public boolean isBottom() {
        return getCount() == 0 || getLastVisiblePosition() >= getCount() - 1;
    }

    /** Moves the list so that the given row is shown. */
    public void setSelectionMove(int position) {
        setSelection(position);
    }

    @Override
    public void onScrollStateChanged(AbsListView view, int scrollState) {
        this.scrollState = scrollState;
    }

    /** A pull down past the top (also when every row fits on screen) asks for older messages too. */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY,
            int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        if (deltaY < 0 && isTouchEvent) {
            loadOlder();
        }
        return super.overScrollBy(deltaX, deltaY, scrollX, scrollY, scrollRangeX, scrollRangeY, maxOverScrollX,
                maxOverScrollY, isTouchEvent);
    }

    private void loadOlder() {
        if (pullRefreshEnable && !refreshing && listener != null) {
            refreshing = true;
            listener.onRefresh();
        }
    }

    @Override
    public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
        // Only a scroll by the user reaches the top; the list's own jumps do not load.
        if (scrollState != SCROLL_STATE_IDLE && firstVisibleItem == 0 && getChildAt(0) != null
                && getChildAt(0).getTop() >= 0) {
            loadOlder();
        }
    }
}
