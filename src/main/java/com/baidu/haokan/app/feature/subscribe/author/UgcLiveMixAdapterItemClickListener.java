package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.live.model.LiveRoomInfo;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

/**
 * Holder click listener that forwards each click, with the adapter and room captured at
 * construction, to UgcLiveMixAdapter.onItemClicked.
 */
public final class UgcLiveMixAdapterItemClickListener implements BaseViewHolder.OnHolderClickListener {
    public final LiveRoomInfo liveRoomInfo;
    public final UgcLiveMixAdapter adapter;

    public UgcLiveMixAdapterItemClickListener(UgcLiveMixAdapter adapter, LiveRoomInfo liveRoomInfo) {
        this.adapter = adapter;
        this.liveRoomInfo = liveRoomInfo;
    }

    @Override
    public final void onItemClick(BaseViewHolder holder) {
        adapter.onItemClicked(liveRoomInfo, holder);
    }
}
