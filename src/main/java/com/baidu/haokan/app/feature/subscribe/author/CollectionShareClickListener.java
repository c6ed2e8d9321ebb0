/*
 * Opens the share panel for a collection row, using the adapter's context and the share data of
 * the entity the holder holds at tap time.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

import com.baidu.haokan.external.share.ShareManager;

public class CollectionShareClickListener implements View.OnClickListener {
    private final UgcCollectionRecyclerViewAdapter.CollectionItemViewHolder holder;

    public CollectionShareClickListener(UgcCollectionRecyclerViewAdapter.CollectionItemViewHolder holder) {
        this.holder = holder;
    }

    @Override
    public void onClick(View v) {
        ShareManager.show(UgcCollectionRecyclerViewAdapter.getContext(holder.getAdapter()), holder.entity.shareEntity);
    }
}
