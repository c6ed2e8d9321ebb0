/*
 * Fills a variety-show search card on the shared long-video view holder and adds variety-specific
 * KPI logs around the base provider's hooks. After the base binding it shows the first shown
 * resource's update text and episode strip, and it always hides the digest. Taps on an episode
 * come back through a VarietySelectionListener to onSelectionClick. The click hooks log before
 * calling the base method, logDisplay logs after it, and every log carries the LONGVIDEOVARIETY
 * template name as its type.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.search.TypeResult;
import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.app.feature.search.entity.SearchVarietyEntity;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 综艺视图模式
 */
public class VarietyLongVideoProvider extends BaseLongVideoProvider<SearchVarietyEntity> {

    public VarietyLongVideoProvider(PlaybackChangeListener changeListener) {
        super(changeListener);
    }

    @Override
    public void bindLongVideoEntity(SearchLongVideoViewHolder holder,
            SearchVarietyEntity entity, int position, List<Object> payloads) {
        // Runs first, so the visibility choices below override it for these views.
        super.bindLongVideoEntity(holder, entity, position, payloads);

        // When this is null, the release time is hidden and no episodes are bound.
        SearchSiteEntity firstShowResource = entity.firstShowResource;
        if(firstShowResource != null && !TextUtils.isEmpty(firstShowResource.update)) {
            holder.releaseTimeView.setText(firstShowResource.update);
            holder.releaseTimeView.setVisibility(View.VISIBLE);
        }
        else {
            holder.releaseTimeView.setVisibility(View.GONE);
        }

        // 综艺不展示简介
        holder.digestView.setVisibility(View.GONE);

        // 选集
        if(firstShowResource != null && firstShowResource.episodes.size() > 0) {
            holder.selectionView.setVisibility(View.VISIBLE);
            holder.selectionView.bindSelections(1, firstShowResource.episodes,
                    new VarietySelectionListener(this));
        }
    }

    @Override
    public void onSelectionClick(SearchSiteEntity.SearchSiteEpisode episode) {
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
        params.add(new AbstractMap.SimpleEntry<>("type",
                TypeResult.LONGVIDEOVARIETY.toTplName()));
        KPILog.sendClickLog("special_card_drama", "",
                "searchresults", "zonghe", params);

        super.onSelectionClick(episode);
    }

    @Override
    public void openResource(SearchSiteEntity entity, boolean fromWatchBtn) {
        // special_card_watch marks an open from the watch button and special_card marks any other
        // open; the params are the same.
        if(fromWatchBtn) {
            List<Map.Entry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
            params.add(new AbstractMap.SimpleEntry<>("type",
                    TypeResult.LONGVIDEOVARIETY.toTplName()));
            KPILog.sendClickLog("special_card_watch", "",
                    "searchresults", "zonghe", params);
        }
        else {
            List<Map.Entry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
            params.add(new AbstractMap.SimpleEntry<>("type",
                    TypeResult.LONGVIDEOVARIETY.toTplName()));
            KPILog.sendClickLog("special_card", "",
                    "searchresults", "zonghe", params);
        }
        super.openResource(entity, fromWatchBtn);
    }

    @Override
    public void logDisplay(SearchVarietyEntity entity) {
        super.logDisplay(entity);

        // 视频卡片展示埋点
        JSONObject jsonObject = new JSONObject();
        // On a JSONException the display log still goes out, with an empty object.
        try {
            jsonObject.put("type", TypeResult.LONGVIDEOVARIETY.toTplName());
        } catch (Exception e) {
        }
        KPILog.sendDisplayLog("long_video", "special_card",
                "searchresults", "zonghe", jsonObject);
    }
}
