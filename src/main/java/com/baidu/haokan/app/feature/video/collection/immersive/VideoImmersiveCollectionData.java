/*
 * Gson-mapped payload for one immersive collection: its video list, ids, cover picture, type
 * fields, flags for earlier and later batches, batch size and position within the batch, collected
 * state and title. The three slide flags and currentPlayVid have no SerializedName, so Gson
 * matches them by their field names. getCurrentEntity uses currentPlayVid to find the playing
 * video in the list.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;
import java.util.List;

public class VideoImmersiveCollectionData implements Serializable{
    @SerializedName("list")
    public List<VideoEntity> videoCollectionEntities;
    @SerializedName("collection_id")
    public String collectionId;
    @SerializedName("collection_pic")
    public String collectionPic;
    @SerializedName("data_type")
    public String dataType;
    @SerializedName("type")
    public String type;
    @SerializedName("has_more")
    public boolean hasNext;
    @SerializedName("has_pre")
    public boolean hasPrev;
    @SerializedName("batch_size")
    public int batchSize;
    @SerializedName("index_in_batch")
    public int indexInBatch;
    @SerializedName("is_collect")
    public boolean isCollect;
    
    @SerializedName("title")
    public String title;
    public boolean hasHorizontalSlideViewScroll;
    public boolean hasShowHorizontalSlideView;
    public boolean hasPanelSlideScroll;

    public String currentPlayVid;
    
    
    /**
     * Scans the list in order and returns the first entity whose vid equals currentPlayVid. For
     * example, with vids a, b, a and currentPlayVid "a", it returns the element at index 0. It
     * returns null when no vid is set, when the list is null or empty, or when nothing matches.
     */
    public VideoEntity getCurrentEntity() {
        if (!TextUtils.isEmpty(currentPlayVid) && this.videoCollectionEntities != null && this.videoCollectionEntities.size() > 0) {
            for (int i = 0; i < this.videoCollectionEntities.size(); i++) {
                if (currentPlayVid.equals(this.videoCollectionEntities.get(i).vid)) {
                    return this.videoCollectionEntities.get(i);
                }
            }
        }
        return null;
    }
}
