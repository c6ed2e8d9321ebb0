package com.baidu.haokan.app.feature.land;

import android.content.Context;

import com.baidu.haokan.app.entity.BaseEntity;
import com.baidu.haokan.app.feature.minivideo.index.cache.MiniVideoLoader;
import com.baidu.haokan.app.feature.minivideo.index.entity.MiniVideoEntity;
import com.baidu.haokan.app.feature.minivideo.index.entity.RefreshState;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

/**
 * Paged source of a mini video page opened on one video that has more to follow (index, search,
 * own works, history...): the opener's items first, then the pages of the mini video feed that
 * follow the seed video (the mini API's "feed" request with the seed vid, answered like the
 * feed: "results", and "has_more").
 */
public class CacheManager extends MiniVideoLoader implements PagedSource {
    public String seedVid;
    public ArrayList<BaseEntity> items = new ArrayList<>();
    public ArrayList<DataChangeListener> listeners = new ArrayList<>();
    public boolean hasMore = true;
    public int loadedPages = 0;

    public CacheManager(Context context, String seedVid) {
        super(context);
        this.seedVid = seedVid;
    }

    @Override
    public boolean hasMore() {
        return hasMore;
    }

    @Override
    public List<BaseEntity> getItems() {
        return items;
    }

    @Override
    public void addDataChangeListener(DataChangeListener l) {
        if (l != null && !listeners.contains(l)) {
            listeners.add(l);
        }
    }

    @Override
    public void removeDataChangeListener(DataChangeListener l) {
        listeners.remove(l);
    }

    @Override
    public void loadMore() {
        if (isLoading || !hasMore) {
            return;
        }
        isLoading = true;
        request(1001, RefreshState.PULL_UP, "haokan", seedVid, null);
    }

    @Override
    public void buildParams(int requestType, HashMap<String, String> params, RefreshState rtype, String channel, String fromVid) {
        params.put("feed", "vid=" + fromVid + "&refresh_state=" + rtype.toIntValue() + "&pn=" + (loadedPages + 1));
    }

    @Override
    public void onRequestSuccess(int requestType, JSONObject data, String param, String channel) {
        isLoading = false;
        ArrayList<MiniVideoEntity> list = MiniVideoEntity.parseList(data);
        loadedPages++;
        hasMore = data != null && data.optInt("has_more", list.isEmpty() ? 0 : 1) == 1;
        items.addAll(list);
        for (DataChangeListener l : new ArrayList<>(listeners)) {
            l.onDataChanged();
        }
    }

    @Override
    public void onRequestError(int requestType, String errorMsg, int errorNo, String param, String channel) {
        isLoading = false;
    }
}
