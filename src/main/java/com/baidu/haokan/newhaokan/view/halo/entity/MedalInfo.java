package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

/** The medal that a halo author wears: its icon and the page that describes it. */
public class MedalInfo extends BaseData {
    @SerializedName("icon")
    public String icon;

    @SerializedName("describe_url")
    public String describeUrl;

    public String getIcon() {
        return icon;
    }

    public String getDescribeUrl() {
        return describeUrl;
    }
}
