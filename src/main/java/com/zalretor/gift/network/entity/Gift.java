/*
 * Gift model read with Gson. SerializedName maps JSON keys such as gift_id, gift_image_url,
 * resource_url and resource_md5 onto camel-case fields, and the other fields use their own names
 * as keys. It carries the display data that the grid adapters bind: image, corner mark, name,
 * price and free count. It also holds a resource URL with its MD5, threshold entries, a special
 * type and a gtype.
 */
package com.zalretor.gift.network.entity;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class Gift {

    /**
     * A special_type value. SPECIAL_NONE (0) is also what an absent special_type reads as, since
     * an int field defaults to 0.
     */
    public static final int CHAT_GROUP_FLOWER = 1;

    public static final int SPECIAL_NONE = 0;

    //礼物id
    @SerializedName("gift_id")
    private long id;

    //礼物类型，见 Gtype
    private int gtype;

    //礼物价格
    private int price;

    //礼物名称
    private String name;

    //礼物描述
    private String description;

    //礼物icon
    @SerializedName("gift_image_url")
    private String imageUrl;

    //礼物资源包地址
    @SerializedName("resource_url")
    private String resource;

    //资源包md5
    @SerializedName("resource_md5")
    private String resourceMd5;

    //礼物数量
    private int num;

    //礼物经验值
    private int experience;

    //免费次数
    private int freeCount;
    /**
     * 特殊礼物类型
     * {@link Gift#CHAT_GROUP_FLOWER}
     */
    private int special_type;

    /**
     * Corner mark image URL. The grid adapters hide the corner mark view when it is null or empty.
     */
    private String corner_mark;
    private List<ThreshHold> threshold;

    public List<ThreshHold> getThreshold() {
        return null;
    }

    /**
     * One threshold entry with its own id, threshold value, resource URL and MD5, each read under
     * its field name.
     */
    public static class ThreshHold {
        private long gift_threshold_id;
        private int threshold;
        private String resource_url;
        private String resource_md5;

        public long getGift_threshold_id() {
            return gift_threshold_id;
        }

        public int getThreshold() {
            return threshold;
        }

        public String getResource_url() {
            return resource_url;
        }

        public String getResource_md5() {
            return resource_md5;
        }
    }

    public int getSpecial_type() {
        return special_type;
    }

    public Gift setSpecial_type(int special_type) {
        this.special_type = special_type;
        return this;
    }

    /**
     * The grid adapter and the pager compare ids with == to restore the selection after a refresh.
     */
    public long getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getGtype() {
        return gtype;
    }

    public void setGtype(int gtype) {
        this.gtype = gtype;
    }

    public int getPrice() {
        return price;
    }

    public void setPrice(int price) {
        this.price = price;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getResource() {
        return resource;
    }

    public void setResource(String resource) {
        this.resource = resource;
    }

    public String getResourceMd5() {
        return resourceMd5;
    }

    public void setResourceMd5(String resourceMd5) {
        this.resourceMd5 = resourceMd5;
    }

    public int getNum() {
        return num;
    }

    public Gift setNum(int num) {
        this.num = num;
        return this;
    }

    public int getFreeCount() {
        return freeCount;
    }

    public void setFreeCount(int freeCount) {
        this.freeCount = freeCount;
    }

    public int getExperience() {
        return experience;
    }

    public String getCorner_mark() {
        return corner_mark;
    }

    public interface Gtype {
        int CONTINUE = 1;
        int LARGE = 2;
    }
}
