package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

/**
 * Request body for a page of comments under cid. It carries cursor paging (length, start_id), page
 * paging (page_size, page_index), and comment ids to leave out under exclude. The constructor
 * stores all six values without checks. startId and exclude may be null, and default Gson settings
 * then omit those keys.
 */
public class FeedCommentQueryReq {
    @SerializedName("cid")
    private long cid;

    /**
     * Stored by reference in both the constructor and the setter, so later changes to the caller's
     * array appear in the request.
     */
    @SerializedName("exclude")
    private Long[] exclude;

    @SerializedName("length")
    private int length;

    @SerializedName("start_id")
    private Long startId;

    /**
     * These fields have no SerializedName, so Gson writes them under their field names.
     */
    private int page_size;
    private int page_index;

    public FeedCommentQueryReq(long cid, int length, Long startId, Long[] exclude, int page_size, int page_index) {
        this.cid = cid;
        this.exclude = exclude;
        this.length = length;
        this.startId = startId;
        this.page_size = page_size;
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
}
