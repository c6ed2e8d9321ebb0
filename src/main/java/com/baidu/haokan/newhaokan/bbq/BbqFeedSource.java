package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.List;

/**
 * Contract for a filtered item list: accept decides membership, and addItem returns whether the
 * item was accepted, not the index it landed at.
 */
public interface BbqFeedSource {
    /**
     * Determines whether a given item should be added to this list
     * @param item the item to evaluate
     * @return true if the items should be added, else false
     */
    boolean accept(FeedEntity item);

    /**
     *
     * @param item the item to insert
     * @param index the index at which the item should be inserted
     * @param updateFS true if you want to conditionally update the FS list, else false
     * @return whether the item was accepted
     */
    boolean addItem(FeedEntity item, int index, boolean updateFS);

    /**
     * Refreshes the items stored in the underlying list
     */
    void refresh();

    /**
     * @return the items stored in the list
     */
    List<FeedEntity> getItems();
}
