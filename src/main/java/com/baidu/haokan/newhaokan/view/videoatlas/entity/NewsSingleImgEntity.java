/*
 * Gson target for news_1pic items, adding an author name and the img_list images to the shared
 * base fields.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsSingleImgEntity extends AtlasBaseEntity {

    @SerializedName("author_name")
    public String authorName;

    @SerializedName("img_list")
    public List<ImageUrlEntity> imageUrls;
}
