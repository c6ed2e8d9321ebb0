package com.baidu.haokan.newhaokan.view.personalcenter.bean;

import com.baidu.haokan.app.feature.detail.DetailComment;
import com.baidu.haokan.framework.data.BaseData;
import com.baidu.haokan.newhaokan.view.halo.entity.HaloInfoEntity;
import com.google.gson.annotations.SerializedName;

/**
 * One entry of the "my halos" lists: the halo, and for the halos the user took part in, the
 * user's comment in it.
 */
public class HaloPublishInfoEntity extends BaseData {

    @SerializedName("halo_info")
    public HaloInfoEntity haloInfo;

    @SerializedName("comment")
    public DetailComment detailComment;

    public HaloInfoEntity getHaloInfo() {
        return haloInfo;
    }

    public DetailComment getDetailComment() {
        return detailComment;
    }
}
