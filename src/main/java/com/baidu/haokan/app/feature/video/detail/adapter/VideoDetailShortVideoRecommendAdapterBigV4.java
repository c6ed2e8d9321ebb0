/*
 * Supplies a RecyclerView with recommended short-video rows, all drawn by one start-style holder
 * type from a single layout. The adapter keeps its own list of video entries; the constructor,
 * setData and init replace its contents and then call notifyDataSetChanged. The listener, current
 * position and detail view holder are only stored by their setters and handed to each holder when
 * it binds, so they should be set before rows bind, or the adapter notified again afterwards.
 */
package com.baidu.haokan.app.feature.video.detail.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.video.detail.holder.VideoDetailShortRecommendViewHolderStartV4;
import com.baidu.haokan.app.feature.video.detail.holder.VideoDetailShortVideoViewHolderV4;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class VideoDetailShortVideoRecommendAdapterBigV4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    public Context context;
    /**
     * The adapter's own list: callers' lists are copied into it, so later changes to a caller's
     * list don't show here until setData is called again.
     */
    public List<VideoEntity> items = new ArrayList<>();
    public VideoStateListener holderCallback;
    /**
     * Not a row index of this adapter alone: it is passed to every holder at bind time, and
     * changing it does not rebind rows that are already shown.
     */
    public int currentPosition;
    public VideoDetailShortVideoViewHolderV4 detailViewHolder;

    public VideoDetailShortVideoRecommendAdapterBigV4(Context context, List<VideoEntity> videoList) {
        super();
        this.context = context;
        items.clear();
        if (videoList != null) {
            items.addAll(videoList);
        }

        notifyDataSetChanged();
    }

    /**
     * Returns this so the setters can be chained after the constructor.
     */
    public VideoDetailShortVideoRecommendAdapterBigV4 setCurrentPosition(int currentPosition) {
        this.currentPosition = currentPosition;
        return this;
    }

    public VideoDetailShortVideoRecommendAdapterBigV4 setVid(String vid) {
        this.vid = vid;
        return this;
    }

    @Override
    public void onViewAttachedToWindow(RecyclerView.ViewHolder holder) {
        super.onViewAttachedToWindow(holder);

        if (holder != null) {
            holder.getAdapterPosition();
        }
    }

    public String vid;

    public VideoDetailShortVideoRecommendAdapterBigV4 setHolderCallback(VideoStateListener holderCallback) {
        this.holderCallback = holderCallback;
        return this;
    }

    public void setData(List<VideoEntity> videoList) {
        // A null or empty list is ignored, so the rows already shown stay in place rather than
        // being cleared.
        if (videoList == null || videoList.size() == 0) {
            return;
        }

        items.clear();
        if (videoList != null) {
            items.addAll(videoList);
        }

        notifyDataSetChanged();
    }

    @Override
    public int getItemViewType(int position) {
        // The default type is 0 for every row, so onCreateViewHolder only ever receives one view
        // type.
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {

        View v = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item_start_v4,
                parent, false);
        // Built with the adapter's stored context, not parent.getContext(), which is used only for
        // inflating.
        VideoDetailShortRecommendViewHolderStartV4 holder = new VideoDetailShortRecommendViewHolderStartV4(context, v);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Every holder comes from onCreateViewHolder and is of this type, so this branch runs on
        // each bind.
        if (holder instanceof VideoDetailShortRecommendViewHolderStartV4) {
            VideoDetailShortRecommendViewHolderStartV4 myholder = (VideoDetailShortRecommendViewHolderStartV4) holder;
            myholder.setListener(holderCallback);
            // Hands over the whole list and the shared state, so the holder can see neighbouring
            // items and the detail holder, not just its own entry.
            myholder.bindItem(items.get(position), position, items, currentPosition, detailViewHolder);
        }
    }

    @Override
    public int getItemCount() {

        return items.size();
    }

    /**
     * Fills the list with six null entries, so getItemCount returns 6 and each bound holder
     * receives a null item until setData is called with real data.
     */
    public void init() {
        items.clear();
        items.add(null);
        items.add(null);
        items.add(null);

        items.add(null);
        items.add(null);
        items.add(null);
        notifyDataSetChanged();
    }

    public void setDetailViewHolder(VideoDetailShortVideoViewHolderV4 detailViewHolder) {
        this.detailViewHolder = detailViewHolder;
    }
}
