/*
 * Wraps a group of favorite entities with a tag and an index, and orders such groups by that index
 * from highest to lowest.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.app.feature.collection.FavoriteEntity;
import com.baidu.haokan.newhaokan.view.personalcenter.adapter.ItemListProvider;

import java.util.List;

public class FavoriteSortItem implements ItemListProvider<FavoriteEntity>, Comparable {

    public List<FavoriteEntity> items;
    public String tag;
    public int index;

    public FavoriteSortItem(List<FavoriteEntity> items, String tag, int index) {
        this.items = items;
        this.tag = tag;
        this.index = index;
    }

    @Override
    public List<FavoriteEntity> getItems() {
        return items;
    }

    @Override
    public int getTotalCount() {
        return index;
    }

    /**
     * Casts the argument, so comparing with any other type throws ClassCastException.
     */
    @Override
    public int compareTo(Object o) {
        return compareByIndex((FavoriteSortItem) o);
    }

    /**
     * Reverses natural order. With indexes 5 and 3, the group with 5 returns -1 and sorts first,
     * and equal indexes return 0.
     */
    public int compareByIndex(FavoriteSortItem another) {
        if (this.index > another.index) {
            return -1;
        } else if (this.index < another.index) {
            return 1;
        } else {
            return 0;
        }
    }
}
