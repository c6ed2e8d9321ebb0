/*
 * Adapter for the dark horizontal collection strip; it keeps its own list of videos and creates a
 * CollectionItemViewHolder for each card from one fixed layout. Each bind hands the holder the
 * click listener and collection index currently stored on the adapter, so changing either one
 * affects only cards bound afterwards. setData replaces the list and notifies the RecyclerView,
 * while init puts in two null placeholders and sends no notification.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.lorvidor.elvetor.R;

import java.util.ArrayList;
import java.util.List;

public class CollectionScrollAdapter extends RecyclerView.Adapter {

    public Context mContext;
    /**
     * Entries are copied into this adapter-owned list, so later changes to the caller's list show
     * up only through setData.
     */
    public ArrayList<VideoEntity> videoList = new ArrayList<>();
    public int collectionIndex;
    public CollectionItemClickListener clickListener;
    
    public CollectionScrollAdapter(Context context, ArrayList<VideoEntity> videos) {
        this.mContext = context;
        videoList.clear();
        videoList.addAll(videos);
        notifyDataSetChanged();
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.collection_horizonal_immersive_item, parent, false);
        return new CollectionItemViewHolder(mContext, view);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        if (holder instanceof CollectionItemViewHolder) {
            ((CollectionItemViewHolder) holder).setClickListener(clickListener);
            ((CollectionItemViewHolder) holder).bind(videoList.get(position), position, videoList, collectionIndex);
        }
    }

    @Override
    public int getItemCount() {
        return videoList.size();
    }
    
    /**
     * The two null entries make two placeholder cards, because bind stops after showing the
     * placeholder cover when its slot is null. No change notification is sent here.
     */
    public void init() {
        videoList.clear();
        videoList.add(null);
        videoList.add(null);
    }
    
    public void setData(List<VideoEntity> list) {
        videoList.clear();
        if (list != null) {
            videoList.addAll(list);
        }
        notifyDataSetChanged();
    }

    public void setCollectionIndex(int index) {
        this.collectionIndex = index;
    }

    /**
     * Returns null for any index outside 0 to size minus one, and also for placeholder slots. For
     * example, getItem(2) on a two-item list gives null instead of throwing.
     */
    public VideoEntity getItem(int index) {
        if (index >= 0 && index < getItemCount()) {
            return videoList.get(index);
        }
        return null;
    }
    
    public void setClickListener(CollectionItemClickListener listener) {
        this.clickListener = listener;
    }
}
