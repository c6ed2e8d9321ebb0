/*
 * Gson fills the two fields from the JSON keys "halo_info" and "author_info"; a field stays null
 * when its key is missing from the response.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

/**
 * One halo of a video's halo list with its author.
 */
public class HaloAndAuthorInfoEntity extends BaseData {

    @SerializedName("halo_info")
    public HaloInfoEntity haloInfoEntity;

    @SerializedName("author_info")
    public HaloAuthorInfoEntity haloAuthorInfoEntity;

    public HaloInfoEntity getHaloInfoEntity() {
        return haloInfoEntity;
    }

    public HaloAuthorInfoEntity getHaloAuthorInfoEntity() {
        return haloAuthorInfoEntity;
    }
}
