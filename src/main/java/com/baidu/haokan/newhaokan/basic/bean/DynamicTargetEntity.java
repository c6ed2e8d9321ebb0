package com.baidu.haokan.newhaokan.basic.bean;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.Serializable;
import java.util.ArrayList;

/**
 * A user that a dynamic's text mentions: key is the mention as it stands in the text, uk the
 * user's key.
 */
public class DynamicTargetEntity implements Serializable {
    public String key;
    public String uk;

    /** The mentions of a "target" array; entries without a key are skipped. Never null. */
    public static ArrayList<DynamicTargetEntity> parseDynamicAtTargetEntity(JSONArray array) {
        ArrayList<DynamicTargetEntity> list = new ArrayList<>();
        if (array == null) {
            return list;
        }
        for (int i = 0; i < array.length(); i++) {
            JSONObject item = array.optJSONObject(i);
            if (item == null || item.optString("key").length() == 0) {
                continue;
            }
            DynamicTargetEntity entity = new DynamicTargetEntity();
            entity.key = item.optString("key");
            entity.uk = item.optString("uk");
            list.add(entity);
        }
        return list;
    }
}
