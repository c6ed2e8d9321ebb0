package com.baidu.haokan.newhaokan.view.index.holder;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.share.ShareManager;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

/**
 * Share panel listener of item i (0 left, 1 right): the platform chosen for that item's video is
 * logged under the row's tab and tag, from the "more_zone" panel.
 */
public class IndexDoubleColumnViewHolder$9 implements ShareManager.ShareTypeListener {
    public IndexDoubleColumnViewHolder viewHolder;
    public int index;

    public IndexDoubleColumnViewHolder$9(IndexDoubleColumnViewHolder indexDoubleColumnViewHolder, int index) {
        this.viewHolder = indexDoubleColumnViewHolder;
        this.index = index;
    }

    @Override
    public void onShareSelected(int type) {
        if (viewHolder.entity == null || viewHolder.entity.datas == null || viewHolder.entity.datas.length <= index
                || viewHolder.entity.datas[index] == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>("vid", viewHolder.entity.datas[index].vid));
        params.add(new AbstractMap.SimpleEntry<>("type", String.valueOf(type)));
        params.add(new AbstractMap.SimpleEntry<>("loc", "more_zone"));
        KPILog.sendRealClickLog("share_click", "shareto", viewHolder.entity.mTab, viewHolder.entity.tag, params);
    }
}
