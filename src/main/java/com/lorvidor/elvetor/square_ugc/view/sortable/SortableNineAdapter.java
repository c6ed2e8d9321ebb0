/*
 * Grid adapter for up to maxCount picked photos plus an optional trailing add placeholder, which
 * is a PhotoItem whose id is Long.MIN_VALUE. setData builds the list and getSelectedItems strips
 * the placeholder back out. A tap on a photo's thumbnail view removes that photo in place and then
 * adds or drops the placeholder to keep the list consistent. isPlusItem and moveItem serve the
 * drag callback of the owning layout.
 */
package com.lorvidor.elvetor.square_ugc.view.sortable;

import android.content.Context;
import androidx.recyclerview.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.resource.bitmap.RoundedCorners;
import com.bumptech.glide.request.RequestOptions;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.uikit.widget.toast.ToastUtil;
import com.lorvidor.elvetor.util.ScreenUtil;
import com.tormelix.other.util.DisplayUtil;
import com.zalretor.libs.glide.ImageLoader;

import java.io.File;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedList;
import java.util.List;

public class SortableNineAdapter extends RecyclerView.Adapter<SortableViewHolder> {

    private static final int VIEW_TYPE_NORMAL = 0;
    private static final int VIEW_TYPE_PLUS = 1;
    private int spanCount = 3;
    /**
     * Rendered order. The placeholder is appended at the end, and the drag rules never move it or
     * drop anything onto it.
     */
    private LinkedList<PhotoItem> items = new LinkedList<>();
    private int itemSize;

    private int maxCount;
    private boolean keepPlusIcon = false;
    private String from;
    private boolean flag = false;
    private boolean sortable;

    @Deprecated
    public void setFrom(String from) {
        this.from = from;
    }

    public SortableNineAdapter(Context context, int maxCount){
        this.maxCount = maxCount;
        // spanCount is 3, so this is a sixth of the screen width; a 1080 px screen gives 180 px,
        // used as the image load size and the placeholder's size.
        this.itemSize = ScreenUtil.getScreenWidth(context) / (spanCount > 3 ? 8 : 6);
    }

    public void setData(List<PhotoItem> items){
        this.items.clear();
        if(items != null && !items.isEmpty()) {
            // With maxCount 9: 4 photos give 5 rows ending in the placeholder, 9 photos give 9
            // rows with no placeholder, and 12 photos are cut to the first 9.
            if(items.size() < maxCount) {
                this.items.addAll(items);
                // The placeholder is left out only when this adapter's sortable flag is true and
                // the first item's mime type contains video.
                if (!sortable || !isVideo(items.get(0))) {
                    PhotoItem plus = new PhotoItem(Long.MIN_VALUE);
                    this.items.add(plus);
                }
            }else {
                this.items.addAll(items.subList(0,Math.min(maxCount,items.size())));
            }
        }else if(keepPlusIcon){
            PhotoItem plus = new PhotoItem(Long.MIN_VALUE);
            this.items.add(plus);
        }
        notifyDataSetChanged();
    }

    public List<PhotoItem> getSelectedItems(){
        List<PhotoItem> photos = new ArrayList<>();
        for(PhotoItem item : items){
            if(item.id == Long.MIN_VALUE){
                continue;
            }
            photos.add(item);
        }

        return photos;
    }

    public void setKeepPlusIcon(boolean keepPlusIcon){
        this.keepPlusIcon = keepPlusIcon;
        // Rebuilds through setData from the current photos, so the placeholder appears or goes to
        // match the new setting.
        setData(getSelectedItems());
    }

    @Override
    public int getItemViewType(int position) {
        return items.get(position).id == Long.MIN_VALUE ? VIEW_TYPE_PLUS : VIEW_TYPE_NORMAL;
    }

    @Override
    public SortableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Context context = parent.getContext();
        View itemView;
        if(viewType == VIEW_TYPE_PLUS){
            itemView = LayoutInflater.from(context).inflate(R.layout.item_sortable_square_plus, parent,false);
            return new PlusViewHolder(itemView);
        }

