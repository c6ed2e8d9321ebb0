/*
 * Adapts a list of VideoCollectionEntity items for a horizontal list, followed by one load-more
 * footer. onDataChanged recomputes the count, getItemViewType maps the position just past the data
 * to footer type 1, and createItemViewHolder builds the matching holder. The playing vid is stored
 * here and copied into each item holder just before binding. Item holders join the EventBus while
 * attached to the window and leave it when detached, so only attached items react to play-state
 * events.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.collection.VideoCollectionEntity;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class CollectionHorizontalListAdapter extends BaseGalleryAdapter {

    /**
     * Item count including the footer; it stays 0 until onDataChanged first runs.
     */
    public int mSize;

    public LayoutInflater mLayoutInflater;

    /**
     * Most recently created footer holder; while it is null, showLoading and showNoMore do
     * nothing.
     */
    public CollectionHorizontalLoadMoreViewHolder loadMoreHolder;

    public String playingVid;

    public CollectionHorizontalListAdapter(Context context, List data) {
        super(context, data);
        mLayoutInflater = LayoutInflater.from(context);
    }

    public void setPlayingVid(String vid) {
        playingVid = vid;
    }

    public String getPlayingVid() {
        return playingVid;
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        // Null data yields an empty list rather than an exception.
        // A non-empty list gets one extra position for the load-more footer.
        int dataSize = data == null ? 0 : ((List)data).size();
        // Example: 4 entities give mSize 5, so positions 0 to 3 are videos and position 4 is the
        // footer.
        mSize = dataSize == 0 ? 0 : dataSize + 1;
    }

    @Override
    public Object getItem(int position) {
        return getEntity(position);
    }

    public VideoCollectionEntity getEntity(int position){
        // The cast means the data list must hold only VideoCollectionEntity objects.
        return (VideoCollectionEntity) super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        // View type 1 is the load-more footer after the last item
        if (position == ((List) data).size()){
            return 1;
        }else{
            return super.getItemViewType(position);
        }
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    public BaseViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        // Each footer created replaces loadMoreHolder, so only the latest footer holder receives
        // later state changes.
        if (viewType == 1) {
            View loadmoreView = mLayoutInflater.inflate(R.layout.collection_horizontal_loadmore,
                    parent, false);
            loadMoreHolder = new CollectionHorizontalLoadMoreViewHolder(context, loadmoreView);
            return loadMoreHolder;
        } else {
            // Item views use the adapter itself as their click listener, so clicks go to the
            // adapter's onClick.
            View videoView = mInflater.inflate(R.layout.collection_horizontal_list_item,
                    parent, false);
            videoView.setOnClickListener(this);
            return new CollectionHorizontalItemViewHolder(context, videoView);
        }

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        if (holder != null) {
            // The vid is set before super.bindItem, so the holder already has the current vid when
            // its bind code runs.
            if (holder instanceof CollectionHorizontalItemViewHolder) {
                ((CollectionHorizontalItemViewHolder) holder).setPlayingVid(playingVid);
            }
        }
        super.bindItem(holder, position);
    }

    /**
     * State 1 shows the footer's loading layout; skin colors are applied first.
     */
    public void showLoading() {
        if (loadMoreHolder != null) {
            loadMoreHolder.applySkin();
            loadMoreHolder.setState(1);
        }
    }

    /**
     * State 2 shows the footer's no-more layout.
     */
    public void showNoMore() {
        if (loadMoreHolder != null) {
            loadMoreHolder.applySkin();
            loadMoreHolder.setState(2);
        }
    }

    @Override
    public void onViewDetachedFromWindow(RecyclerView.ViewHolder holder) {
        releaseHolder((BaseViewHolder) holder);
    }

    /**
     * Detached item holders leave the EventBus, so holders off screen stop changing their views on
     * play-state events.
     */
    public void releaseHolder(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        if(holder instanceof CollectionHorizontalItemViewHolder){
            ((CollectionHorizontalItemViewHolder)holder).unregisterBus();
        }
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        attachHolder((BaseViewHolder) holder);
    }

    /**
     * Item holders register again on attach; the guard in registerBus makes repeated attaches
     * harmless.
     */
    public void attachHolder(BaseViewHolder holder) {
        super.onViewAttachedToWindow(holder);
        if(holder instanceof CollectionHorizontalItemViewHolder){
            ((CollectionHorizontalItemViewHolder)holder).registerBus();
        }
    }

}
