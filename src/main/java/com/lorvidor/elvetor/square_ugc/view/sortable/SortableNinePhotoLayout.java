/*
 * RecyclerView that shows up to nine photos in a three-column grid and lets the user reorder them
 * by long-press drag. It owns one SortableNineAdapter and connects it to a SortableItemTouchHelper
 * through touchCallback. touchCallback reads the editable and sortable flags at call time and
 * forwards moves to the adapter. Every adapter change is relayed through dataObserver to the
 * listener from setOnChangeListener. Shortly after construction, the view turns off child clipping
 * on itself and its ancestors.
 */
package com.lorvidor.elvetor.square_ugc.view.sortable;

import android.content.Context;
import android.os.Build;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.ItemTouchHelper;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.lorvidor.elvetor.commonlib.DensityUtil;

import java.util.List;

public class SortableNinePhotoLayout extends RecyclerView {

    private ItemTouchHelper touchHelper;
    /**
     * Field initializers run after the RecyclerView super constructor returns, so getContext is
     * valid here and for spacing, and both are ready before init runs.
     */
    private SortableNineAdapter adapter = new SortableNineAdapter(getContext(), 9);
    private GridLayoutManager layoutManager;
    private DragCallback touchCallback = new DragCallback() {
        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging needs at least two rows, so a lone photo or a lone placeholder cannot be
            // reordered.
            return editable && sortable
                    && adapter.getItemCount() > 1;
        }

        @Override
        public boolean isPlusItem(int position) {
            return adapter.isPlusItem(position);
        }

        @Override
        public void onItemMoved(int fromPosition, int toPosition) {
            adapter.moveItem(fromPosition, toPosition);
        }

        @Override
        public void onItemSelectedChanged(RecyclerView.ViewHolder viewHolder, boolean isSelected) {
            if(viewHolder instanceof SortableViewHolder){
                SortableViewHolder holder = (SortableViewHolder) viewHolder;
                if(holder.imageView != null){
                    if(isSelected){
                        // The tag is the drag marker that the adapter's item click checks. The
                        // color filter tints the held image, and release clears both.
                        holder.imageView.setTag(System.currentTimeMillis());
                        holder.imageView.setColorFilter(0x60ffffff);
                    }else {
                        holder.imageView.clearColorFilter();
                        holder.imageView.setTag(null);
                    }
                }
            }
        }
    };

    private ChangeListener changeListener;
    /**
     * changeListener is read on each change, so a listener set later still receives notifications.
     */
    private SortableDataObserver dataObserver = new SortableDataObserver(new ChangeListener() {
        @Override
        public void onChange() {
            if(changeListener != null){
                changeListener.onChange();
            }
        }
    });

    private boolean sortable = true;
    private boolean editable = true;
    private int spacing = DensityUtil.dp2px(getContext(), 4);

    public SortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public SortableNinePhotoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortableNinePhotoLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
        // Delayed so the view is attached and has a parent chain to walk. Turning off clipping
        // lets the item enlarged to 1.2x during a drag draw past the bounds of this view and its
        // ancestors.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= 18) {
                    if (getClipChildren()) {
                        setClipChildren(false);
                    }
                }
                disableClipChildren(SortableNinePhotoLayout.this);
            }
        }, 100);

    }

    private void disableClipChildren(ViewGroup viewGroup) {
        ViewParent parent = viewGroup.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup p = (ViewGroup) parent;
            // Stops at the activity's content view and leaves it, and everything above it,
            // unchanged.
            if (android.R.id.content == p.getId()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= 18) {
                if (p.getClipChildren()) {
                    p.setClipChildren(false);
                }
            }
            disableClipChildren(p);
        }
    }

    private void init(){
        setOverScrollMode(OVER_SCROLL_NEVER);
        layoutManager = new GridLayoutManager(getContext(),3);
        setLayoutManager(layoutManager);
        // Half the spacing on each item side adds up to the full 4 dp between neighbours.
        addItemDecoration(RecyclerGridDivider.of(spacing / 2));
        setAdapter(adapter);
        SortableItemTouchHelper itemTouchHelper = new SortableItemTouchHelper(touchCallback);
        touchHelper = new ItemTouchHelper(itemTouchHelper);
        touchHelper.attachToRecyclerView(this);
        adapter.registerAdapterDataObserver(dataObserver);

        setNestedScrollingEnabled(false);
    }

    public void setSortable(boolean sortable){
        this.sortable = sortable;
    }

    public void setEditable(boolean editable){
        this.editable = editable;
        // Rebinds every row. The drag check reads editable on its own when a long press arrives.
        adapter.notifyDataSetChanged();
    }

    public void setData(List<PhotoItem> items){
        adapter.setData(items);
    }

    public void setKeepPlusIcon(boolean keep){
        adapter.setKeepPlusIcon(keep);
        adapter.notifyDataSetChanged();
    }

    @Deprecated
    public void setFrom(String from) {
        adapter.setFrom(from);
    }

    public List<PhotoItem> getSelectedItems(){
        // 返回数据列表，注意需要去除加号占位
        return adapter.getSelectedItems();
    }

    public void setOnChangeListener(ChangeListener listener){
        this.changeListener = listener;
    }
}
