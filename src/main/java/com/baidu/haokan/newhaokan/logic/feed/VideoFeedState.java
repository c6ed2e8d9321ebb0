/*
 * Carries the mutable state of one video feed page: its video list, refresh and retry status,
 * source id and extra JSON, current video id and page index, collection batch, header and footer
 * entries, and halo and short-to-long data. There is no logic beyond field access. Callers read
 * and write the public fields directly or through the accessors. The setters for vid, page index
 * and list return this so they can be chained.
 */
package com.baidu.haokan.newhaokan.logic.feed;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloConfigEntity;
import com.baidu.haokan.widget.shorttolong.ShortToLongEntity;

import java.util.List;

import org.json.JSONObject;

public class VideoFeedState {

    /**
     * Held by reference; setList stores the caller's list without copying it.
     */
    public List<VideoEntity> list;
    public boolean isRefreshing;
    public int retryCount;

    public String sourceId;
    public JSONObject extraJson;

    public String vid;
    /**
     * Null until setBatchInfo is called or the field is assigned; nothing here parses it.
     */
    public CollectionBatch batchInfo;
    public int pageIndex;

    public CommentPage headerInfo;
    public HaloInfo footerInfo;

    public HaloConfigEntity haloEntity;

    public ShortToLongEntity shortToLong;

    /**
     * Starts not refreshing with zero retries; every other field keeps its Java default (null,
     * false or 0) until set, so haloLayoutType starts as 0.
     */
    public VideoFeedState() {
        this.isRefreshing = false;
        this.retryCount = 0;
    }

    /** The halo entry below the video was measured and fits (it may show). */
    public boolean haloShow;
    /** The halo entry's title/tag layout for the space it has: 0 none, 1, 2 or 3 (see the holders). */
    public int haloLayoutType;

    // ── Getters/Setters ──

    /** The halo (circle) entry shown under the video: the page's footer info. */
    public HaloInfo getHaloInfo() {
        // Same field as getFooterInfo, so setFooterInfo also changes what this returns.
        return footerInfo;
    }

    public boolean isHaloShow() {
        return haloShow;
    }

    public void setHaloShow(boolean haloShow) {
        this.haloShow = haloShow;
    }

    public int getHaloLayoutType() {
        return haloLayoutType;
    }

    public void setHaloLayoutType(int haloLayoutType) {
        this.haloLayoutType = haloLayoutType;
    }

    public String getSourceId() {
        return sourceId;
    }

    public void setSourceId(String sourceId) {
        this.sourceId = sourceId;
    }

    public CollectionBatch getBatchInfo() {
        return batchInfo;
    }

    public void setBatchInfo(CollectionBatch batchInfo) {
        this.batchInfo = batchInfo;
    }

    public String getVid() {
        return vid;
    }

    /**
     * Returns this so calls such as setVid(v).setPageIndex(i) can be chained.
     */
    public VideoFeedState setVid(String vid) {
        this.vid = vid;
        return this;
    }

    public int getPageIndex() {
        return pageIndex;
    }

    public VideoFeedState setPageIndex(int pageIndex) {
        this.pageIndex = pageIndex;
        return this;
    }

    public List<VideoEntity> getList() {
        return list;
    }

    public VideoFeedState setList(List<VideoEntity> list) {
        this.list = list;
        return this;
    }

    public CommentPage getHeaderInfo() {
        return headerInfo;
    }

    public void setHeaderInfo(CommentPage headerInfo) {
        this.headerInfo = headerInfo;
    }

    public HaloInfo getFooterInfo() {
        return footerInfo;
    }

    /**
     * Also replaces the halo entry that getHaloInfo returns.
     */
    public void setFooterInfo(HaloInfo footerInfo) {
        this.footerInfo = footerInfo;
    }

    public HaloConfigEntity getHaloEntity() {
        return haloEntity;
    }

    public void setHaloEntity(HaloConfigEntity haloEntity) {
        this.haloEntity = haloEntity;
    }

    public boolean isRefreshing() {
        return isRefreshing;
    }

    /**
     * Only this setter and the constructor write the flag here.
     */
    public void setRefreshing(boolean refreshing) {
        this.isRefreshing = refreshing;
    }

    public int getRetryCount() {
        return retryCount;
    }

    /**
     * Stored as given, with no range check.
     */
    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public JSONObject getExtraJson() {
        return extraJson;
    }

    public void setExtraJson(JSONObject extraJson) {
        this.extraJson = extraJson;
    }

    public ShortToLongEntity getShortToLong() {
        return shortToLong;
    }

    public void setShortToLong(ShortToLongEntity shortToLong) {
        this.shortToLong = shortToLong;
    }
}
