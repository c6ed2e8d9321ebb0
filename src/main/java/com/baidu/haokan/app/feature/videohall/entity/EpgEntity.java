/*
 * Holds one programme-guide entry built from JSON. The opt getters turn missing keys into an empty
 * string, false or zero instead of throwing.
 */
package com.baidu.haokan.app.feature.videohall.entity;

import org.json.JSONObject;

public class EpgEntity {

    public String title;
    public boolean living;
    public long start;
    public long end;
    public boolean forbidden;

    public static EpgEntity parseEpg(JSONObject jsonObject) {


        EpgEntity entity = new EpgEntity();

        // The JSON key is "forbid", not the field name.
        entity.forbidden = jsonObject.optBoolean("forbid");
        entity.living = jsonObject.optBoolean("living");
        entity.start = jsonObject.optLong("start");
        entity.end = jsonObject.optLong("end");
        entity.title = jsonObject.optString("title");


        return entity;
    }
}
