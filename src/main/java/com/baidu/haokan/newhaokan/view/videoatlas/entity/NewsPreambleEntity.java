/*
 * Gson target for both news_top_card and news_ordinary_card items. It adds a preamble text, an
 * author name, and two image lists, one from img_list and one from img_list_square.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class NewsPreambleEntity extends AtlasBaseEntity {

    @SerializedName("preamble")
    public String preambleText;

    @SerializedName("author_name")
    public String authorName;

    @SerializedName("img_list")
    public List<ImageUrlEntity> imageUrls;

    @SerializedName("img_list_square")
    public List<ImageUrlEntity> imageSquareUrls;
}
