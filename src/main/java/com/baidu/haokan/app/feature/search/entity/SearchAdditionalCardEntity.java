/*
 * Builds a search-result side card from one JSON object by copying eight string fields from
 * snake_case keys. Parsing never touches logShowed, so it stays false until other code sets it.
 */
package com.baidu.haokan.app.feature.search.entity;

import org.json.JSONObject;

public class SearchAdditionalCardEntity {

    public String title;
    public String typeName;
    public String logType;
    public String tplName;
    public String scheme;
    public String xcxScheme;
    public String coverImageUrl;
    public String cmd;
    public boolean logShowed = false;

    /**
     * Never returns null. A null json gives an entity whose string fields are all null, while a
     * present json turns each missing key into an empty string.
     */
    public static SearchAdditionalCardEntity parse(JSONObject json) {
        SearchAdditionalCardEntity entity = new SearchAdditionalCardEntity();
        if (json != null) {
            entity.title = json.optString("title");
            entity.typeName = json.optString("type_name");
            entity.logType = json.optString("log_type");
            entity.tplName = json.optString("tpl_name");
            entity.coverImageUrl = json.optString("cover_image_url");
            entity.cmd = json.optString("cmd");
            entity.scheme = json.optString("scheme");
            entity.xcxScheme = json.optString("xcx_scheme");
        }
        return entity;
    }
}
