/*
 * Carries one page of published-item data parsed by Gson, with each annotation naming the JSON key
 * that fills its field. The getters and setters read and write those public fields directly.
 * Paging is described by a has-more flag, a page size and the ids at the page boundaries.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HaloPublishDataEntity extends BaseData {

    /**
     * An int rather than a boolean, copied as sent. When the key is absent, Gson leaves it at 0.
     */
    @SerializedName("has_more")
    public int hasMore;

    @SerializedName("page_size")
    public int pageSize;

    @SerializedName("pre_page_end_id")
    public long prePageEndId;

    @SerializedName("next_page_begin_id")
    public long nextPageBeginId;

    /**
     * Stays null when the response has no list key, so check it before iterating.
     */
    @SerializedName("list")
    public List<HaloPublishInfoEntity> haloPublishInfoList;

    public int getHasMore() {
        return hasMore;
    }

    public void setHasMore(int hasMore) {
        this.hasMore = hasMore;
    }

    public int getPageSize() {
        return pageSize;
    }

    public void setPageSize(int pageSize) {
        this.pageSize = pageSize;
    }

    public long getPrePageEndId() {
        return prePageEndId;
    }

    public void setPrePageEndId(long prePageEndId) {
        this.prePageEndId = prePageEndId;
    }

    public long getNextPageBeginId() {
        return nextPageBeginId;
    }

    public void setNextPageBeginId(long nextPageBeginId) {
        this.nextPageBeginId = nextPageBeginId;
    }

    public List<HaloPublishInfoEntity> getHaloPublishInfoList() {
        return haloPublishInfoList;
    }

    public void setHaloPublishInfoList(List<HaloPublishInfoEntity> haloPublishInfoList) {
        this.haloPublishInfoList = haloPublishInfoList;
    }
}
