/*
 * Binds movie results, showing the score in the release-time slot and the actors in the digest. It
 * also sends movie-specific click logs before opening a resource and adds a special_card display
 * log.
 */
package com.baidu.haokan.app.feature.search.provider.longvideo;

import android.text.TextUtils;
import android.view.View;

import com.baidu.haokan.app.feature.search.TypeResult;
import com.baidu.haokan.app.feature.search.entity.SearchMovieEntity;
import com.baidu.haokan.app.feature.search.entity.SearchSiteEntity;
import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class SearchMovieProvider extends BaseLongVideoProvider<SearchMovieEntity> {
    public SearchMovieProvider(PlaybackChangeListener listener) {
        super(listener);
    }

    @Override
    public void bindLongVideoEntity(SearchLongVideoViewHolder holder, SearchMovieEntity entity, int position, List<Object> payloads) {
        super.bindLongVideoEntity(holder, entity, position, payloads);
        // Each slot is removed when its text is empty, so a movie with a score but no actors shows
        // only the score line.
        if (!TextUtils.isEmpty(entity.score)) {
            holder.releaseTimeView.setText(entity.score);
            holder.releaseTimeView.setVisibility(View.VISIBLE);
        } else {
            holder.releaseTimeView.setVisibility(View.GONE);
        }
        if (!TextUtils.isEmpty(entity.actors)) {
            holder.digestView.setText(entity.actors);
            holder.digestView.setVisibility(View.VISIBLE);
        } else {
            holder.digestView.setVisibility(View.GONE);
        }
    }

    @Override
    public void openResource(SearchSiteEntity entity, boolean isScheme) {
        // isScheme is true for a play-button tap and false for a row tap. Both logs carry the same
        // videotype and type pairs and differ only in the event name.
        if (isScheme) {
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
            list.add(new AbstractMap.SimpleEntry<String, String>("videotype", "long_video"));
            list.add(new AbstractMap.SimpleEntry<String, String>("type", TypeResult.LONGVIDEOMOVIE.toTplName()));
            KPILog.sendClickLog("special_card_watch", "", "searchresults", "zonghe", list);
        } else {
            List<AbstractMap.SimpleEntry<String, String>> list = new ArrayList<AbstractMap.SimpleEntry<String, String>>();
            list.add(new AbstractMap.SimpleEntry<String, String>("videotype", "long_video"));
            list.add(new AbstractMap.SimpleEntry<String, String>("type", TypeResult.LONGVIDEOMOVIE.toTplName()));
            KPILog.sendClickLog("special_card", "", "searchresults", "zonghe", list);
        }
        // The click log is sent before the base opens the resource.
        super.openResource(entity, isScheme);
    }


    @Override
    public void logDisplay(SearchMovieEntity entity) {
        // super sends the change_playback_btn display log only when a first resource exists, but
        // the special_card log below is always sent. Both run once per entity because of the
        // logShowed guard in the base bind.
        super.logDisplay(entity);
        JSONObject object = new JSONObject();
        try {
            object.put("type", TypeResult.LONGVIDEOMOVIE.toTplName());
        } catch (Exception e) {}
        KPILog.sendDisplayLog("long_video", "special_card", "searchresults", "zonghe", object);
    }
}
