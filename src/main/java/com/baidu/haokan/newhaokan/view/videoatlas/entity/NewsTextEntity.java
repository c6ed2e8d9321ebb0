/*
 * Gson target for news_text items; it adds only the author name.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.google.gson.annotations.SerializedName;

public class NewsTextEntity extends AtlasBaseEntity {

    @SerializedName("author_name")
    public String authorName;
}
