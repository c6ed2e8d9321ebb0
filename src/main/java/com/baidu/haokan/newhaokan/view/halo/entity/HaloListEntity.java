package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/**
 * A page of halos as the half-screen halo list pages them: the id and type of each, whether more
 * follow, and how many there are in all.
 */
public class HaloListEntity implements Serializable {
    private static final long serialVersionUID = 1L;

    public List<HaloTransEntity> data = new ArrayList<>();
    public boolean hasMore;
    public int count;

    /** What a page of the list needs to load one halo. */
    public static class HaloTransEntity implements Serializable {
        private static final long serialVersionUID = 1L;

        public String haloId;
        public int haloType;

        public HaloTransEntity(String haloId, int haloType) {
            this.haloId = haloId;
            this.haloType = haloType;
        }
    }

    /**
     * Reads {"has_more", "count", "list": [{"halo_info": {"halo_id", "halo_type"}} or
     * {"halo_id", "halo_type"}]}. A null object gives an empty list.
     */
    public static HaloListEntity parseHaloListData(JSONObject json) {
        HaloListEntity entity = new HaloListEntity();
        if (json == null) {
            return entity;
        }
        entity.hasMore = json.optInt("has_more") == 1 || json.optBoolean("has_more");
        entity.count = json.optInt("count");
        JSONArray list = json.optJSONArray("list");
        if (list != null) {
            for (int i = 0; i < list.length(); i++) {
                JSONObject item = list.optJSONObject(i);
                if (item == null) {
                    continue;
                }
                JSONObject info = item.optJSONObject("halo_info");
                if (info == null) {
                    info = item;
                }
                String haloId = info.optString("halo_id");
                if (haloId.length() > 0) {
                    entity.data.add(new HaloTransEntity(haloId, info.optInt("halo_type")));
                }
            }
        }
        return entity;
    }
}
