package com.baidu.haokan.newhaokan.view.videoatlas.entity;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * One picture of an atlas card: its address.
 */
public class ImageUrlEntity implements Serializable {
    @SerializedName("url")
    public String url;
}
