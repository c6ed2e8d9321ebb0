package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.google.gson.annotations.SerializedName;

/**
 * Built for template baike_big_card: an encyclopedia card with its source, logo and abstract.
 */
public class BKBigCardEntity extends AtlasBaseEntity {

    @SerializedName("resource_from")
    public String resourceFrom;

    @SerializedName("logo_url")
    public String logoUrl;

    @SerializedName("abstract_plain")
    public String abstraintPlain;
}
