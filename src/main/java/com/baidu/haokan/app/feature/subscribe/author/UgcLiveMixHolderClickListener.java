package com.baidu.haokan.app.feature.subscribe.author;

import android.view.View;

/**
 * Forwards every click of the live card to its holder (UgcLiveMixHolder.notifyItemClick).
 */
public final class UgcLiveMixHolderClickListener implements View.OnClickListener {
    public final UgcLiveMixHolder holder;

    public UgcLiveMixHolderClickListener(UgcLiveMixHolder holder) {
        this.holder = holder;
    }

    @Override
    public final void onClick(View view) {
        holder.notifyItemClick(view);
    }
}
