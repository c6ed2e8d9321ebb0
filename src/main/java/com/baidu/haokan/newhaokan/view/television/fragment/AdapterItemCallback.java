package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;

/**
 * A tap on a row's video scrolls that row into the play position (as the index channel page's
 * holder listener does).
 */
public class AdapterItemCallback implements BaseViewHolder.OnHolderClickListener {

    private final TelevisionChannelAct channelAct;

    public AdapterItemCallback(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void onItemClick(BaseViewHolder holder) {
        channelAct.scrollToHolder(holder);
    }
}
