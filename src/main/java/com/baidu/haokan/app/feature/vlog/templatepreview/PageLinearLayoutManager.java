/*
 * Lays out the template cards as a pager: a PagerSnapHelper snaps each scroll to one card, and the
 * manager reports the snapped card and each child attach or detach to a single
 * OnCardChangeListener. Attaching to a RecyclerView wires up both the child listener and the snap
 * helper, so cards page only once the manager is attached. The listener may be set before or after
 * that, since every call checks it for null.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import android.content.Context;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.PagerSnapHelper;
import androidx.recyclerview.widget.RecyclerView;

public class PageLinearLayoutManager extends LinearLayoutManager implements RecyclerView.OnChildAttachStateChangeListener {

    /**
     * Created in the constructor and attached to the RecyclerView in onAttachedToWindow;
     * findSnapView uses it to pick the card nearest the snap point.
     */
    public PagerSnapHelper snapHelper;
    public OnCardChangeListener pageListener;

    /**
     * Holds the dy requested by the latest scrollVerticallyBy call, stored before super runs, so
     * it is the asked-for amount and not the amount actually consumed.
     */
    public int scrollDistance;

    public PageLinearLayoutManager(Context context, int orientation, boolean reverseLayout) {
        super(context, orientation, reverseLayout);
        snapHelper = new PagerSnapHelper();
    }

    @Override
    public void onAttachedToWindow(RecyclerView view) {
        // Removing first keeps a repeated attach from registering this listener twice, which would
        // double every attach and detach callback.
        view.removeOnChildAttachStateChangeListener(this);
        view.addOnChildAttachStateChangeListener(this);
        snapHelper.attachToRecyclerView(view);
        super.onAttachedToWindow(view);
    }

    @Override
    public void onChildViewAttachedToWindow(View view) {
        if (pageListener != null) {
            pageListener.onChildViewAttachedToWindow(view);
        }
    }

    @Override
    public void onChildViewDetachedFromWindow(View view) {

        if (pageListener != null) {
            pageListener.onChildViewDetachedFromWindow(view);
        }
    }

    public void setPageListener(OnCardChangeListener pageListener) {
        this.pageListener = pageListener;
    }

    @Override
    public boolean canScrollVertically() {
        return true;
    }

    @Override
    public void onScrollStateChanged(int state) {
        switch (state) {
            case RecyclerView.SCROLL_STATE_DRAGGING:
                View startView = snapHelper.findSnapView(PageLinearLayoutManager.this);
                break;
            // While settling, only a snap to the first card is reported, so a fling back to the
            // top announces position 0 before the scroll stops, and IDLE then reports it again.
            case RecyclerView.SCROLL_STATE_SETTLING:
                View settlingView = snapHelper.findSnapView(PageLinearLayoutManager.this);
                if (settlingView == null) {
                    break;
                }
                int posSettling = getPosition(settlingView);
                if (pageListener != null && posSettling == 0) {
                    pageListener.onCardChanged(posSettling, settlingView);
                }
                break;
            // Once scrolling stops, the snapped card is reported whatever its position; landing on
            // the third card gives onCardChanged(2, view).
            case RecyclerView.SCROLL_STATE_IDLE:
                View idleView = snapHelper.findSnapView(PageLinearLayoutManager.this);
                if (idleView == null) {
                    break;
                }
                int posIdle = getPosition(idleView);
                if (pageListener != null) {
                    pageListener.onCardChanged(posIdle, idleView);
                }
                break;
            default:
                break;
        }
        super.onScrollStateChanged(state);
    }

    @Override
    public int scrollVerticallyBy(int dy, RecyclerView.Recycler recycler, RecyclerView.State state) {
        scrollDistance = dy;
        return super.scrollVerticallyBy(dy, recycler, state);
    }

}
