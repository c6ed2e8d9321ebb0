/*
 * Shows a list of VideoEntity rows in a RecyclerView, each inflated from past_video_list_item and
 * drawn by a PastShowsItemViewHolder. The adapter keeps its own row count and a selected-tab
 * string. Both RecyclerView's bind callback and the base class's bindItem hook lead into
 * bindViewHolder, which hands the tab to the holder before the base binding runs.
 */
package com.baidu.haokan.app.feature.video.longdetail;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.widget.recyclerview.BaseGalleryAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class PastShowsListAdapter extends BaseGalleryAdapter<VideoEntity, BaseViewHolder> {
    /**
     * Row count reported to RecyclerView. It starts at 0 and is updated only in onDataChanged, so
     * no rows show until that hook has run; a null list also gives 0.
     */
    public int mSize;
    public String selectedTab;

    public PastShowsListAdapter(Context context, List<VideoEntity> data) {
        super(context, data);
    }

    public void setSelectedTab(String value) {
        this.selectedTab = value;
    }

    public String getSelectedTab() {
        return selectedTab;
    }

    @Override
    public int getItemCount() {
        return mSize;
    }

    @Override
    public void onDataChanged() {
        super.onDataChanged();
        mSize = data == null ? 0 : data.size();
    }

    @Override
    public VideoEntity getItem(int position) {
        return super.getItem(position);
    }

    @Override
    public int getItemViewType(int position) {
        return super.getItemViewType(position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return createItemViewHolder(parent, viewType);
    }

    /**
     * Every viewType gets the same layout and holder type, which the casts in both bind methods
     * rely on. The adapter itself is registered as each row's click listener.
     */
    public PastShowsItemViewHolder createItemViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.past_video_list_item, parent, false);
        itemView.setOnClickListener(this);
        return new PastShowsItemViewHolder(context, itemView);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindViewHolder((PastShowsItemViewHolder) holder, position);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        bindViewHolder((PastShowsItemViewHolder) holder, position);
    }

    /**
     * Calls super.bindItem rather than bindItem, because this class's bindItem leads back here and
     * would recurse. The tab is pushed first so the holder already carries it when the base
     * binding runs. A new setSelectedTab value reaches only rows bound after the change.
     */
    public void bindViewHolder(PastShowsItemViewHolder holder, int position) {
        holder.setSelectedVid(selectedTab);
        super.bindItem(holder, position);
    }
}
