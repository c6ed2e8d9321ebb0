/*
 * Fills a TV-series search card on the shared long-video view holder and adds series-specific KPI
 * logs around the base provider's hooks. bindLongVideoEntity lets the base class bind the common
 * fields first. It then shows the update text, the actors and the episode strip, all taken from
 * the entity's first shown resource. Taps on an episode come back through a TvSelectionListener to
 * onSelectionClick. The click hooks send their log before calling the base method, while
 * logDisplay calls the base method first; every log carries the LONGVIDEOTV template name as its
 * type.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.search.TypeResult;
import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.app.feature.search.entity.SearchTVEntity;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 电视剧视图模式
 */
public class TvLongVideoProvider extends BaseLongVideoProvider<SearchTVEntity> {

    public TvLongVideoProvider(PlaybackChangeListener changeListener) {
        super(changeListener);
    }

    @Override
    public void bindLongVideoEntity(SearchLongVideoViewHolder holder,
            SearchTVEntity entity, int position, List<Object> payloads) {
        // Runs first, so the settings below are the last word on the release time, digest and
        // selection views.
        super.bindLongVideoEntity(holder, entity, position, payloads);

        // Read once and shared by the update text and the episode strip; when it is null the
        // release time is hidden and no episodes are bound.
        SearchSiteEntity firstShowResource = entity.firstShowResource;
        if(firstShowResource != null && !TextUtils.isEmpty(firstShowResource.update)) {
            holder.releaseTimeView.setText(firstShowResource.update);
            holder.releaseTimeView.setVisibility(View.VISIBLE);
        }
        else {
            holder.releaseTimeView.setVisibility(View.GONE);
        }

        // 主演
        if(!TextUtils.isEmpty(entity.actors)) {
            holder.digestView.setText(entity.actors);
            holder.digestView.setVisibility(View.VISIBLE);
        }
        else {
            holder.digestView.setVisibility(View.GONE);
        }

        // 选集
        if(firstShowResource != null && firstShowResource.episodes.size() > 0) {
            holder.selectionView.setVisibility(View.VISIBLE);
            holder.selectionView.bindSelections(0, firstShowResource.episodes,
                    new TvSelectionListener(this));
        }
    }

    @Override
    public void onSelectionClick(SearchSiteEntity.SearchSiteEpisode episode) {
        // The click is logged before the base handling runs.
        List<Map.Entry<String, String>> params = new ArrayList<>();
        params.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
        params.add(new AbstractMap.SimpleEntry<>("type",
                TypeResult.LONGVIDEOTV.toTplName()));
        KPILog.sendClickLog("special_card_drama", "",
                "searchresults", "zonghe", params);

        super.onSelectionClick(episode);
    }

    @Override
    public void openResource(SearchSiteEntity entity, boolean fromWatchBtn) {
        // The event name separates the watch button (special_card_watch) from other opens
        // (special_card); both send the same two params.
        if(fromWatchBtn) {
            List<Map.Entry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
            params.add(new AbstractMap.SimpleEntry<>("type",
                    TypeResult.LONGVIDEOTV.toTplName()));
            KPILog.sendClickLog("special_card_watch", "",
                    "searchresults", "zonghe", params);
        }
        else {
            List<Map.Entry<String, String>> params = new ArrayList<>();
            params.add(new AbstractMap.SimpleEntry<>("videotype", "long_video"));
            params.add(new AbstractMap.SimpleEntry<>("type",
                    TypeResult.LONGVIDEOTV.toTplName()));
            KPILog.sendClickLog("special_card", "",
                    "searchresults", "zonghe", params);
        }
        super.openResource(entity, fromWatchBtn);
    }

    @Override
    public void logDisplay(SearchTVEntity entity) {
        super.logDisplay(entity);

        // 视频卡片展示埋点
        JSONObject jsonObject = new JSONObject();
        // JSONObject.put declares a checked JSONException; if it is thrown, the display log is
        // still sent with an empty object.
        try {
            jsonObject.put("type", TypeResult.LONGVIDEOTV.toTplName());
        } catch (Exception e) {
        }
        KPILog.sendDisplayLog("long_video", "special_card",
                "searchresults", "zonghe", jsonObject);
    }
}
