package com.baidu.haokan.app.feature.video.collection;

import com.baidu.haokan.app.feature.video.VideoEntity;

/**
 * One video of a collection ("list" of the collection answer), with the collection it came from.
 */
public class VideoCollectionEntity extends VideoEntity {
    public String parentCollectionId;
}
