/*
 * Builds a favorites result from a response JSON object, taking the count from "response_count"
 * and handing the "list" array to FavoriteParser.
 */
package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.app.feature.collection.FavoriteParser;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class FavoriteList {
    public ArrayList<FavoriteEntity> favorites;
    public int responseCount;

    public static FavoriteList fromJson(JSONObject data) {
        if (data == null) {
            return null;
        }
        FavoriteList list = new FavoriteList();
        JSONArray jsonArray = data.optJSONArray("list");
        list.responseCount = data.optInt("response_count");
        // When "list" is absent or not an array, favorites stays null rather than empty, so
        // callers must null-check it.
        if (jsonArray != null) {
            list.favorites = FavoriteParser.parseFavorites(jsonArray, true, null, null);
        }
        return list;
    }
}
