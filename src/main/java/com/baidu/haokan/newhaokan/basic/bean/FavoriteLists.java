package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.app.feature.collection.FavoriteParser;

import java.util.ArrayList;

import org.json.JSONObject;

/**
 * Lists are not initialised and stay null until assigned. hasMore is an int, not a flag.
 */
public class FavoriteLists {

    public ArrayList<FavoriteEntity> videoItems;
    public ArrayList<FavoriteEntity> albumItems;
    public ArrayList<FavoriteEntity> articleItems;
    public ArrayList<FavoriteEntity> collectionItems;
    public int hasMore;

    /**
     * The watch history's or the collection's page (video/v1/collect_record): the videos as feed
     * cards in four lists by when they were kept, which the page shows as its sections in this
     * order: "today" (collectionItems), "yesterday" (videoItems), "week" (articleItems) and "ago"
     * (albumItems); "has_more" is 1 while further pages remain. A missing or empty list stays null.
     */
    public static FavoriteLists parse(JSONObject data) {
        if (data == null) {
            return null;
        }
        FavoriteLists lists = new FavoriteLists();
        lists.collectionItems = FavoriteParser.parseFavorites(data.optJSONArray("today"), true, null, null);
        lists.videoItems = FavoriteParser.parseFavorites(data.optJSONArray("yesterday"), true, null, null);
        lists.articleItems = FavoriteParser.parseFavorites(data.optJSONArray("week"), true, null, null);
        lists.albumItems = FavoriteParser.parseFavorites(data.optJSONArray("ago"), true, null, null);
        lists.hasMore = data.optInt("has_more");
        return lists;
    }
}
