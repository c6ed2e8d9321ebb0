/*
 * RecyclerView that shows up to nine media items in a three-column grid with an optional add cell,
 * and lets the user reorder them by long-press drag. The constructor creates a
 * SortableNineAdapter, then installs a GridLayoutManager, a spacing decoration and an
 * ItemTouchHelper whose callback reaches back through mDelegate. It also registers an observer
 * that forwards every adapter change to the listener given to setOnChangeListener. Most public
 * setters pass straight through to the adapter.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

import android.content.Context;
import android.graphics.Color;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.commonlib.DensityUtils;

import java.util.List;

/**
 * 图片选择控件
 */
public class SortableNinePhotoLayout extends RecyclerView {

    public static final int IMAGE_SPAN_COUNT = 3;
    private static final int MAX_IMAGE_COUNT = 9;

    private ItemTouchHelper mItemTouchHelper;
    private GridLayoutManager mGridLayoutManager;

    private SortableNineAdapter adapter;
    private OnSortableChangeListener listener;

    private SortableDataObserver dataObserver;

    private boolean mSortable;
    private boolean mEditable;
    private int mItemWhiteSpacing;

    private SortableDelegate mDelegate = new SortableDelegate() {
        @Override
        public boolean isLongPressDragEnabled() {
            // Dragging needs both editing and sorting on and more than one cell. The count
            // includes the add cell, so one photo plus the add cell counts as two.
            return mEditable && mSortable && adapter.getItemCount() > 1;
        }

        @Override
        public boolean isFrozen(int adapterPosition) {
            // Only the add cell is frozen, so it cannot be dragged and no cell can be dropped on
            // it.
            return adapter.isPlusItem(adapterPosition);
        }

        @Override
        public void moveItem(int fromPosition, int toPosition) {
            adapter.moveItem(fromPosition, toPosition);
        }

        @Override
        public void onDragged(RecyclerView.ViewHolder holder, boolean isDragged) {
            if (holder instanceof SortableViewHolder) {
                SortableViewHolder sortableViewHolder = (SortableViewHolder) holder;
                if (sortableViewHolder.ivPhoto != null) {
                    // The adapter's click handler ignores taps while this tag is non-null; the
                    // else branch removes both the tag and the color filter on release.
                    if (isDragged) {
                        //防止拖动的时候触发点击事件
                        sortableViewHolder.ivPhoto.setTag(System.currentTimeMillis());
                        sortableViewHolder.ivPhoto.setColorFilter(0x61000000 + Color.WHITE);
                    } else {
                        sortableViewHolder.ivPhoto.clearColorFilter();
                        sortableViewHolder.ivPhoto.setTag(null);
                    }
                }
            }
        }
    };

    public SortableNinePhotoLayout(Context context) {
        this(context, null);
    }

    public SortableNinePhotoLayout(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public SortableNinePhotoLayout(Context context, @Nullable AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        adapter = new SortableNineAdapter(getContext(), MAX_IMAGE_COUNT);
        // The observer reads the listener field at call time, so setOnChangeListener works
        // whenever it is called.
        dataObserver = new SortableDataObserver(new OnSortableChangeListener() {
            @Override
            public void onChange() {
                if (listener != null) listener.onChange();
            }
        });
        mSortable = true;
        mEditable = true;
        mItemWhiteSpacing = DensityUtils.dp2px(getContext(), 4.0F);
        // Must run after the adapter and spacing are set, since it installs both.
        afterInitDefaultAndCustomAttrs();

        // Runs after a 100 ms delay, once the view sits in its parents. It turns off child
        // clipping here and in each ancestor below the content view, letting a cell scaled to 1.2
        // draw past its bounds.
        postDelayed(new Runnable() {
            @Override
            public void run() {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                        && getClipChildren()) {
                    setClipChildren(false);
                }
                changeClipChildren(SortableNinePhotoLayout.this);
            }
        }, 100);
    }

    /**
     * Walks up the parent chain, disabling clipChildren on each ViewGroup, and stops at the
     * window's content view or at the first parent that is not a ViewGroup.
     */
    private void changeClipChildren(ViewGroup viewGroup) {
        ViewParent parent = viewGroup.getParent();
        if (parent instanceof ViewGroup) {
            ViewGroup parentViewGroup = (ViewGroup) parent;
            if (android.R.id.content == parentViewGroup.getId()) {
                return;
            }
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2
                    && parentViewGroup.getClipChildren()) {
                parentViewGroup.setClipChildren(false);
            }
            changeClipChildren(parentViewGroup);
        }
    }

    private void afterInitDefaultAndCustomAttrs() {
        setOverScrollMode(OVER_SCROLL_NEVER);
        mGridLayoutManager = new GridLayoutManager(getContext(), IMAGE_SPAN_COUNT);
        setLayoutManager(mGridLayoutManager);

        // Half of the 4 dp spacing goes on every side of each cell, so neighbouring cells sit 4 dp
        // apart.
        addItemDecoration(RecyclerGridDivider.newInstanceWithSpacePx(mItemWhiteSpacing / 2));
        setAdapter(adapter);

        SortableItemTouchHelper helper = new SortableItemTouchHelper(mDelegate);
        mItemTouchHelper = new ItemTouchHelper(helper);
        mItemTouchHelper.attachToRecyclerView(this);
        // Registered once here; after clear() unregisters it, adapter changes no longer reach the
        // listener.
        adapter.registerAdapterDataObserver(dataObserver);

        setNestedScrollingEnabled(false);
    }

    public void setSortable(boolean sortable) {
        this.mSortable = sortable;
    }

    public boolean isSortable() {
        return mSortable;
    }

    public void setEditable(boolean editable) {
        this.mEditable = editable;
        // Drag permission is read from mEditable through the delegate on each long press; this
        // call only rebinds the cells.
        adapter.notifyDataSetChanged();
    }

    public boolean isEditable() {
        return mEditable;
    }

    public void setData(List<Item> images) {
        adapter.setData(images);
    }

    public void setKeepPlusIcon(boolean keep) {
        adapter.setKeepPlusIcon(keep);
        adapter.notifyDataSetChanged();
    }

    @Deprecated
    public void setFrom(String from) {
        adapter.setFrom(from);
    }

    public boolean isPlusEnable() {
        return adapter.getPlushEnable();
    }

    public List<Item> getSelectedItems() {
        return adapter.getPictures();
    }

    public void clear() {
        adapter.unregisterAdapterDataObserver(dataObserver);
    }

    public void setOnChangeListener(OnSortableChangeListener listener) {
        this.listener = listener;
    }

    public void setOnlyImages() {
        adapter.setOnlyImages();
    }

    public void setOneVideoSelectable() {
        adapter.setOneVideoSelectable();
    }
}
