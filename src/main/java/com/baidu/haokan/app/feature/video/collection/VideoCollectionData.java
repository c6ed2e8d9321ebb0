package com.baidu.haokan.app.feature.video.collection;

import android.text.TextUtils;

import java.io.Serializable;
import java.util.List;

/**
 * A video collection as the detail answer and the collection list answer give it: its facts, one
 * page of its videos, and whether there are pages before and after it. currentPlayVid and the
 * has* flags are kept by the screens that show it.
 */
public class VideoCollectionData implements Serializable {
    public List<VideoCollectionEntity> videoCollectionEntities;
    public String collectionId;
    public String collectionPic;
    public String collectionLeftIcon;
    public String collectionPublishTime;
    public String collectionTotalPlaycnt;
    public String desc;
    public String title;
    public String type;
    public String rightTag;
    public boolean showPanel;
    public boolean hasNext;
    public boolean hasPrev;
    public boolean isCollect;

    public boolean hasHorizontalSlideViewScroll;
    public boolean hasShowHorizontalSlideView;
    public boolean hasPanelSlideScroll;

    public String currentPlayVid;

    /**
     * The entity whose vid is currentPlayVid, or null.
     */
    public VideoCollectionEntity getCurrentEntity() {
        if (!TextUtils.isEmpty(currentPlayVid) && videoCollectionEntities != null) {
            for (VideoCollectionEntity entity : videoCollectionEntities) {
                if (currentPlayVid.equals(entity.vid)) {
                    return entity;
                }
            }
        }
        return null;
    }
}
