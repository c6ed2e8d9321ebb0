/*
 * Request for a page of comments on one item, serialised with Gson. cid, exclude, length and
 * start_id use their annotated keys, while page_size and page_index use their field names.
 */
package com.zalretor.comment.bean;

import com.google.gson.annotations.SerializedName;

public class FeedCommentQueryReq {
    @SerializedName("cid") private long cid;
    @SerializedName("exclude") private Long[] exclude;
    @SerializedName("length") private int length;
    /**
     * Boxed so it can be null, which Gson omits from the JSON by default.
     */
    @SerializedName("start_id") private Long startId;
    private int page_size;//显示的条数
    private int page_index;//页码

    public FeedCommentQueryReq(long cid, int length, Long startId, Long[] exclude, int pageSize, int page_index) {
        this.cid = cid;
        // Stores the caller's array itself, so later changes to that array show in the request.
        this.exclude = exclude;
        this.length = length;
        this.startId = startId;
        this.page_size = pageSize;
        this.page_index = page_index;
    }

    public long getCid() {
        return cid;
    }

    public void setCid(long cid) {
        this.cid = cid;
    }

    public Long[] getExclude() {
        return exclude;
    }

    public void setExclude(Long[] exclude) {
        this.exclude = exclude;
    }

    public int getLength() {
        return length;
    }

    public void setLength(int length) {
        this.length = length;
    }

    public Long getStartId() {
        return startId;
    }

    public void setStartId(Long startId) {
        this.startId = startId;
    }

    public int getPage_index() {
        return page_index;
    }

    public void setPage_index(int page_index) {
        this.page_index = page_index;
    }

    public int getPage_size() {
        return page_size;
    }

    public void setPage_size(int page_size) {
        this.page_size = page_size;
    }

    /**
     * Leaves every field 0 or null.
     */
    public FeedCommentQueryReq() {
    }
}
