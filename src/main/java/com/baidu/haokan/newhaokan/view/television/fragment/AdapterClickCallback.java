package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.listener.ItemBinder;
import com.baidu.haokan.newhaokan.view.television.holder.TelevisionShowHolder;

/**
 * A tap on a row of the television channel: on the television row it opens the live picture of
 * the channel being shown.
 */
public class AdapterClickCallback implements ItemBinder {

    private final TelevisionChannelAct channelAct;

    public AdapterClickCallback(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public void onBind(BaseViewHolder holder, Object item, int position) {
        if (holder instanceof TelevisionShowHolder) {
            channelAct.openLivePicture();
        }
    }
}
