/*
 * Wraps a VideoCollectionHeaderView as a list row; the constructor casts itemView, so it must be
 * given that view.
 */
package com.baidu.haokan.app.feature.video.collection;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

public class VideoCollectionHeaderViewHolder extends RecyclerView.ViewHolder {
    public VideoCollectionHeaderView headerView;

    public VideoCollectionHeaderViewHolder(View itemView) {
        super(itemView);
        headerView = (VideoCollectionHeaderView) itemView;
    }
}
