/*
 * Holds, as a process-wide singleton, the list of videos in the collection shown in immersive mode
 * and which of them is playing. setCollection keeps the held list when the batch number, the page
 * tab and tag, and the collection id all match. Otherwise it rebuilds everything from a
 * CollectionBatch, and addEntities then grows the list at either end as pages arrive. currentIndex
 * is resolved from currentVid through indexOfVid.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.logic.feed.CollectionBatch;

import java.util.ArrayList;
import java.util.List;

public class ImmersiveCollectionManager {
    public ArrayList<VideoEntity> videoEntities;
    public String currentVid;
    public int currentIndex;

    public VideoImmersiveCollectionData collectionData;
    public String collectionId;
    /**
     * -1 means no batch has been applied yet.
     */
    public int currentBatch = -1;
    /**
     * Page source and tag of the last rebuild, compared by isSamePage.
     */
    public String lastTab;
    public String lastTag;

    public ImmersiveCollectionManager() {
        videoEntities = new ArrayList<>();
    }

    public int getCurrentIndex() {
        return currentIndex;
    }

    public String getCurrentVid() {
        return currentVid;
    }

    public void setCurrentVid(String currentVid) {
        this.currentVid = currentVid;
        // The index comes from the list as it is now, so set the vid after the entities are
        // loaded; a vid that is absent gives 0.
        currentIndex = indexOfVid(currentVid);
    }

    // Lazily created singleton holder
    private static class InstanceHolder {
        public static final ImmersiveCollectionManager INSTANCE = new ImmersiveCollectionManager();

        public static ImmersiveCollectionManager getInstance() {
            return INSTANCE;
        }
    }

    public static ImmersiveCollectionManager getInstance() {
        return InstanceHolder.getInstance();
    }

    public void setCollection(List<VideoEntity> videoCollectionEntities, CollectionBatch collectionBatch, int batch) {
        // Null input leaves all state unchanged.
        if (null == videoCollectionEntities || null == collectionBatch) {
            return;
        }
        if (null != collectionData && currentBatch == batch && isSamePage(collectionBatch.pageSource, collectionBatch.pageTag) &&
                TextUtils.equals(collectionData.collectionId, collectionBatch.collectionId)) {
            // Same collection, page and batch: keep the list and only re-resolve the playing
            // position.
            currentIndex = indexOfVid(currentVid);
        } else {
            VideoImmersiveCollectionData videoImmersiveCollectionData = new VideoImmersiveCollectionData();
            // An out-of-range indexInBatch leaves currentPlayVid null, which indexOfVid turns into
            // position 0.
            if (collectionBatch.indexInBatch >= 0 && collectionBatch.indexInBatch < videoCollectionEntities.size()) {
                VideoEntity videoEntity = videoCollectionEntities.get(collectionBatch.indexInBatch);
                videoImmersiveCollectionData.currentPlayVid = videoEntity.vid;
            }
            videoImmersiveCollectionData.isCollect = collectionBatch.isCollect;
            videoImmersiveCollectionData.hasPrev = collectionBatch.hasPrevious;
            videoImmersiveCollectionData.hasNext = collectionBatch.hasNext;
            videoImmersiveCollectionData.title = collectionBatch.title;
            videoImmersiveCollectionData.type = collectionBatch.type;
            videoImmersiveCollectionData.dataType = collectionBatch.dataType;
            videoImmersiveCollectionData.collectionId = collectionBatch.collectionId;
            // collectionData keeps its own list, so later addEntities calls change videoEntities
            // but not collectionData.videoCollectionEntities.
            List<VideoEntity> entityList = new ArrayList<>();
            entityList.addAll(videoCollectionEntities);

            videoImmersiveCollectionData.videoCollectionEntities = entityList;

            this.collectionData = videoImmersiveCollectionData;

            currentVid = videoImmersiveCollectionData.currentPlayVid;
            setCollectionId(collectionBatch.collectionId);
            // Clearing first makes the list hold only this batch. The index is computed after
            // setData because indexOfVid scans videoEntities; for example, indexInBatch 2 of 5
            // resolves to index 2 unless an earlier entry has the same vid.
            videoEntities.clear();
            setData(videoImmersiveCollectionData, false);
            currentIndex = indexOfVid(currentVid);
            currentBatch = batch;
            lastTab = collectionBatch.pageSource;
            lastTag = collectionBatch.pageTag;
        }
    }

    public void setData(VideoImmersiveCollectionData videoImmersiveCollectionData, boolean isInsertFront) {
        addEntities(videoImmersiveCollectionData.videoCollectionEntities, isInsertFront);
    }

    /**
     * currentIndex is left unchanged, so a front insert of three entries moves the playing video
     * three places and needs re-resolving through setCurrentVid.
     */
    public void addEntities(List<VideoEntity> videoEntityList, boolean isInsertFront) {
        if (videoEntityList == null || videoEntityList.size() == 0) {
            return;
        }
        if (isInsertFront) {
            videoEntities.addAll(0, videoEntityList);
        } else {
            videoEntities.addAll(videoEntityList);
        }
    }

    public ArrayList<VideoEntity> getVideoEntities() {
        return videoEntities;
    }

    public String getCollectionId() {
        return collectionId;
    }

    public void setCollectionId(String collectionId) {
        this.collectionId = collectionId;
    }

    public String getTitle() {
        return collectionData != null ? collectionData.title : "";
    }

    public String getDataType() {
        return collectionData != null ? collectionData.dataType : "";
    }

    // Returns 0 when the vid is empty or not found
    public int indexOfVid(String vid) {
        if (TextUtils.isEmpty(vid)) {
            return 0;
        }

        // The first case-insensitive match wins, so a miss cannot be told apart from a match at
        // position 0.
        int index = 0;
        for (int i = 0; i < videoEntities.size(); ++i) {
            if (vid.equalsIgnoreCase(videoEntities.get(i).vid)) {
                index = i;
                break;
            }
        }
        return index;
    }

    public void clearAll() {
        if (null != videoEntities) {
            videoEntities.clear();
        }
        collectionData = null;
        // The strings reset to empty rather than null. With collectionData null, the next
        // setCollection with non-null arguments always rebuilds.
        collectionId = "";
        currentVid = "";
        currentIndex = 0;
        currentBatch = -1;
        lastTab = "";
        lastTag = "";
    }

    private boolean isSamePage(String tab, String tag) {
        return TextUtils.equals(lastTab, tab) && TextUtils.equals(lastTag, tag);
    }

}
