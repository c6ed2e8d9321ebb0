/*
 * Holds the comment ids to delete, serialized as "comments". The array is copied, and a null
 * argument leaves the field null.
 */
package com.zalretor.android.lib.pip.req.news;

import com.google.gson.annotations.SerializedName;

public class MyDiscussionDeleteReq {
    @SerializedName("comments")
    private Long[] commentIds;

    public MyDiscussionDeleteReq(Long[] commentIds) {
        if (commentIds != null)
            this.commentIds = commentIds.clone();
    }
}
