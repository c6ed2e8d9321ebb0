/*
 * Feeds a RecyclerView with one FaceInfo row per list entry and no header, each built as a
 * FaceInfoViewHolder. The isFullScreen flag is passed to each holder when it is created and pushed
 * again on every bind, so holders made before setFullScreen still follow the new mode once they
 * are rebound. The rest of the binding is left to the base adapter.
 */
package com.baidu.haokan.app.hkvideoplayer.facerecognize.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.hkvideoplayer.facerecognize.model.FaceInfo;
import com.baidu.haokan.app.hkvideoplayer.facerecognize.viewholder.FaceInfoViewHolder;
import com.baidu.haokan.widget.recyclerview.BaseRecyclerViewAdapter;
import com.baidu.haokan.widget.recyclerview.BaseViewHolder;
import com.lorvidor.elvetor.R;

import java.util.List;

public class FaceRecognizePersonListAdapter extends BaseRecyclerViewAdapter {
    public boolean isFullScreen;

    @Override
    public Object getItem(int position) {
        return getFaceInfo(position);
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        bindItem((BaseViewHolder) holder, position);
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        return buildViewHolder(parent, viewType);
    }

    public FaceRecognizePersonListAdapter(Context context, List<FaceInfo> list) {
        super(context, list);
    }

    /**
     * Only stores the flag; rows already on screen change only when they are next bound.
     */
    public void setFullScreen(boolean fullScreen) {
        this.isFullScreen = fullScreen;
    }

    /**
     * Position maps straight to the data index, as this list has no header.
     */
    public FaceInfo getFaceInfo(int position) {
        return ((List<FaceInfo>) data).get(position);
    }

    public BaseViewHolder buildViewHolder(ViewGroup parent, int viewType) {
        View itemView = mInflater.inflate(R.layout.item_recognized_person_list, parent, false);
        // Every row registers the adapter as its click listener.
        itemView.setOnClickListener(this);

        return new FaceInfoViewHolder(context, itemView, isFullScreen);
    }

    @Override
    public void bindItem(BaseViewHolder holder, int position) {
        // Reapply the flag on each bind, because a recycled holder may have been created under the
        // other mode.
        if (holder instanceof FaceInfoViewHolder) {
            ((FaceInfoViewHolder) holder).setFullScreen(isFullScreen);
        }
        super.bindItem(holder, position);
    }

    @Override
    public int getItemCount() {
        // Null data counts as zero rows.
        return data == null ? 0 : ((List<FaceInfo>)data).size();
    }
}
