/*
 * Request body holding one string sent under the JSON key author_ids.
 */
package com.lorvidor.elvetor.param.req;

import com.google.gson.annotations.SerializedName;

public class FeedAuthorLiveReq {

    @SerializedName(value = "author_ids")
    private String authorIds;

    public FeedAuthorLiveReq(String authorIds) {
        this.authorIds = authorIds;
    }
}
