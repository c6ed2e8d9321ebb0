/*
 * Gson-mapped, serializable author of a comment: a name read from either the "uname" or
 * "user_name" key, plus a boolean flag.
 */
package com.baidu.haokan.app.feature.video.detail.comment;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class CommentAuthor implements Serializable {
    @SerializedName(value = "uname", alternate = {"user_name"})
    public String uname;
    @SerializedName("is_bjh_author")
    public boolean isBjhAuthor;

    public CommentAuthor() {
    }
}
