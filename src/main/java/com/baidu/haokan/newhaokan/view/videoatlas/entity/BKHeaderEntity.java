/*
 * Header data for the atlas page, parsed by Gson. img_url fills imageUrl and bg_color fills color,
 * while the other keys keep their names.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class BKHeaderEntity extends BaseData {

    @SerializedName("entity")
    public String entity;

    @SerializedName("img_url")
    public String imageUrl;

    @SerializedName("bg_color")
    public String color;

    @SerializedName("desc")
    public String desc;

    @SerializedName("scheme")
    public String scheme;
}
