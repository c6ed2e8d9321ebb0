/*
 * A RecyclerView laid out as a three-column grid that holds up to nine photos, with
 * drag-to-reorder and an optional trailing add button. It owns a SortableNineAdapter and wires it
 * to a SortableItemTouchHelper through an inner DragCallback. It also registers a
 * SortableDataObserver that forwards every adapter change to the caller's DataChangeListener. The
 * sortable and editable flags decide whether long-press drag starts. After construction, clipping
 * is turned off on the view and its ancestors so an item enlarged during a drag can draw past the
 * grid's bounds.
 */
package com.zalretor.square.ui.widget.sortable;

import android.content.Context;
import android.os.Build;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.view.ViewParent;

import androidx.annotation.Nullable;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.ItemTouchHelper;
import androidx.recyclerview.widget.RecyclerView;

import com.lorvidor.elvetor.bean.MediaData;
import com.lorvidor.elvetor.commonlib.DensityUtils;

import java.util.List;

public class SortableNinePhotoLayout extends RecyclerView {

    // 九宫格适配器
    private SortableNineAdapter adapter = new SortableNineAdapter(getContext(), 9);

    // 间距
    private int spacing = DensityUtils.dp2px(getContext(), 0.0f);
    private ItemTouchHelper touchHelper;
    // 布局适配
    private GridLayoutManager layoutManager;

    /**
     * 实现拖动
     */
    private DragCallback callback = new DragCallback() {
        @Override public boolean isDragEnabled() {
            // Dragging needs both flags and at least two entries. The plus entry counts toward
            // that, so one picture plus the add button still passes this check, even though the
            // add button cannot be a drop target.
            return editable && sortable && adapter.getItemCount() > 1;
        }

        @Override public boolean isPlus(int position) {
            return adapter.isPlus(position);
        }

        @Override public void move(int from, int to) {
            adapter.moveItem(from, to);
        }

        @Override public void onItemStateChanged(RecyclerView.ViewHolder viewHolder, boolean selected) {
            if (viewHolder instanceof SortableViewHolder) {
                SortableViewHolder holder = (SortableViewHolder) viewHolder;
                if (holder.photo != null) {
                    if (selected) {
                        // A non-null tag marks the photo as being dragged; the adapter's click
                        // handler checks it to ignore clicks that end a drag.
                        holder.photo.setTag(System.currentTimeMillis());

                        holder.photo.setColorFilter(0x60FFFFFF);
                    } else {
                        // The overlay and the tag are removed together, so clicks work again once
                        // the item is dropped.
                        holder.photo.clearColorFilter();
                        holder.photo.setTag(null);
                    }
                }
            }
        }
    };
    // 数据观察者
    private SortableDataObserver dataObserver = new SortableDataObserver(new DataChangeListener() {
        // changeListener is read at call time, so a listener set after setup still receives
        // changes, including the one from setData.
        @Override public void onDataChanged() {
            // 数据发生更改
            if (changeListener != null) {
                changeListener.onDataChanged();
            }
        }
    });
    // 数据更改
    private DataChangeListener changeListener;
    // 是否支持排序
    private boolean sortable = true;
    // 是否支持操作
    private boolean editable = true;


    public SortableNinePhotoLayout(Context context) {
        this(context, null);
    }


    public SortableNinePhotoLayout(Context context,
                                   @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }


    public SortableNinePhotoLayout(Context context,
                                   @Nullable AttributeSet attrs,
                                   int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        setup();

        // 延迟关闭自身及父视图的裁剪
        postDelayed(new Runnable() {
            @Override public void run() {
                if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && getClipChildren()) {
                    setClipChildren(false);
                }
                disableClipChildren(SortableNinePhotoLayout.this);
            }
        }, 100);
    }


    public void setOnAddClickListener(AddClickListener listener) {
        adapter.setOnAddClickListener(listener);
    }

    /**
     * 逐级关闭父视图的 clipChildren，直到 content 视图为止
     */
    private void disableClipChildren(ViewGroup viewGroup) {
        // Walks up one level per call and stops at the activity's content view, or at the first
        // parent that is not a ViewGroup.
        ViewParent viewHolder = viewGroup.getParent();
        if (viewHolder instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) viewHolder;
            if (android.R.id.content == parent.getId())
                return;

            // 关闭裁剪
            if ((Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR2) && parent.getClipChildren()) {
                parent.setClipChildren(false);
            }
            disableClipChildren(parent);
        }
    }


    /**
     * 准备
     */
    private void setup() {
        setOverScrollMode(OVER_SCROLL_NEVER);

        layoutManager = new GridLayoutManager(getContext(), 3);
        setLayoutManager(layoutManager);

        // The divider puts half the spacing on each side of every item, so the gap between
        // neighbours equals spacing.
        addItemDecoration(RecyclerGridDivider.create(spacing / 2));
        setAdapter(adapter);

        // 拖动
        ItemTouchHelper.Callback callback = new SortableItemTouchHelper<>(this.callback);
        touchHelper = new ItemTouchHelper(callback);
        touchHelper.attachToRecyclerView(this);
        // Registered after setAdapter, so every later notify from the adapter reaches the caller's
        // change listener.
        adapter.registerAdapterDataObserver(dataObserver);

        // 不允许嵌套滑动
        setNestedScrollingEnabled(false);
    }

    public void setSortable(boolean sortable) {
        // Only stored here; the next long press sees it through isDragEnabled, so no rebind is
        // needed.
        this.sortable = sortable;
    }

    public void setEditable(boolean editable) {
        this.editable = editable;
        // Rebinds all items after the flag changes.
        adapter.notifyDataSetChanged();
    }

    /**
     * 设置是否需要加号保留
     */
    public void setKeepPlusIcon(boolean keep) {
        adapter.setKeepPlusIcon(keep);
        adapter.notifyDataSetChanged();
    }


    @Deprecated
    public void setFrom(String name) {
        adapter.setFrom(name);
    }


    /**
     * 获取选择项
     */
    public List<MediaData> getSelectedItems() {
        return adapter.getSelectedItems();
    }

    /**
     * 设置数据更改监听
     */
    public void setOnChangeListener(DataChangeListener changeListener) {
        this.changeListener = changeListener;
    }


    public interface AddClickListener {
        void onClick();
    }
}
