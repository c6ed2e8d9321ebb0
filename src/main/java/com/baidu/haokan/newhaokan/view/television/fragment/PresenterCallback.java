package com.baidu.haokan.newhaokan.view.television.fragment;

import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.television.uiutils.TelevisionUtils;

/**
 * Gives the page's play helper the scroll offset of a row, so the helper's own scrolls apply the
 * same top-bar correction as the page's (as the index pages hand their OffsetCalculator).
 */
public class PresenterCallback implements TelevisionUtils.ItemOffsetProvider {

    private final TelevisionChannelAct channelAct;

    public PresenterCallback(TelevisionChannelAct channelAct) {
        this.channelAct = channelAct;
    }

    @Override
    public int getItemOffset(BaseViewHolder holder) {
        return channelAct.computeScrollOffset(holder);
    }
}
