/*
 * Scroll listener for the holder's side list that sends one package click log when the user starts
 * dragging. The log is sent only if the holder has an entity and RelatedCache.markSeen returns
 * true for its vid and tag. The log carries the vid, a fixed "mv" type and a "relate" flag.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.newhaokan.logic.feed.RelatedCache;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

public class MiniScrollListener extends RecyclerView.OnScrollListener {
    public final ImmersiveMiniRecommendHolderToPlayer holder;

    public MiniScrollListener(ImmersiveMiniRecommendHolderToPlayer holder) {
        this.holder = holder;
    }


    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);
        // Only the move into the dragging state counts; settling and idle changes send nothing.
        if (newState == RecyclerView.SCROLL_STATE_DRAGGING) {
            // 上报数据
            if (holder.videoEntity != null
                    && RelatedCache.getInstance().markSeen(holder.videoEntity.vid, holder.videoEntity.tag)) {
                // The params go as key/value pairs for the "sideslip_card" log, with the holder's
                // tab and tag alongside.
                List<AbstractMap.SimpleEntry<String, String>> params = new ArrayList<>(2);
                params.add(new AbstractMap.SimpleEntry<>("vid", holder.videoEntity.vid));
                params.add(new AbstractMap.SimpleEntry<>("videotype", "mv"));
                params.add(new AbstractMap.SimpleEntry<>("relate", "1"));
                KPILog.sendPackageClickLog("click", "sideslip_card", "", holder.videoEntity.mTab,
                        holder.videoEntity.tag, params);
            }
        }
    }
}
