package com.baidu.haokan.newhaokan.basic.bean;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;

import java.util.ArrayList;

/**
 * Lists are not initialised and stay null until assigned. hasMore is an int, not a flag.
 */
public class FavoriteLists {

    public ArrayList<FavoriteEntity> videoItems;
    public ArrayList<FavoriteEntity> albumItems;
    public ArrayList<FavoriteEntity> articleItems;
    public ArrayList<FavoriteEntity> collectionItems;
    public int hasMore;
}
