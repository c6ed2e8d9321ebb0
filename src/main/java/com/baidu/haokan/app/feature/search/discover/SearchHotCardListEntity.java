/*
 * Parses one hot card section from JSON into title, cmd, type and a capped list of item entities
 * whose class depends on tplName. Only the three template names below produce items; any other
 * template leaves the list empty, and hasContent then reports false. Items are appended without
 * clearing, so a second parseData call on the same object adds more items.
 */
package com.baidu.haokan.app.feature.search.discover;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotCardListEntity extends SearchDiscoverEntity {

    /**
     * Compared against the parsed tplName, which is held in the field inherited from
     * SearchDiscoverEntity, to choose the item class and cap.
     */
    public static final String TYPE_HOT_TOPIC = "presug_topic";
    public static final String TYPE_HOT_AUTHOR = "presug_user";
    public static final String TYPE_HOT_PLAY = "presug_broadcast";

    public String title;
    public boolean isLast;
    public String cmd;
    public String type;
    public List<HotCardBaseItemEntity> list = new ArrayList<>();

    public void parseData(JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            this.tplName = obj.optString("tplName");
            this.title = obj.optString("title");
            this.cmd = obj.optString("cmd");
            this.type = obj.optString("type");

            JSONArray array = obj.optJSONArray("list");
            // Author cards keep at most 6 items, topics 8 and broadcasts 7; for example, an author
            // list of 10 entries yields 6 HotCardItemAuthorEntity objects.
            if (TextUtils.equals(TYPE_HOT_AUTHOR, tplName)) {
                if (array == null || array.length() <= 0) {
                    return;
                }
                int length = array.length();
                length = length > 6 ? 6 : length;
                for (int i = 0; i < length && i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    HotCardItemAuthorEntity entity = new HotCardItemAuthorEntity();
                    entity.parseData(data);
                    // Each item takes the section's type after its own parseData, so the section
                    // value replaces whatever the item parsed.
                    entity.type = type;
                    list.add(entity);
                }
            } else if (TextUtils.equals(TYPE_HOT_TOPIC, tplName)) {
                if (array == null || array.length() <= 0) {
                    return;
                }
                int length = array.length();
                length = length > 8 ? 8 : length;
                for (int i = 0; i < length && i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    HotCardItemTopicEntity entity = new HotCardItemTopicEntity();
                    entity.parseData(data);
                    entity.type = type;
                    list.add(entity);
                }

            } else if (TextUtils.equals(TYPE_HOT_PLAY, tplName)) {
                if (array == null || array.length() <= 0) {
                    return;
                }
                int length = array.length();
                length = length > 7 ? 7 : length;
                for (int i = 0; i < length && i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    HotCardItemNormalEntity entity = new HotCardItemNormalEntity();
                    entity.parseData(data);
                    entity.type = type;
                    list.add(entity);
                }
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    /**
     * False when the template is unknown or the list is missing, empty, or failed on its first
     * element.
     */
    public boolean hasContent() {
        return list != null && list.size() > 0;
    }
}
