/*
 * Carries one page of message data parsed by Gson, with each annotation naming the JSON key that
 * fills its field. The getters and setters read and write those public fields directly with no
 * checks. Paging is described by a has-more flag, a page size, the ids at the page boundaries and
 * a next begin and end time.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

public class HaloMsgDataEntity extends BaseData {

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
    public List<HaloMsgInfoEntity> haloMsgInfoList;

    /**
     * Like the other numeric fields, this stays 0 when its key is missing from the JSON.
     */
    @SerializedName("next_begin_time")
    public long nextBeginTime;

    @SerializedName("next_end_time")
    public long nextEndTime;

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

    public List<HaloMsgInfoEntity> getHaloMsgInfoList() {
        return haloMsgInfoList;
    }

    public void setHaloMsgInfoList(List<HaloMsgInfoEntity> haloMsgInfoList) {
        this.haloMsgInfoList = haloMsgInfoList;
    }

    public long getNextBeginTime() {
        return nextBeginTime;
    }

    public void setNextBeginTime(long nextBeginTime) {
        this.nextBeginTime = nextBeginTime;
    }

    public long getNextEndTime() {
        return nextEndTime;
    }

    public void setNextEndTime(long nextEndTime) {
        this.nextEndTime = nextEndTime;
    }
}
