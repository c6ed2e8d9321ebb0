package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

/**
 * The head row of a short video's recommendation list: a fixed header above the recommended videos;
 * it is bound to no data.
 */
public class IndexShortRecommendHeadViewHolder extends RecyclerView.ViewHolder {

    public IndexShortRecommendHeadViewHolder(View itemView) {
        super(itemView);
    }
}
