/*
 * Base model for a halo item, holding its type plus user, author, halo and prize details read from
 * one JSON object. Subclasses fix the type through the constructor and hand parsing back to this
 * class.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import org.json.JSONObject;

public class HaloEntity {

    public HaloType haloType;
    public HaloAuthorInfoEntity userInfo;
    public HaloAuthorInfoEntity authorInfo;
    public String mLoc;
    /**
     * 奖品
     */
    public PrizeInfo prizeInfo;
    public String aud;

    public HaloInfoEntity haloInfoEntity;

    public HaloEntity(HaloType tp) {
        haloType = tp;
    }

    public HaloType getHaloType() {
        return haloType;
    }

    /**
     * A null object is ignored. Each sub-object is parsed only when its key exists, so absent keys
     * keep whatever the fields held before. Parsing twice merges the results. mLoc and aud are not
     * touched.
     */
    public void parseJson(JSONObject obj) {
        if (obj == null) {
            return;
        }
        if (obj.has("user_info")) {
            userInfo = HaloAuthorInfoEntity.parseJson(obj.optJSONObject("user_info"));
        }
        if (obj.has("author_info")) {
            authorInfo = HaloAuthorInfoEntity.parseJson(obj.optJSONObject("author_info"));
        }
        if (obj.has("halo_info")) {
            haloInfoEntity = HaloInfoEntity.parseJson(obj.optJSONObject("halo_info"));
        }
        if (obj.has("prize_info")) {
            prizeInfo = PrizeInfo.fromJson(obj.optJSONObject("prize_info"));
        }
    }
}
