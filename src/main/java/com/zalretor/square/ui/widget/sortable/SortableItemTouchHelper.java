/*
 * Adapts ItemTouchHelper to a DragCallback: the callback decides whether long-press drag is on,
 * which positions are plus entries and how a move is applied to the data. Items can be dragged in
 * all four directions, swiping is always disabled, and plus entries can neither be dragged nor
 * used as a drop target. When a drag starts, the item is scaled up to 1.2 and the callback is told
 * it is selected. clearView scales it back and reports it as deselected.
 */
package com.zalretor.square.ui.widget.sortable;

import android.graphics.Canvas;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

/**
 * 1.是否支持拖动
 * 2.不支持滑动
 * 3.选中状态改变的时候
 * 4.允许拖动
 */
public class SortableItemTouchHelper <T extends RecyclerView.ViewHolder>
        extends ItemTouchHelper.Callback {

    // 回调
    private DragCallback callback;

    public SortableItemTouchHelper(DragCallback callback) {
        this.callback = callback;
    }

    @Override public boolean isLongPressDragEnabled() {
        // This is asked again on every long press, so changes to the callback's flags take effect
        // on the next gesture without re-attaching.
        return callback.isDragEnabled();
    }

    @Override public int getMovementFlags(RecyclerView recyclerView,
                                          RecyclerView.ViewHolder viewHolder) {
        // A plus entry gets no drag flags, so it never lifts off. Every other item may move left,
        // up, right or down, which a grid needs.
        int dragFlags  = callback.isPlus(viewHolder.getAdapterPosition()) ?  0 :
                ItemTouchHelper.LEFT | ItemTouchHelper.UP |
                        ItemTouchHelper.RIGHT | ItemTouchHelper.DOWN;
        int swipeFlags = 0; // 不允许滑动
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override public boolean onMove(RecyclerView recyclerView,
                                    RecyclerView.ViewHolder source,
                                    RecyclerView.ViewHolder target) {
        // Refuses drops between different view types or onto a plus entry, so the plus entry stays
        // where it is; returning false leaves the data untouched.
        if (source.getItemViewType() != target.getItemViewType() || callback.isPlus(target.getAdapterPosition()))
            return false;

        // The move is applied to the data before returning true, because ItemTouchHelper takes
        // true to mean the adapter has already moved the item.
        callback.move(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override public void onChildDraw(Canvas c,
                                      RecyclerView recyclerView,
                                      RecyclerView.ViewHolder viewHolder,
                                      float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    /**
     * Required by the abstract callback; with zero swipe flags no swipe can start, so nothing is
     * done here.
     */
    @Override public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
    }

    @Override public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        // The idle state is reported when a drag ends, and that case is handled in clearView, so
        // only an active drag or swipe triggers the enlargement.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ViewCompat.animate(viewHolder.itemView)
                    .setDuration(120)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .start();

            // 状态改变
            callback.onItemStateChanged(viewHolder, true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // Resets the scale that onSelectedChanged applied, so a recycled holder does not stay
        // enlarged.
        ViewCompat.animate(viewHolder.itemView)
                .setDuration(120)
                .scaleX(1)
                .scaleY(1)
                .start();

        // 状态改变
        callback.onItemStateChanged(viewHolder, false);
        super.clearView(recyclerView, viewHolder);
    }

    @Override public boolean isItemViewSwipeEnabled() {
        return false;
    }
}
