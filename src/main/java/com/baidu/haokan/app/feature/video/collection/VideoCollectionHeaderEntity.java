package com.baidu.haokan.app.feature.video.collection;

import com.baidu.haokan.app.feature.video.VideoEntity;

/**
 * The header row of the collection list: the collection's title, icon, date, play count and
 * description. It stands in the list's items as their first entry.
 */
public class VideoCollectionHeaderEntity extends VideoEntity {
    public String collectionLeftIcon;
    public String collectionPublishTime;
    public String collectionTotalPlaycnt;
    public String desc;
}