        itemView = LayoutInflater.from(context).inflate(R.layout.item_sortable_square,parent,false);
        return new ItemViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(final SortableViewHolder holder, final int position) {
        int viewType = getItemViewType(position);
        Context context = holder.itemView.getContext();
        if(viewType == VIEW_TYPE_NORMAL) {
            final ItemViewHolder itemHolder = (ItemViewHolder) holder;
            final PhotoItem item = items.get(position);
            String imagePath = item.path;
            if (!TextUtils.isEmpty(item.compressedPath)) {
                imagePath = item.compressedPath;
            }
            // With no usable path, a toast is shown and the holder's image and listeners are
            // cleared.
            if (TextUtils.isEmpty(imagePath)) {
                ToastUtil.show(context, "图片加载失败,地址失效");
                Glide.with(context).clear(holder.imageView);
                holder.imageView.setImageDrawable(null);
                holder.itemView.setOnClickListener(null);
                itemHolder.thumbnail.setOnClickListener(null);
                return;
            }

            // Rounds the corners by 4 dp, caps the decode at itemSize, and turns off the
            // transition animation when a recycled holder is rebound.
            RequestOptions requestOptions = RequestOptions
                    .bitmapTransform(new RoundedCorners(DisplayUtil.dp2px(context, 4.0F)))
                    .override(itemSize)
                    .dontAnimate();

            ImageLoader
                    .with(context)
                    .load(new File(imagePath))
                    .apply(requestOptions)
                    .into(holder.imageView);

            holder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A non-null tag marks a holder that is currently picked up for dragging; the
                    // layout's selection callback sets it. Taps during a drag are therefore
                    // ignored.
                    if (holder.imageView.getTag() != null) {
                        return;
                    }
                    bindImage(itemHolder.imageView, items.indexOf(item));
                }
            });

            itemHolder.thumbnail.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The index comes from the item, not the bound position, because earlier
                    // removals shift positions without rebinding this holder. -1 means the item is
                    // already gone, so the whole list is refreshed.
                    int index = items.indexOf(item);
                    if (index == -1) {
                        notifyDataSetChanged();
                        return;
                    }
                    int startCount = items.size();
                    items.remove(index);
                    notifyItemRemoved(index);
                    // Rebinds the rows that slid up. Example: with 4 photos plus the placeholder,
                    // removing index 1 gives startCount 5 and refreshes 3 rows from index 1.
                    notifyItemRangeChanged(index, startCount - 1 - index);

                    // A placeholder is appended when the list has emptied and keepPlusIcon is set,
                    // or when the list has dropped below maxCount without one. Removing one of 9
                    // photos leaves 8 and adds it.
                    boolean addPlusIcon = (items.isEmpty() && keepPlusIcon)
                            || (!items.isEmpty() && items.size() < maxCount && items.getLast().id != Long.MIN_VALUE);
                    if (addPlusIcon) {
                        PhotoItem plus = new PhotoItem(Long.MIN_VALUE);
                        items.add(plus);
                        notifyItemInserted(items.size() - 1);
                    }else if(!keepPlusIcon && items.size() == 1 && items.get(0).id == Long.MIN_VALUE){
                        items.clear();
                        notifyDataSetChanged();
                    }
                }
            });

        }else {
            PlusViewHolder plusViewHolder = (PlusViewHolder) holder;
            // The placeholder image takes the itemSize square; this cast needs its parent in the
            // plus layout to be a RelativeLayout.
            RelativeLayout.LayoutParams params = (RelativeLayout.LayoutParams) plusViewHolder.imageView.getLayoutParams();
            params.width = itemSize;
            params.height = itemSize;
            plusViewHolder.imageView.setLayoutParams(params);

            plusViewHolder.itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
        }
    }

    private boolean isVideo(PhotoItem item){
        return  item != null && item.mimeType != null && item.mimeType.contains("video");
    }

    private void bindImage(final ImageView imageView, int position) {
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public class ItemViewHolder extends SortableViewHolder{

        ImageView thumbnail;

        public ItemViewHolder(View itemView) {
            super(itemView);
            thumbnail = itemView.findViewById(R.id.iv_thumbnail);
        }

    }

    public class PlusViewHolder extends SortableViewHolder{
        public PlusViewHolder(View itemView) {
            super(itemView);
        }
    }

    public boolean isPlusItem(int position){
        return items.get(position).id == Long.MIN_VALUE;
    }

    /**
     * Moves one item through neighbour swaps, which shifts every item in between by one, as
     * notifyItemMoved expects. Example: [A,B,C] moving 0 to 2 becomes [B,A,C] and then [B,C,A].
     */
    public void moveItem(int from, int to){
        if(from < to){
            for (int i = from; i < to; i++) {
                Collections.swap(items, i, i+1);
            }
        }else {
            for (int i = from; i > to; i--) {
                Collections.swap(items, i, i-1);
            }
        }

        notifyItemMoved(from, to);
    }
}
