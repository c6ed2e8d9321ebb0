package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

/**
 * Click listener for the right more button. It opens the share panel of item 1.
 */
public class IndexDoubleColumnViewHolder$6 implements View.OnClickListener {
    public IndexDoubleColumnViewHolder viewHolder;

    public IndexDoubleColumnViewHolder$6(IndexDoubleColumnViewHolder indexDoubleColumnViewHolder) {
        this.viewHolder = indexDoubleColumnViewHolder;
    }

    @Override
    public void onClick(View v) {
        IndexDoubleColumnViewHolder.showShareMenu(this.viewHolder, v, 1);
    }
}
