package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Built for template news_big_card: a news card with its author and abstract.
 */
public class NewsBigCardEntity extends AtlasBaseEntity {

    @SerializedName("author_name")
    public String authorName;

    @SerializedName("abstract_plain")
    public String abstraintPlain;
}
