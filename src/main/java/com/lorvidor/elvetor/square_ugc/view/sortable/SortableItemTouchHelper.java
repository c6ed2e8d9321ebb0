/*
 * ItemTouchHelper callback that allows long-press drag in all four directions but never swipe, and
 * keeps the plus placeholder fixed. The placeholder cannot be picked up, and nothing can be
 * dropped onto it. Whether drag is on, which positions are placeholders and how to reorder are all
 * left to the DragCallback, which also hears when a holder is picked up or released. A held item
 * is scaled to 1.2x over 120 ms and scaled back on release.
 */
package com.lorvidor.elvetor.square_ugc.view.sortable;

import android.graphics.Canvas;
import androidx.core.view.ViewCompat;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;

public class SortableItemTouchHelper<T extends  RecyclerView.ViewHolder> extends ItemTouchHelper.Callback {

    private DragCallback callback;

    public SortableItemTouchHelper(DragCallback callback){
        this.callback = callback;
    }

    @Override
    public boolean isLongPressDragEnabled() {
        return callback.isLongPressDragEnabled();
    }

    @Override
    public boolean isItemViewSwipeEnabled() {
        return false;
    }

    @Override
    public int getMovementFlags(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        int swipeFlags = 0;
        // A placeholder gets no drag flags, so the helper never starts a drag on it.
        int dragFlags = callback.isPlusItem(viewHolder.getAdapterPosition()) ? 0 :
                ItemTouchHelper.UP | ItemTouchHelper.DOWN | ItemTouchHelper.LEFT | ItemTouchHelper.RIGHT ;
        return makeMovementFlags(dragFlags, swipeFlags);
    }

    @Override
    public boolean onMove(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, RecyclerView.ViewHolder target) {
        // A swap is accepted only between holders of the same view type and never onto the
        // placeholder. Returning true tells the helper the move happened, so onItemMoved must
        // reorder the data and notify the adapter.
        if(viewHolder.getItemViewType() == target.getItemViewType()
                && !callback.isPlusItem(target.getAdapterPosition())){
            callback.onItemMoved(viewHolder.getAdapterPosition(), target.getAdapterPosition());
            return true;
        }
        return false;
    }

    @Override
    public void onSwiped(RecyclerView.ViewHolder viewHolder, int direction) {
        // 不处理滑动事件
    }

    @Override
    public void onChildDraw(Canvas c, RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder, float dX, float dY, int actionState, boolean isCurrentlyActive) {
        super.onChildDraw(c, recyclerView, viewHolder, dX, dY, actionState, isCurrentlyActive);
    }

    @Override
    public void onSelectedChanged(RecyclerView.ViewHolder viewHolder, int actionState) {
        if (actionState != ItemTouchHelper.ACTION_STATE_IDLE) {
            ViewCompat.animate(viewHolder.itemView).setDuration(120).scaleX(1.2f).scaleY(1.2f).start();
            callback.onItemSelectedChanged(viewHolder,true);
        }
        super.onSelectedChanged(viewHolder, actionState);
    }

    @Override
    public void clearView(RecyclerView recyclerView, RecyclerView.ViewHolder viewHolder) {
        ViewCompat.animate(viewHolder.itemView).setDuration(120).scaleX(1f).scaleY(1f).start();
        callback.onItemSelectedChanged(viewHolder, false);
        super.clearView(recyclerView, viewHolder);
    }

}
