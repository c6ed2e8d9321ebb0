package com.baidu.haokan.app.feature.setting.entity;

import org.json.JSONObject;

/**
 * The personal center's popup ("popup" of its answer), kept as the server sent it.
 */
public class PopupEntity {
    public JSONObject data;

    /** A null object leaves the earlier value in place. */
    public void parseFromJson(JSONObject jsonObject) {
        if (jsonObject != null) {
            data = jsonObject;
        }
    }
}
