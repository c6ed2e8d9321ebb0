/*
 * Declares a bar search provider for lookup through ARouter. It offers one combined remote search
 * stream, a locally cached banner image file, and a remembered category that callers can read,
 * overwrite, or pick from a feed.
 */
package com.lorvidor.elvetor.bar.api;

import com.alibaba.android.arouter.facade.template.IProvider;
import com.lorvidor.elvetor.feed.model.FeedResult;
import com.lorvidor.elvetor.feed.model.TopicList;

import io.reactivex.Observable;

import java.io.File;

public interface BarSearchService extends IProvider {
    Observable<Object[]> search(String key);

    File getBannerFile();

    void applyFeed(FeedResult result);

    String getLastCategory();

    void setLastCategory(String category);

    boolean isCustomCategory(String category);

    /** Keeps the hot topics last loaded. */
    void saveTopics(TopicList topics);

}
