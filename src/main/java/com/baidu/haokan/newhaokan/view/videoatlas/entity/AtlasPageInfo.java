/*
 * Describes an atlas page, read field by field from a JSONObject, and keeps two page-type strings
 * as static fields.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import org.json.JSONObject;

public class AtlasPageInfo {

    public static String NEWS_TYPE = "news";
    public static String BAIKE_TYPE = "baike";

    public String tag;
    public String type;
    public String pageId;
    public String tagId;
    public String entity;

    public AtlasPageInfo() {
    }

    public void parseJson(JSONObject obj) {
        // A null object leaves every field as it was. Missing keys become empty strings through
        // optString rather than null.
        if (obj != null) {
            tag = obj.optString("tag");
            type = obj.optString("page_type");
            pageId = obj.optString("page_id");
            tagId = obj.optString("tag_id");
            entity = obj.optString("entity");
        }
    }
}
