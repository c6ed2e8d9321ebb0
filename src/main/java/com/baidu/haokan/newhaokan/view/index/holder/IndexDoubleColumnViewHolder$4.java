package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

/**
 * Click listener for the right author name. It opens the same author page as the right icon, for item 1.
 */
public class IndexDoubleColumnViewHolder$4 implements View.OnClickListener {
    public IndexDoubleColumnViewHolder viewHolder;

    public IndexDoubleColumnViewHolder$4(IndexDoubleColumnViewHolder indexDoubleColumnViewHolder) {
        this.viewHolder = indexDoubleColumnViewHolder;
    }

    @Override
    public void onClick(View v) {
        if (IndexDoubleColumnViewHolder.isItemClickable(this.viewHolder, 1)) {
            IndexDoubleColumnViewHolder.openAuthorPage(this.viewHolder, 1);
        }
    }
}
