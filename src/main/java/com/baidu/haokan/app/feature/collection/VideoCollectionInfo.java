package com.baidu.haokan.app.feature.collection;

import java.io.Serializable;

/**
 * The collection that a favorite entry stands for: its author, first video, cover, total plays and
 * number of videos.
 */
public class VideoCollectionInfo implements Serializable {
    public String collectionAuthor;
    public String collectionFirstVid;
    public String collectionPic;
    public String collectionTotalPlaycnt;
    public int collectionVideoCount;
}
