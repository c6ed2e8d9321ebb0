package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

/**
 * Click listener for the left revoke text: item 0 is no longer marked uninterested and the row is bound again.
 */
public class IndexDoubleColumnViewHolder$7 implements View.OnClickListener {
    public IndexDoubleColumnViewHolder viewHolder;

    public IndexDoubleColumnViewHolder$7(IndexDoubleColumnViewHolder indexDoubleColumnViewHolder) {
        this.viewHolder = indexDoubleColumnViewHolder;
    }

    @Override
    public void onClick(View v) {
        IndexDoubleColumnViewHolder.revokeUninterested(this.viewHolder, 0);
    }
}
