package com.baidu.haokan.app.feature.video;

import org.json.JSONObject;

/**
 * The column information of a feed video ("displaytype_exinfo"), kept as the server sent it.
 */
public class ColumnVideoInfoEntity {
    public JSONObject exInfo;

    public static void parseColumnInfo(ColumnVideoInfoEntity entity, JSONObject json) {
        if (entity != null) {
            entity.exInfo = json;
        }
    }
}
