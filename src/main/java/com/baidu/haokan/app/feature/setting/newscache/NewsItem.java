/*
 * Holds one cached message: its id, owning user, category and the full server JSON kept in ext.
 * Items are built either from a server JSON object or from a database cursor row.
 */
package com.baidu.haokan.app.feature.setting.newscache;

import android.database.Cursor;

import com.baidu.haokan.app.entity.UserEntity;

import org.json.JSONException;
import org.json.JSONObject;

public class NewsItem{
    public long id;
    public String uid;
    public String type;

    public JSONObject ext = null;

    public NewsItem(){
        ext = new JSONObject();

    }

    public static NewsItem fromCursor(Cursor cursor) throws JSONException {
        NewsItem item = new NewsItem();

        item.id = cursor.getLong(cursor.getColumnIndex("id"));
        item.uid = cursor.getString(cursor.getColumnIndex("uid"));
        item.type = cursor.getString(cursor.getColumnIndex("type"));
        // ext is stored as text, so it is parsed back here; text that is not valid JSON throws
        // JSONException.
        item.ext = new JSONObject(cursor.getString(cursor.getColumnIndex("ext")));
        return item;
    }

    public static NewsItem fromJson(String type, JSONObject json) throws JSONException {
        NewsItem item = new NewsItem();
        // A missing msg_id gives id 0.
        item.id = json.optLong("msg_id");
        item.type = type;
        // The owner comes from UserEntity's current uid rather than from the JSON.
        item.uid = UserEntity.get().uid;
        item.ext = json;

        return item;
    }
}
