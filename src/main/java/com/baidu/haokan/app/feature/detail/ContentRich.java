/*
 * Serializable item read by Gson: an int type code plus an attribute object whose text and url
 * come from JSON keys of the same names.
 */
package com.baidu.haokan.app.feature.detail;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class ContentRich implements Serializable {

    @SerializedName("type")
    public int type;
    @SerializedName("attr")
    public ContentRichAttr attr;

    public static class ContentRichAttr implements Serializable {
        @SerializedName("text")
        public String text;
        @SerializedName("url")
        public String url;
    }
}
