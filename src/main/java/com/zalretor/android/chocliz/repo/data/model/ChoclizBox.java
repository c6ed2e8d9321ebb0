/*
 * Gson model of one page of comments for a cid, as returned by ChoclizApi, holding paging counters
 * beside the Chocliz list; absent keys leave fields at 0 or null.
 */
package com.zalretor.android.chocliz.repo.data.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public final class ChoclizBox {
    @SerializedName("start")
    public int start;
    @SerializedName("page_size")
    public int pageSize;
    @SerializedName("count")
    public int count;
    @SerializedName("total")
    public int total;
    @SerializedName("comments")
    public List<Chocliz> comments;
    @SerializedName("page_num")
    public int pageNum;
    @SerializedName("cid")
    public long cid;
}
