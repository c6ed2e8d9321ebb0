/*
 * Holds one page of news items with the server's paging cursors and the has-more flag. parse
 * builds a page from a server JSON response and tags every item with the given type.
 */
package com.baidu.haokan.app.feature.setting.newscache;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class NewsPage {
    public long nextBeginTime;
    public long nextEndTime;
    public List<NewsItem> list;
    public int pageSize;
    public boolean hasMore;

    public NewsPage() {
        this.list = new ArrayList<NewsItem>();
        this.pageSize = 10;
        this.hasMore = false;
    }

    public static NewsPage parse(JSONObject json, String type) {
        if (json == null) {
            return null;
        }

        NewsPage p = new NewsPage();
        // optInt returns 0 when page_size is absent, replacing the default of 10 set by the
        // constructor.
        p.pageSize = json.optInt("page_size");
        // Any positive has_more, such as 1, counts as true.
        p.hasMore = json.optInt("has_more") > 0;
        p.nextBeginTime = json.optLong("next_begin_time");
        p.nextEndTime = json.optLong("next_end_time");

        JSONArray jsonArray = json.optJSONArray("list");

        try {
            // A missing list leaves the page empty.
            for (int i = 0; jsonArray != null && i < jsonArray.length(); i++) {
                JSONObject item = jsonArray.getJSONObject(i);
                p.list.add(NewsItem.fromJson(type, item));
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return p;
    }
}
