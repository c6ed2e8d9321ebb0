/*
 * Holds feed entity lists keyed by a string id in one shared, lazily created instance. The list
 * for an id grows by appending and is dropped with removeList.
 */
package com.baidu.haokan.app.feature.video.detail.uiutils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DetailDataCache {

    public HashMap<String, ArrayList<FeedEntity>> cacheMap = new HashMap<>();


    public static DetailDataCache getInstance() {
        return InstanceHolder.getInstance();
    }

    public ArrayList<FeedEntity> getList(String chid) {
        if (cacheMap == null || cacheMap.size() == 0) {
            return new ArrayList<FeedEntity>();

        }
        if (cacheMap.containsKey(chid)) {
            // Returns the stored list itself, so a caller's changes alter the cache. An unknown id
            // gets a new empty list that is not stored.
            return cacheMap.get(chid);
        } else
        return new ArrayList<>();
    }

    public void putList(String chid, List<FeedEntity> list) {
        if (TextUtils.isEmpty(chid) || list==null||list.size()==0)
            return;

        if (cacheMap == null) {
            cacheMap=new HashMap<>();
        }
        // Appends to any list already cached for this id, so two calls with 3 items each leave 6.
        ArrayList<FeedEntity> vlist = cacheMap.get(chid);
        if (vlist == null) {
            vlist=new ArrayList<>();
        }
        vlist.addAll(list);
        cacheMap.put(chid, vlist);

    }

    public void removeList(String chid) {
        if (TextUtils.isEmpty(chid))
            return;
        if (cacheMap != null && cacheMap.size() != 0) {
           cacheMap.remove(chid);
        }
    }


    /**
     * The holder class, and so the instance, is created on the first getInstance call.
     */
    private static class InstanceHolder {
        public static final DetailDataCache INSTANCE = new DetailDataCache();

        public static DetailDataCache getInstance() {
            return INSTANCE;
        }

    }
}
