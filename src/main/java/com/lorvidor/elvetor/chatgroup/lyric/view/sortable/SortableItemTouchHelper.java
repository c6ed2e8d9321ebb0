/*
 * ItemTouchHelper callback that allows drag-to-reorder in all four directions but never swiping,
 * and hands every decision and list change to a SortableDelegate. A frozen position can neither be
 * picked up nor dropped onto, and a move is accepted only between cells of the same view type.
 * While a cell is held it is scaled to 1.2 and the delegate is told; clearView reverses both when
 * the finger lifts.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

import android.graphics.Canvas;

import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

public class SortableItemTouchHelper<T extends RecyclerView.ViewHolder> extends ItemTouchHelper.Callback {
    private SortableDelegate delegate;

    public SortableItemTouchHelper(SortableDelegate delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return delegate.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }


    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int dragFlags = ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT;
        if (delegate.isFrozen(viewHolder.getAdapterPosition())) {
            // ACTION_STATE_IDLE is 0, so a frozen cell gets no drag directions and cannot be
            // picked up.
            dragFlags = ItemTouchHelper.ACTION_STATE_IDLE;
        }
        return makeMovementFlags(dragFlags, 0);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder source, RecyclerView.ViewHolder target) {
        // Cells of different view types (photo and add cell) never swap, which keeps the add cell
        // out of reordering.
        if (source.getItemViewType() != target.getItemViewType()) {
            return false;
        }
        if (delegate.isFrozen(target.getAdapterPosition())) {
            return false;
        }
        // Returning true tells ItemTouchHelper the move took place, so the delegate must already
        // have reordered the data and notified the adapter.
        delegate.moveItem(source.getAdapterPosition(), target.getAdapterPosition());
        return true;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {

    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {

        // Only a non-idle state means a cell was picked up; the idle call can arrive with a null
        // holder, so it is skipped here.
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            // 长按选中Item的时候开始调用
            //在选中的时候使用缩放动画
            ViewCompat.animate(viewHolder.itemView)
                    .setDuration(120)
                    .scaleX(1.2f)
                    .scaleY(1.2f)
                    .start();
            delegate.onDragged(viewHolder, true);
        }

        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        // 手指松开，拖拽完成的时候调用
        //在手指离开view的时候把形变还原
        ViewCompat.animate(viewHolder.itemView)
                .setDuration(120)
                .scaleX(1.0f)
                .scaleY(1.0f)
                .start();
        // Runs for the released cell whether or not it moved, undoing what onSelectedChanged set.
        delegate.onDragged(viewHolder, false);
        super.clearView(recyclerView, viewHolder);
    }
}
