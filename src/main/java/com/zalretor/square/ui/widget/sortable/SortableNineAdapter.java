/*
 * Holds the photo grid's entries as MediaData items, which may end with a synthetic TYPE_PLUS
 * entry that acts as the add button. setData rebuilds the list from caller data and decides
 * whether the plus entry is appended. bindItem loads each picture or the plus drawable and wires
 * the clicks. The delete button edits the list in place and puts the plus entry back when room
 * frees up. moveItem carries out drag reorders that arrive from the touch helper through the
 * layout's DragCallback. The adapter's view types rely on getItemViewType returning 1 for plus and
 * 0 for a picture.
 */
package com.zalretor.square.ui.widget.sortable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.bean.MediaData;
import com.lorvidor.elvetor.commonlib.DensityUtils;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.libs.glide.ImageLoader2;
import com.zalretor.square.R;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

/**
 * 1.绑定Item
 */
public class SortableNineAdapter extends RecyclerView.Adapter {

    // 个数
    private int maxCount;
    // 列数
    private int columnCount = 3;
    // Item列表
    private LinkedList<MediaData> items = new LinkedList<>();
    // 是否保持加号
    private boolean keepPlusIcon = false;

    /**
     * Pixel size used as the Glide override for every thumbnail and for the plus icon.
     */
    private int itemSize;
    private boolean loaded = false;
    private SortableNinePhotoLayout.AddClickListener addClickListener;
    private String from;
    private boolean sortable;
    private boolean editable;

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((SortableViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return inflateViewHolder(parent, viewType);
    }

    public SortableNineAdapter(Context context, int maxCount) {
        this.maxCount = maxCount;
        // columnCount is 3, so the divisor is 6: on a 1080 px wide screen, itemSize is 180.
        this.itemSize = ScreenUtils.getScreenWidth(context) / (columnCount > 3 ? 8 : 6);
    }

    /**
     * 设置添加监听
     */
    public void setOnAddClickListener(SortableNinePhotoLayout.AddClickListener listener) {
        this.addClickListener =  listener;
    }

    /**
     * 设置来源
     */
    @Deprecated
    public void setFrom(String name) {
        this.from = name;
    }

    /**
     * 设置数据
     */
    public void setData(List<MediaData> data) {
        // The list is cleared first, so setData always replaces the contents and never merges into
        // them.
        items.clear();
        if (data == null || data.isEmpty()) {
            // With no data, the list is either empty or holds only the plus entry, depending on
            // keepPlusIcon.
            if (keepPlusIcon) {
                MediaData plusItem = new MediaData();
                plusItem.setType(MediaData.Type.TYPE_PLUS);
                items.add(plusItem);
            }
        } else {
            // 未达到最大个数时追加加号图标
            if (data.size() < maxCount) {
                items.addAll(data);
                // The plus entry is appended when sortable or editable is false. For example, with
                // maxCount 9 and 4 pictures that gives 5 entries.
                if ( !sortable || !editable) {
                    MediaData plusItem = new MediaData();
                    plusItem.setType(MediaData.Type.TYPE_PLUS);
                    items.add(plusItem);
                }
            } else{
                // The list is full, so no plus entry is added; 12 inputs with maxCount 9 keep only
                // the first 9.
                items.addAll(data.subList(0, Math.min(maxCount, data.size())));
            }
        }
        notifyDataSetChanged();
    }


    /**
     * Returns a new list holding only the real pictures in their current order, so a drag reorder
     * is reflected and the plus entry never leaks out.
     */
    public List<MediaData> getSelectedItems() {
        ArrayList<MediaData> data = new ArrayList<>();
        for (MediaData item : items) {
            if (item.getType() == MediaData.Type.TYPE_PLUS) {
                continue;
            }
            data.add(item);
        }
        return data;
    }


    /**
     * 设置是否保持加号图标
     */
    public void setKeepPlusIcon(boolean keep) {
        this.keepPlusIcon = keep;
        // Rebuilds through setData from the current pictures, so the plus entry is added or
        // dropped to match the new flag.
        setData(getSelectedItems());
    }


    /**
     * 加号为1，图片为0
     */
    @Override public int getItemViewType(int position) {
        return items.get(position).getType() == MediaData.Type.TYPE_PLUS ? 1 : 0;
    }


    /**
     * 根据类型创建
     */
    public SortableViewHolder inflateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == 1) {
            // 这个是加号
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.square_item_sortable_plus, parent, false);
            return new PlusViewHolder(itemView);
        } else {
            View itemView = LayoutInflater.from(context)
                    .inflate(R.layout.square_item_sortable_picture, parent, false);
            return new ItemViewHolder(itemView);
        }
    }

    // 空实现
    private void bindImage(ImageView target, int index) {
    }


    /**
     * 绑定数据
     */
    public void bindItem(final SortableViewHolder holder, int position) {
        int type = getItemViewType(position);
        final Context context = holder.itemView.getContext();

        // Type 0 is a picture, and the holder is then known to be an ItemViewHolder built by
        // inflateViewHolder.
        if (type == 0) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final MediaData data = items.get(position);

            String url = data.getCover();
            // A non-empty local path wins over the cover; the chosen string is loaded as a File.
            if (!TextUtils.isEmpty(data.getPath())) {
                url = data.getPath();
            }

            // With no usable address the holder's image and listeners are cleared, so a recycled
            // holder keeps nothing from its previous binding.
            if (TextUtils.isEmpty(url)) {
                ToastUtil.show(context, "图片加载失败,地址失效");
                Glide.with(context).clear(holder.photo);
                holder.photo.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
                itemHolder.deleteButton.setOnClickListener(null);
                return;
            }

            RequestOptions options = RequestOptions.bitmapTransform(
                    new RoundedCorners(DensityUtils.dp2px(context, 4.0f)))
                    .override(itemSize)
                    .dontAnimate();

            // 加载初始图片
            ImageLoader2.with(context).load(new File(url))
                    .apply(options)
                    .into(holder.photo);

            // 点击图片，拖动中不响应
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The layout tags the photo while it is being dragged, so a click that ends a
                    // drag is ignored.
                    if (holder.photo.getTag() != null) return;
                    bindImage(itemHolder.photo, items.indexOf(data));
                }
            });

            // 点击删除
            itemHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    // The position is looked up again instead of using the bound position, because
                    // drags and earlier deletes shift entries after binding.
                    int index = items.indexOf(data);
                    if (index == -1) {
                        // 数据已不在列表中，整体刷新
                        notifyDataSetChanged();
                        return;
                    }

                    int oldCount = items.size();
                    items.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the entries that slid up. Deleting index 1 of 5 marks positions 1 to
                    // 3 as changed (count 5 − 1 − 1 = 3).
                    notifyItemRangeChanged(index, oldCount - 1 - index);


                    // 当前没有图片，或者删除了图片之后需要恢复加号图标，
                    // 即原先是有加号图标，但是被删除了 -> (items.getLast().type != TYPE_PLUS)
                    boolean addPlusIcon = (items.isEmpty() && keepPlusIcon)
                            || (!items.isEmpty() && items.size() < maxCount
                            && items.getLast().getType() != MediaData.Type.TYPE_PLUS);
                    // For example, with 9 pictures and maxCount 9 there is no plus entry; deleting
                    // one leaves 8 with a picture last, so the plus entry is appended at position
                    // 8.
                    if (addPlusIcon) {
                        MediaData plusItem = new MediaData();
                        plusItem.setType(MediaData.Type.TYPE_PLUS);
                        items.add(plusItem);
                        notifyItemInserted(items.size() - 1);
                    } else if (!keepPlusIcon && items.size() == 1 &&
                            items.get(0).getType() != MediaData.Type.TYPE_PLUS) {
                        items.clear();
                        notifyDataSetChanged();
                    }
                }
            });
        } else {
            // 加号图标
            RequestOptions options = RequestOptions.bitmapTransform(
                    new RoundedCorners(DensityUtils.dp2px(context, 4.0f)))
                    .override(itemSize)
                    .dontAnimate();
            // The plus entry uses the same rounded corners and size as the pictures, so it lines
            // up with them in the grid.
            ImageLoader2.with(context)
                    .load(context.getResources().getDrawable(R.drawable.square_aquare_add_pic))
                    .apply(options).into(holder.photo);
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override public void onClick(View v) {
                    if (addClickListener != null) {
                        addClickListener.onClick();
                    }
                }
            });
        }
    }


    /**
     * 获取项数
     */
    @Override public int getItemCount() {
        return items.size();
    }


    /**
     * 指定位置是否为加号
     */
    public boolean isPlus(int position) {
        return items.get(position).getType() == MediaData.Type.TYPE_PLUS;
    }

    /**
     * 移动位置
     */
    public void moveItem(int from, int to) {
        // Adjacent swaps shift the item and keep the others in order: moving 0 to 2 turns [A,B,C]
        // into [B,A,C] and then into [B,C,A], which matches the single notifyItemMoved.
        if (from < to) {
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i + 1);
            }
        } else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i - 1);
            }
        }
        notifyItemMoved(from, to);
    }

    public static class PlusViewHolder extends SortableViewHolder {
        public PlusViewHolder(View itemView) {
            super(itemView);
        }
    }


    public static class ItemViewHolder extends SortableViewHolder {
        /**
         * Only picture rows have a delete button; it is found in the picture layout by id.
         */
        ImageView deleteButton;
        public ItemViewHolder(View itemView) {
            super(itemView);
            deleteButton = itemView.findViewById(R.id.iv_item_nine_photo_delete);
        }
    }

}
