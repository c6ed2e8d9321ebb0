/*
 * Fills a long-video search result from JSON: title, poster, actors and score, a list of site
 * resources whose first entry becomes firstShowResource, and a list of additional cards. The
 * two-argument parse writes into an entity the caller supplies. The one-argument form creates a
 * fresh entity and delegates to it.
 */
package com.baidu.haokan.app.feature.search.entity;

import com.baidu.haokan.app.feature.search.SearchResultEntity;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class SearchLongVideoEntity extends SearchResultEntity {

    public String videoTitle;
    public String poster;
    public String actors;
    public String score;
    public List<SearchSiteEntity> resources = new ArrayList<SearchSiteEntity>();
    public SearchSiteEntity firstShowResource;
    public List<SearchAdditionalCardEntity> additionalCard = new ArrayList<>();

    /**
     * Returns the same entity it was given, and a null json leaves that entity unchanged.
     */
    public static SearchLongVideoEntity parse(SearchLongVideoEntity entity, JSONObject json) {
        if (json != null) {
            entity.videoTitle = json.optString("title");
            entity.poster = json.optString("poster");
            entity.actors = json.optString("actors");
            entity.score = json.optString("score");
            JSONArray resources = json.optJSONArray("resources");
            if (resources != null) {
                // Resources are replaced on each call, but firstShowResource is reassigned only
                // when the new array has at least one item, so an empty array keeps the earlier
                // pick.
                entity.resources.clear();
                for (int i = 0; i < resources.length(); i++) {
                    JSONObject resourceObj = resources.optJSONObject(i);
                    SearchSiteEntity searchSiteEntity = SearchSiteEntity.fromJson(resourceObj);
                    entity.resources.add(searchSiteEntity);
                }
                if (entity.resources.size() > 0)
                    entity.firstShowResource = entity.resources.get(0);
            }

            JSONArray additionalCards = json.optJSONArray("additional_card");
            if (additionalCards != null) {
                // Additional cards are appended without clearing, and a non-object element still
                // adds a card, because SearchAdditionalCardEntity.parse turns null into a card
                // with null fields.
                for (int i = 0; i < additionalCards.length(); i++) {
                    JSONObject cardJson = additionalCards.optJSONObject(i);
                    SearchAdditionalCardEntity searchAdditionalCardEntity = SearchAdditionalCardEntity.parse(cardJson);
                    entity.additionalCard.add(searchAdditionalCardEntity);
                }
            }
        }
        return entity;
    }

    public static SearchLongVideoEntity parse(JSONObject json) {
        SearchLongVideoEntity entity = new SearchLongVideoEntity();
        return parse(entity, json);
    }
}
