/*
 * Shows a list of short videos in a `RecyclerView`, using one layout and one holder type for every
 * row. It keeps its own copy of the list. On each bind it pushes the current callback and
 * `selectedPosition` into the holder.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v4;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.index.holder.VideoStateListener;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class IndexShortVideoRecommendAdapterBigV4 extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    /**
     * Filled with `addAll`, so later changes to the caller's list do not reach this adapter.
     */
    public List<VideoEntity> mData = new ArrayList<VideoEntity>();
    public Context mContext;
    public VideoStateListener callback;
    public int selectedPosition;



    public IndexShortVideoRecommendAdapterBigV4(Context context, List<VideoEntity> data) {
        this.mContext = context;
        if (data != null) {
            mData.addAll(data);
        }
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.index_view_short_video_item_start_v4,
                parent, false);
        // The holder gets `mContext` from the constructor, not the parent's context.
        return new IndexShortRecommendViewHolderStartV4(mContext, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof IndexShortRecommendViewHolderStartV4) {
            IndexShortRecommendViewHolderStartV4 viewHolder = (IndexShortRecommendViewHolderStartV4) holder;
            viewHolder.setCallback(callback);
            // `selectedPosition` is read at bind time, and its setter does not notify, so a change
            // reaches rows only when they are rebound.
            viewHolder.bind(mData.get(position), position, selectedPosition);
        }
    }

    @Override
    public int getItemCount() {
        return mData.size();
    }

    public void setSelectedPosition(int selectedPosition) {
        this.selectedPosition = selectedPosition;
    }


    public void setCallback(VideoStateListener callback) {
        this.callback = callback;
    }

    public void setData(List<VideoEntity> data) {
        // A null or empty list is ignored, so the old rows, including any placeholders, stay.
        if (data == null || data.size() == 0) {
            return;
        }
        mData.clear();
        mData.addAll(data);
        notifyDataSetChanged();
    }

    public void resetData(){
        mData.clear();
        // Fills in six null entries, which the holder draws as non-clickable background
        // placeholders.
        for (int i = 0; i<6; i++){
            mData.add(null);
        }
        notifyDataSetChanged();
    }
}
