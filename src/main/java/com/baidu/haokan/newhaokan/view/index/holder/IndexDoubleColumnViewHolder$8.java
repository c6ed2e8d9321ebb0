package com.baidu.haokan.newhaokan.view.index.holder;

import android.view.View;

/**
 * Click listener for the right revoke text: item 1 is no longer marked uninterested and the row is bound again.
 */
public class IndexDoubleColumnViewHolder$8 implements View.OnClickListener {
    public IndexDoubleColumnViewHolder viewHolder;

    public IndexDoubleColumnViewHolder$8(IndexDoubleColumnViewHolder indexDoubleColumnViewHolder) {
        this.viewHolder = indexDoubleColumnViewHolder;
    }

    @Override
    public void onClick(View v) {
        IndexDoubleColumnViewHolder.revokeUninterested(this.viewHolder, 1);
    }
}
