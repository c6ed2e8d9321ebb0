package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

/**
 * Click listener for the left more button. It opens the share panel of item 0.
 */
public class IndexDoubleColumnViewHolder$5 implements View.OnClickListener {
    public IndexDoubleColumnViewHolder viewHolder;

    public IndexDoubleColumnViewHolder$5(IndexDoubleColumnViewHolder indexDoubleColumnViewHolder) {
        this.viewHolder = indexDoubleColumnViewHolder;
    }

    @Override
    public void onClick(View v) {
        IndexDoubleColumnViewHolder.showShareMenu(this.viewHolder, v, 0);
    }
}
