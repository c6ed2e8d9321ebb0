/*
 * Request body for a page of comments under cid. It sends both cursor paging (length, start_id)
 * and page paging (page_index, page_size), and page_size is always set equal to length.
 */
package com.lorvidor.elvetor.network.comment;

import com.google.gson.annotations.SerializedName;

@Deprecated
public class CommentGetReq {
    @SerializedName("cid")
    private long cid;

    @SerializedName("length")
    private int length;

    @SerializedName("start_id")
    private Long startId;

    /**
     * These fields have no SerializedName, so Gson writes them under their field names.
     */
    private int page_index = 1;
    private int page_size = 20;

    /**
     * First-page form: there is no start id, and page is 1.
     */
    public CommentGetReq(long cid, int length) {
        this.cid = cid;
        this.length = length;
        this.page_size = length;
        this.startId = null;
        this.page_index = 1;
    }

    public CommentGetReq(long cid, int length, long startId, int page) {
        this.cid = cid;
        this.length = length;
        this.startId = startId;
        this.page_size = length;
        this.page_index = page;
    }
}
