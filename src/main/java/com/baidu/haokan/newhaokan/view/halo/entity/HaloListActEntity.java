package com.baidu.haokan.newhaokan.view.halo.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The halo list of a video ("halo/list"): how many there are, the halos with their authors, and
 * the same page as a HaloListEntity for the half-screen list.
 */
public class HaloListActEntity extends BaseData {

    @SerializedName("count")
    public int count;

    @SerializedName("list")
    public List<HaloAndAuthorInfoEntity> list;

    public transient HaloListEntity haloListEntity;

    public int getCount() {
        return count;
    }

    public List<HaloAndAuthorInfoEntity> getList() {
        return list;
    }

    public HaloListEntity getHaloListEntity() {
        return haloListEntity;
    }

    public void setHaloListEntity(HaloListEntity haloListEntity) {
        this.haloListEntity = haloListEntity;
    }
}
