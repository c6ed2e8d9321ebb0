/*
 * Parses the hot topic section from JSON into a title and a list of banner items with cmd, title
 * and image. Empty objects are skipped, and a non-object element stops parsing with the earlier
 * banners kept.
 */
package com.baidu.haokan.app.feature.search.discover;

import com.baidu.haokan.framework.data.BaseData;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SearchHotTopicEntity extends SearchDiscoverEntity {
    public String title;
    public List<SearchHotTopicItemEntity> bannerList = new ArrayList<>();

    /**
     * Only cmd, title and image are filled by parseData; tplName and isShowed keep their defaults.
     */
    public static class SearchHotTopicItemEntity extends BaseData {
        public String cmd;
        public String title;
        public String image;
        public boolean isShowed;
        public String tplName;
    }

    public void parseData(JSONObject obj) {
        if (obj == null) {
            return;
        }
        try {
            this.tplName = obj.has("tplName") ? obj.optString("tplName", "") : "";
            // The title comes from the "name" key, not "title".
            this.title = obj.has("name") ? obj.optString("name", "") : "";
            if (obj.has("list")) {
                JSONArray array = obj.optJSONArray("list");
                if (array == null || array.length() <= 0) {
                    return;
                }
                for (int i = 0; i < array.length(); i++) {
                    JSONObject data = array.getJSONObject(i);
                    // An empty object adds no banner, so bannerList can be shorter than the JSON
                    // array.
                    if (data.keys().hasNext()) {
                        SearchHotTopicItemEntity item = new SearchHotTopicItemEntity();
                        item.cmd = data.has("cmd") ? data.optString("cmd", "") : "";
                        item.title = data.has("title") ? data.optString("title", "") : "";
                        item.image = data.has("image") ? data.optString("image", "") : "";
                        bannerList.add(item);
                    }
                }
            }

        } catch (JSONException e) {
            e.printStackTrace();
        }
    }
}
