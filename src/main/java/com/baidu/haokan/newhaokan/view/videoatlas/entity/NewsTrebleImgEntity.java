/*
 * Gson target for news_3pic items, with the same author name and img_list fields as the
 * single-image entity.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsTrebleImgEntity extends AtlasBaseEntity {

    @SerializedName("author_name")
    public String authorName;

    @SerializedName("img_list")
    public List<ImageUrlEntity> imageUrls;
}
