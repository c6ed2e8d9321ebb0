/*
 * Adapter for video hall cards backed by a list of channel entities, with a single card layout and
 * no footer row.
 */
package com.baidu.haokan.app.feature.videohall.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.videohall.entity.VideoHallChannelEntity;
import com.baidu.haokan.app.feature.videohall.viewholder.VideoHallCardHolder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.lorvidor.elvetor.R;

import java.util.List;

public class VideoHallCardAdapter extends BaseRecyclerViewAdapter {

    public VideoHallCardAdapter(Context context, List<VideoHallChannelEntity> data) {
        super(context, data);
    }

    @Override
    public Object getItem(int position) {
        return getChannelItem(position);
    }

    /**
     * Returns null instead of throwing when data is null or the position is at or past the list
     * end.
     */
    public VideoHallChannelEntity getChannelItem(int position) {
        if (data != null && position < ((List) data).size()) {
            return (VideoHallChannelEntity) ((List)data).get(position);
        }
        return null;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createCardHolder(parent, viewType);
    }

    public VideoHallCardHolder createCardHolder(ViewGroup parent, int viewType) {
        // Every view type inflates the same card layout.
        View view = mInflater.inflate(R.layout.video_hall_item_holder, parent, false);
        return new VideoHallCardHolder(view);
    }

    @Override
    public int getItemCount() {
        // A null list counts as empty, so nothing is shown.
        return this.data == null ? 0 : ((List)this.data).size();
    }

}
