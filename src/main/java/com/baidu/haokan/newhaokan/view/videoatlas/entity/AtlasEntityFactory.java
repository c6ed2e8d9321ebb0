/*
 * Picks the Gson target class for one atlas item from its template name, by serializing the
 * JSONObject to a string and parsing that string.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.baidu.haokan.net.GsonUtil;

import org.json.JSONObject;

public class AtlasEntityFactory {

    public static AtlasBaseEntity parseEntity(JSONObject obj, String template) {
        // The template must be non-null, because a switch on a null String throws
        // NullPointerException.
        switch (template) {
            case "baike_big_card":
                return GsonUtil.fromJson(obj.toString(), BKBigCardEntity.class);
            case "news_big_card":
                return GsonUtil.fromJson(obj.toString(), NewsBigCardEntity.class);
            case "news_3pic":
                return GsonUtil.fromJson(obj.toString(), NewsTrebleImgEntity.class);
            case "news_1pic":
                return GsonUtil.fromJson(obj.toString(), NewsSingleImgEntity.class);
            case "news_text":
                return GsonUtil.fromJson(obj.toString(), NewsTextEntity.class);
            case "news_top_card":
            // Top and ordinary cards share NewsPreambleEntity, and only the adapter tells them
            // apart by template.
            case "news_ordinary_card":
                return GsonUtil.fromJson(obj.toString(), NewsPreambleEntity.class);
            // Unknown templates yield null instead of an entity.
            default:
                return null;
        }
    }
}
