/*
 * Parses the hot search section from JSON into a header (name, more text, more cmd) and a list of
 * ranked items. Missing keys become empty strings. Empty objects in the list are skipped, and a
 * malformed element ends parsing with the items read so far kept.
 */
package com.baidu.haokan.app.feature.search.discover;

import com.baidu.haokan.framework.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotSearchEntity extends SearchDiscoverEntity {
    public String name;
    public String moreCmd;
    public String moreText;
    public List<SearchHotSearchItemEntity> items = new ArrayList<>();

    public static class SearchHotSearchItemEntity extends BaseData {
        public String tplName;
        public String cmd;
        public String title;
        public String image;
        public String rightIcon;
        public String tag;
        public String tagColor;
        /**
         * The item's index in the JSON array, not in items; it is kept even when empty entries are
         * skipped.
         */
        public int pos;
        /**
         * Not set by parseData; it starts false for every parsed item.
         */
        public boolean isShowed = false;
    }

    public void parseData(JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            // The has() check together with the "" default gives an empty string for missing keys.
            this.name = obj.has("name") ? obj.optString("name", "") : "";
            this.moreText = obj.has("more_text") ? obj.optString("more_text", "") : "";
            this.moreCmd = obj.has("more_cmd") ? obj.optString("more_cmd", "") : "";
            if (obj.has("list")) {
                JSONArray array = obj.optJSONArray("list");
                if (array == null || array.length() <= 0) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    // Skips empty objects without shifting pos: for the list [{a},{},{b}], the two
                    // items get pos 0 and 2.
                    if (data.keys().hasNext()) {
                        SearchHotSearchItemEntity item = new SearchHotSearchItemEntity();
                        item.pos = i;
                        item.tplName = data.has("tplName") ? data.optString("tplName", "") : "";
                        item.cmd = data.has("cmd") ? data.optString("cmd", "") : "";
                        item.title = data.has("title") ? data.optString("title", "") : "";
                        item.image = data.has("image") ? data.optString("image", "") : "";
                        item.rightIcon = data.has("right_icon") ? data.optString("right_icon", "") : "";

                        item.tag = data.has("tag") ? data.optString("tag") : "";
                        item.tagColor = data.has("tag_color") ? data.optString("tag_color") : "";

                        items.add(item);
                    }
                }

            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
