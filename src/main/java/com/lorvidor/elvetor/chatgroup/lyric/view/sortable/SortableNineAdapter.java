/*
 * Backs the photo grid with a linked list of Item entries, plus one trailing sentinel Item with id
 * Long.MIN_VALUE that renders as the add cell while room remains. setData rebuilds the list and
 * decides whether the sentinel goes in. The delete button edits the list in place, then re-adds or
 * drops the sentinel to keep it consistent, and moveItem reorders entries on drag. getPictures
 * filters the sentinel out for callers, and view types are chosen from the sentinel id alone.
 */
package com.lorvidor.elvetor.chatgroup.lyric.view.sortable;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.tormelix.other.util.ApkDownloadTask;
import com.zalretor.libs.glide.ImageLoader2;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SortableNineAdapter extends RecyclerView.Adapter<SortableViewHolder> {
    /**
     * Selects the divisor used for mImageSize in the constructor.
     */
    private int mItemSpanCount = SortableNinePhotoLayout.IMAGE_SPAN_COUNT;
    private static final int TYPE_ITEM_IMG = 0;
    private static final int TYPE_ADD_IMG = 1;

    private String mFrom;

    private int mImageSize;
    private int maxCount;
    private boolean mOneVideoSelectable;

    /**
     * Real items in display order, possibly followed by the sentinel; indexes here are adapter
     * positions.
     */
    private LinkedList<Item> medias = new LinkedList<>();
    private boolean keepPlusIcon = false;
    private boolean mOnlyImg = false;

    public SortableNineAdapter(Context context, int maxCount) {
        this.maxCount = maxCount;
        int spaceCount = ScreenUtils.getScreenWidth(context);
        // With 3 columns the divisor is 6, so a screen 1080 px wide gives 180 px cells; more than
        // 3 columns would use 8.
        mImageSize = spaceCount / (mItemSpanCount > 3 ? 8 : 6);
    }

    @Deprecated
    public void setFrom(String from) {
        mFrom = from;
    }

    public void setData(List<Item> images) {
        medias.clear();
        if (images != null && !images.isEmpty()) {
            // Below capacity, all items are kept and an add cell is appended, unless one-video
            // mode is on and the first item is a video. Example: with maxCount 9, four photos give
            // five entries.
            if (images.size() < maxCount) {
                medias.addAll(images);
                if (!mOneVideoSelectable || !isVideo(images.get(0))) {
                    medias.add(new Item(Long.MIN_VALUE));
                }
            } else {
                // At or above capacity: for example, 12 images with maxCount 9 keep the first 9,
                // and no add cell is shown.
                medias.addAll(images.subList(0, Math.min(maxCount, images.size())));
            }
        } else {
            // With no images the grid stays empty unless keepPlusIcon asks for a lone add cell.
            if (keepPlusIcon) medias.add(new Item(Long.MIN_VALUE));
        }
        notifyDataSetChanged();
    }

    public List<Item> getPictures() {
        List<Item> pictures = new ArrayList<>();
        for (Item image : medias) {
            // Skips the sentinel so callers receive only real media, in a new list separate from
            // medias.
            if (image.id == Long.MIN_VALUE) continue;
            pictures.add(image);
        }
        return pictures;
    }

    public boolean getPlushEnable() {
        return keepPlusIcon;
    }


    public void setKeepPlusIcon(boolean keepPlusIcon) {
        this.keepPlusIcon = keepPlusIcon;
        // Rebuilds through setData so the sentinel is added or removed to match the new flag.
        setData(getPictures());
    }

    public void setOnlyImages() {
        this.mOnlyImg = true;
    }

    public void setOneVideoSelectable() {
        mOneVideoSelectable = true;
    }

    @Override
    public int getItemViewType(int position) {
        // The view type depends only on the sentinel id, so a real item must never use
        // Long.MIN_VALUE as its id.
        if (medias.get(position).id == Long.MIN_VALUE) return TYPE_ADD_IMG;
        return TYPE_ITEM_IMG;
    }

    @Override
    public SortableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        if (viewType == TYPE_ADD_IMG) {
            View view = LayoutInflater.from(context).inflate(R.layout.square_item_sortable_plus, parent, false);
            return new PlusViewHolder(view);
        } else {
            View view = LayoutInflater.from(context).inflate(R.layout.square_item_sortable_picture, parent, false);
            return new ItemViewHolder(view);
        }
    }

    @Override
    public void onBindViewHolder(SortableViewHolder holder, int position) {
        int type = getItemViewType(position);
        Context context = holder.itemView.getContext();
        if (type == TYPE_ITEM_IMG) {
            ItemViewHolder itemViewHolder = (ItemViewHolder) holder;
            Item item = medias.get(position);
            String media = item.path;
            if (!TextUtils.isEmpty(item.videoThumbnail)) {
                media = item.videoThumbnail;
            }
            // With no usable path, the cell is cleared: the pending Glide load is cancelled and
            // both click listeners are removed, so a recycled holder keeps no image or action from
            // its previous item.
            if (TextUtils.isEmpty(media)) {
                ToastUtil.show(context, "图片加载失败,地址失效");
                Glide.with(context).clear(holder.ivPhoto);
                holder.ivPhoto.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
                itemViewHolder.ivDelete.setOnClickListener(null);
                return;
            }

            RequestOptions options = RequestOptions.bitmapTransform(new RoundedCorners(ApkDownloadTask.dp2px(context, 4.0F)))
                    .override(mImageSize)
                    .dontAnimate();
            ImageLoader2.with(context)
                    .load(new File(media))
                    .apply(options)
                    .into(holder.ivPhoto);
            // A non-null tag on ivPhoto, set by the layout's delegate during a drag, suppresses
            // the click; the position comes from indexOf because drags and deletes shift it after
            // binding.
            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //防止拖动事件触发点击事件
                    if (holder.ivPhoto.getTag() != null) return;
                    viewPictures(itemViewHolder.ivPhoto, medias.indexOf(item));
                }
            });
            itemViewHolder.ivDelete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // 这里不直接用 position  是防止删除图片的时候,position 错位
                    int position = medias.indexOf(item);
                    // -1 means the item is no longer in the list, so a full refresh brings the
                    // views back in line with the data.
                    if (position == -1) {
                        notifyDataSetChanged();
                        return;
                    }
                    int size = medias.size();
                    medias.remove(position);
                    notifyItemRemoved(position);
                    // Rebinds the cells after the removed one. Size is read before removal, so
                    // with 5 entries and position 1 this covers positions 1 to 3 of the new list.
                    notifyItemRangeChanged(position, size - 1 - position);
                    // An add cell is needed when the list became empty and keepPlusIcon is set, or
                    // when entries remain below maxCount and the last one is not already the
                    // sentinel. For example, deleting one of 9 photos leaves 8 and re-adds the add
                    // cell.
                    boolean needAddPlus = medias.isEmpty() && keepPlusIcon || (!medias.isEmpty() && medias.size() < maxCount && medias.getLast().id != Long.MIN_VALUE);
                    if (needAddPlus) {
                        medias.add(new Item(Long.MIN_VALUE));
                        notifyItemInserted(medias.size() - 1);
                    } else if (!keepPlusIcon && (medias.size() == 1 && medias.get(0).id == Long.MIN_VALUE)) {
                        // Otherwise, if only the sentinel is left and keepPlusIcon is off, the
                        // grid is emptied entirely.
                        medias.clear();
                        notifyDataSetChanged();
                    }
                }
            });

        } else {
            PlusViewHolder plusViewHolder = (PlusViewHolder) holder;
            // Sizes the add cell to mImageSize to match the photo cells; the cast requires the
            // layout's image to sit in a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) plusViewHolder.ivPhoto.getLayoutParams();
            params.width = mImageSize;
            params.height = mImageSize;
            ((PlusViewHolder) holder).ivPhoto.setLayoutParams(params);
            plusViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private boolean isVideo(Item media) {
        return media != null && media.mimeType != null && media.mimeType.contains("video");
    }

    private boolean isGif(Item media) {
        if (media == null || TextUtils.isEmpty(media.path) || media.path.length() <= 3)
            return false;
        String type = media.path.substring(media.path.length() - 3);
        return type.equals("gif") || type.equals("GIF");
    }

    @Override
    public int getItemCount() {
        return medias.size();
    }

    public boolean isPlusItem(int adapterPosition) {
        return medias.get(adapterPosition).id == Long.MIN_VALUE;
    }

    /**
     * Moves the item one step at a time, so every entry between the two positions shifts by one,
     * as notifyItemMoved describes. For example, moving 0 to 2 on A,B,C gives B,C,A.
     */
    public void moveItem(int fromPosition, int toPosition) {
        if (fromPosition < toPosition) {
            for (int i = fromPosition; i < toPosition; i++) {
                Collections.swap(medias, i, i + 1);
            }
        } else {
            for (int i = fromPosition; i > toPosition; i--) {
                Collections.swap(medias, i, i - 1);
            }
        }
        notifyItemMoved(fromPosition, toPosition);
    }

    /**
     * 图片查看,default.
     */
    private void viewPictures(final ImageView view, final int position) {
    }

    public static class ItemViewHolder extends SortableViewHolder {
        ImageView ivDelete;

        public ItemViewHolder(View view) {
            super(view);
            ivDelete = (ImageView) view.findViewById(R.id.iv_item_nine_photo_delete);
        }
    }

    public static class PlusViewHolder extends SortableViewHolder {

        public PlusViewHolder(View view) {
            super(view);
        }
    }
}
