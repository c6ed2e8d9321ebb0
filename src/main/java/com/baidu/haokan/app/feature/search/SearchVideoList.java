/*
 * Parses a list of video results together with a label for more videos by the same author, using
 * SearchVideo.fromJson for each entry.
 */
package com.baidu.haokan.app.feature.search;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchVideoList {
    public SearchVideo[] videos;
    public String authorMoreText;//当前作者更多视频
    public boolean logShowed;

    public static SearchVideoList fromJson(JSONObject json) {
        SearchVideoList result = new SearchVideoList();
        if (json != null) {
            JSONArray jsonArray = json.optJSONArray("video_list");
            // videos stays null when the array is missing or empty, so callers must check for
            // null, not for length zero.
            if (jsonArray != null && jsonArray.length() > 0) {
                SearchVideo[] items = new SearchVideo[jsonArray.length()];
                for (int i = 0; i < jsonArray.length(); i++) {
                    // optJSONObject gives null for an entry that is not an object. fromJson then
                    // returns a default SearchVideo, so no slot is null.
                    SearchVideo item = SearchVideo.fromJson(jsonArray.optJSONObject(i));
                    items[i] = item;
                }
                result.videos = items;
            }
            result.authorMoreText = json.optString("author_more_video_show_text");
        }
        return result;
    }
}
