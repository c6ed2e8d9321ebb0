/*
 * Parses one video site search result from JSON: the site name, logo, update text, first video URL
 * and launch schemes, plus a list of episodes. fromJson builds the entity and fills the episode
 * list by handing each array element to SearchSiteEpisode.parse, which copies that element's link,
 * text and schemes.
 */
package com.baidu.haokan.app.feature.search.entity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchSiteEntity {
    public String update;
    public String siteName;
    public String siteLogo;
    public String firstVideoUrl;
    public String cmdScheme;
    public String xcxScheme;
    public List<SearchSiteEpisode> episodes;

    public SearchSiteEntity() {
        // The list is created here, so episodes is never null, even when the JSON is null or has
        // no episode array.
        episodes = new ArrayList<>();
    }

    public static SearchSiteEntity fromJson(JSONObject json) {
        SearchSiteEntity entity = new SearchSiteEntity();
        if(json != null) {
            entity.update = json.optString("update");
            entity.siteName = json.optString("siteName");
            entity.siteLogo = json.optString("siteLogo");
            entity.firstVideoUrl = json.optString("firstVideoUrl");
            entity.cmdScheme = json.optString("cmd_scheme");
            entity.xcxScheme = json.optString("xcx_scheme");
            // The key is "episode" in the singular; a missing or non-array value leaves the list
            // empty.
            JSONArray episodes = json.optJSONArray("episode");
            if(episodes != null) {
                for(int index = 0; index < episodes.length(); index++) {
                    SearchSiteEpisode episode = new SearchSiteEpisode();
                    // optJSONObject gives null for a non-object element, and parse then leaves
                    // that episode's fields null, but the episode is still added, so the list
                    // length always equals the array length.
                    episode.parse(episodes.optJSONObject(index));
                    entity.episodes.add(episode);
                }
            }
        }

        return entity;
    }

    public static class SearchSiteEpisode {
        public String link;
        public String text;
        public String scheme;
        public String xcxScheme;

        /**
         * Copies fields from json; on null it does nothing and keeps any earlier values.
         */
        public void parse(JSONObject json) {
            if(json != null) {
                link = json.optString("link");
                text = json.optString("text");
                scheme = json.optString("scheme");
                xcxScheme = json.optString("xcx_scheme");
            }
        }
    }
}
