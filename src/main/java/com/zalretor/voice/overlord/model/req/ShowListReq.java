/*
 * Gson request body for a paged list, sending the page index and page size under snake_case keys;
 * neither value is range-checked here.
 */
package com.zalretor.voice.overlord.model.req;

import com.google.gson.annotations.SerializedName;

public class ShowListReq {

    @SerializedName("page_index")
    private int page_index;

    @SerializedName("page_size")
    private int page_size;

    public ShowListReq(int page_index, int page_size) {
        this.page_index = page_index;
        this.page_size = page_size;
    }
}
