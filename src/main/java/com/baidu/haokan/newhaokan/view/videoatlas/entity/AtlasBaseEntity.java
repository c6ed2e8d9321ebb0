/*
 * Base fields shared by every atlas list item, filled by Gson from the JSON keys in the
 * annotations. The adapter picks each row's layout and holder from atlasType.
 */
package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

public class AtlasBaseEntity extends BaseData {

    @SerializedName("tpl_name")
    public String atlasType = "";

    @SerializedName("h5_url")
    public String h5Url;

    @SerializedName("resource_id")
    public String resourceId;

    @SerializedName("resource_type")
    public String resourceType;

    @SerializedName("title")
    public String title;

    @SerializedName("scheme")
    public String scheme;

    /**
     * A local flag that starts false; unlike the other fields, it carries no JSON name annotation.
     */
    public boolean isShowed = false;
}
