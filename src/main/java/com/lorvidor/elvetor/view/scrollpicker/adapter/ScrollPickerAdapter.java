/*
 * RecyclerView adapter for a scroll picker. It inflates each row from an ItemRenderer's layout,
 * binds items through that renderer, and, through the ScrollPickerHost methods, lets the picker
 * restyle a row as selected or not. When no renderer is set, createHolder falls back to
 * DefaultItemRenderer, so bindHolder and setupItem rely on createHolder having run first.
 * setupItem also notifies the select listener, gives a click handler only to the selected row, and
 * raises each row it sets up to the largest size seen so far.
 */
package com.lorvidor.elvetor.view.scrollpicker.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.view.scrollpicker.ItemRenderer;
import com.lorvidor.elvetor.view.scrollpicker.ScrollPickerHost;
import com.lorvidor.elvetor.view.scrollpicker.renderer.DefaultItemRenderer;

import java.util.List;

/**
 * <p>
 * Adapter which supplies the item {@link android.view.View}s of a scroll picker.
 * </p>
 */
public class ScrollPickerAdapter<T> extends RecyclerView.Adapter implements ScrollPickerHost {

    /**
     * Interface received when a new item is selected
     */
    public interface ItemSelectListener {

        /**
         * Call when an item is now on Center
         *
         * @param item the view that is on center
         * @param pos  the position of the current view on adapter
         */
        public void onItemSelected(View item, int pos);
    }

    /**
     * Interface to received a click in a {@link android.view.View} on adapter
     */
    public interface ItemClickListener {

        /**
         * When a view is clicked
         *
         * @param item the clicked view
         */
        public void onItemClick(View item);
    }

    /**
     * Keeps the inflated row root as itemContent; the renderer binds into it directly.
     */
    static class ItemViewHolder extends RecyclerView.ViewHolder {

        private View itemContent;

        private ItemViewHolder(@NonNull View itemView) {
            super(itemView);
            this.itemContent = itemView;
        }

    }

    private Context context;
    private int itemWidth;
    private int itemHeight;
    private ItemRenderer renderer;
    /**
     * Running maxima of row sizes, kept by adjustMinSize; they start at 0 and only ever grow.
     */
    private int maxWidth;
    private int maxHeight;
    private List<T> items;
    private ItemSelectListener selectListener;
    private ItemClickListener clickListener;

    @Override
    public int getItemWidth() {
        return itemWidth;
    }

    @Override
    public int getItemHeight() {
        return itemHeight;
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            @NonNull ViewGroup parent,
            int pos) {
        // The int RecyclerView passes here is the view type; since getItemViewType is not
        // overridden in this class, it is 0.
        return createHolder(parent, pos);
    }

    @Override
    @SuppressWarnings("unchecked")
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        // The cast holds because createHolder here builds ItemViewHolder instances.
        bindHolder((ItemViewHolder) holder, position);
    }

    @Override
    public void onViewRecycled(@NonNull RecyclerView.ViewHolder holder) {
        recycleHolder((ItemViewHolder) holder);
    }

    @Override
    public void onViewDetachedFromWindow(@NonNull RecyclerView.ViewHolder holder) {
        detachHolder((ItemViewHolder) holder);
    }

    /**
     * Public hooks that keep the base RecyclerView behaviour; a subclass can override them to add
     * its own cleanup.
     */
    public void recycleHolder(@NonNull ItemViewHolder holder) {
        super.onViewRecycled(holder);
    }

    public void detachHolder(@NonNull ItemViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
    }

    @NonNull
    public ItemViewHolder createHolder(@NonNull ViewGroup parent, int pos) {
        // The default is set only on first creation, and binding reads renderer without a null
        // check, so a renderer must exist before bindHolder runs.
        if (renderer == null) {
            renderer = new DefaultItemRenderer();
        }
        return new ItemViewHolder(
                LayoutInflater.from(parent.getContext())
                        .inflate(
                                renderer.getLayoutRes(),
                                parent,
                                false
                        )
        );
    }

    public void bindHolder(@NonNull ItemViewHolder holder, int pos) {
        renderer.bindView(holder.itemContent, items.get(pos), pos);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void setupItem(int pos, View item, boolean selected) {
        // The renderer restyles the row first; adjustMinSize then reads the row's current size.
        renderer.updateItem(items.get(pos), item, selected);
        adjustMinSize(item);
        if (selected && selectListener != null) {
            selectListener.onItemSelected(item, pos);
        }
        // Only the selected row gets a click handler. Other rows get null, which clears a handler
        // left from when that row was selected earlier.
        item.setOnClickListener(
                selected ? new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (clickListener != null) {
                            clickListener.onItemClick(v);
                        }
                    }
                } : null
        );
    }

    private void adjustMinSize(View minView) {
        // getHeight and getWidth are 0 until the view is laid out, and then only the stored maxima
        // apply. For example, rows measured 40 then 56 high leave maxHeight at 56, and a later
        // 40-high row is given a minimum height of 56.
        int height = minView.getHeight();
        if (height > maxHeight) {
            maxHeight = height;
        }
        int width = minView.getWidth();
        if (width > maxWidth) {
            maxWidth = width;
        }
        minView.setMinimumHeight(maxHeight);
        minView.setMinimumWidth(maxWidth);
    }

}
