/*
 * An author entry parsed from server JSON. `parseList` turns an array into authors by passing each
 * element to `parseFromJson`. `routeToHomePage` opens the author's page using the parsed `appid`.
 * The constructor sets the defaults that parsing leaves alone: not subscribed, not pending, empty
 * `ext` and `authInfo` 0.
 */
package com.baidu.haokan.app.feature.subscribe.author.data;

import android.content.Context;

import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SubscribeAuthor {
    public String    avatar; // 作者头像链接
    public String    description; // 作者描述
    public String    grNid;
    public String    name; // 作者名字
    public String    appid;
    public boolean   isSubscribe;
    public boolean   isPending;
    public String    ext;
    public int       authInfo;

    public SubscribeAuthor() {
        isSubscribe = false;
        ext = "";
        isPending = false;
        authInfo = 0;
    }

    /**
     * A null array gives null, not an empty list. An element that is not a JSON object makes
     * `getJSONObject` throw, and the whole parse fails.
     */
    public static List<SubscribeAuthor> parseList(JSONArray array) throws JSONException {
        if (array == null) {
            return null;
        }

        List<SubscribeAuthor> list = new ArrayList<>();
        for (int i = 0; i < array.length(); i++) {
            JSONObject obj = array.getJSONObject(i);
            SubscribeAuthor item = parseFromJson(obj);
            list.add(item);
        }
        return list;
    }

    public static SubscribeAuthor parseFromJson(JSONObject obj) throws JSONException {
        SubscribeAuthor data = new SubscribeAuthor();
        // `logo_url`, `intro`, `title` and `third_id` are required, and `getString` throws when
        // one is missing. `gr_nid` falls back to an empty string. `isSubscribe` and `isPending`
        // are never read from JSON.
        data.avatar = obj.getString("logo_url");
        data.description = obj.getString("intro");
        data.name = obj.getString("title");
        data.appid = obj.getString("third_id");
        data.grNid = obj.optString("gr_nid");
        data.ext = obj.optString("ext", "");
        data.authInfo = obj.optInt("auth_info", 0);
        return data;
    }

    /** Opens this author's home page (the author page), from the given tab and tag. */
    public void routeToHomePage(Context context, String tab, String tag) {
        // Relies on `appid` from parsing; on a bare constructed author it is null.
        UgcActivity.startUgcActivity(context, appid, tab, tag, false);
    }
}
