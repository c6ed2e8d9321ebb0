/*
 * Holds one good's data as public fields, each also reachable through a getter and setter pair,
 * plus two nested holders for its pictures and its platform links. Nothing is checked or
 * converted: every setter stores the given value as it is, nulls included, and every getter
 * returns it unchanged.
 */
package com.baidu.haokan.app.entity;

import java.util.List;

/** A shop good shown with a video: title, price, coupon, sales, pictures and links. */
public class GoodsEntity {

    /**
     * Prices are kept as text, so no number parsing or rounding happens in this class.
     */
    public String originalPrice;
    public String originalTitle;
    public String title;
    public String price;
    /**
     * Links per platform; null until set.
     */
    public SlinkBean slink;
    public String commission;
    /**
     * Both a numeric platform and its display name are stored, and nothing here keeps the two in
     * step.
     */
    public int platform;
    public String platformName;
    public String userName;
    /**
     * The status fields are plain ints with no range check.
     */
    public int goodsStatus;
    public int shareStatus;
    public String coupon;
    public int saleNum;
    public int isBindingVideo;
    public String jumpDesc;
    public String jumpUrl;
    public String nid;
    public String goodsId;
    /**
     * Null until set; both an empty list and null are possible.
     */
    public List<ImageListBean> imageList;

    public String getOriginalPrice() {
        return originalPrice;
    }

    public void setOriginalPrice(String originalPrice) {
        this.originalPrice = originalPrice;
    }

    public String getOriginalTitle() {
        return originalTitle;
    }

    public void setOriginalTitle(String originalTitle) {
        this.originalTitle = originalTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public SlinkBean getSlink() {
        return slink;
    }

    public void setSlink(SlinkBean slink) {
        this.slink = slink;
    }

    public String getCommission() {
        return commission;
    }

    public void setCommission(String commission) {
        this.commission = commission;
    }

    public int getPlatform() {
        return platform;
    }

    public void setPlatform(int platform) {
        this.platform = platform;
    }

    public String getPlatformName() {
        return platformName;
    }

    public void setPlatformName(String platformName) {
        this.platformName = platformName;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public int getGoodsStatus() {
        return goodsStatus;
    }

    public void setGoodsStatus(int goodsStatus) {
        this.goodsStatus = goodsStatus;
    }

    public int getShareStatus() {
        return shareStatus;
    }

    public void setShareStatus(int shareStatus) {
        this.shareStatus = shareStatus;
    }

    public String getCoupon() {
        return coupon;
    }

    public void setCoupon(String coupon) {
        this.coupon = coupon;
    }

    public int getSaleNum() {
        return saleNum;
    }

    public void setSaleNum(int saleNum) {
        this.saleNum = saleNum;
    }

    public int getIsBindingVideo() {
        return isBindingVideo;
    }

    public void setIsBindingVideo(int isBindingVideo) {
        this.isBindingVideo = isBindingVideo;
    }

    public String getJumpDesc() {
        return jumpDesc;
    }

    public void setJumpDesc(String jumpDesc) {
        this.jumpDesc = jumpDesc;
    }

    public String getJumpUrl() {
        return jumpUrl;
    }

    public void setJumpUrl(String jumpUrl) {
        this.jumpUrl = jumpUrl;
    }

    public String getNid() {
        return nid;
    }

    public void setNid(String nid) {
        this.nid = nid;
    }

    public String getGoodsId() {
        return goodsId;
    }

    public void setGoodsId(String goodsId) {
        this.goodsId = goodsId;
    }

    /**
     * Returns the stored list itself, so changes made by the caller show up in this entity.
     */
    public List<ImageListBean> getImageList() {
        return imageList;
    }

    /**
     * Keeps the caller's list, not a copy.
     */
    public void setImageList(List<ImageListBean> imageList) {
        this.imageList = imageList;
    }

    /** One picture of the good. */
    public static class ImageListBean {
        /**
         * A public field; the class offers a getter but no setter.
         */
        public String src;

        public ImageListBean(String src) {
            this.src = src;
        }

        public String getSrc() {
            return src;
        }
    }

    /** The good's links: for iOS, Android and the web. */
    public static class SlinkBean {
        /**
         * The iOS link has no getter, so it is read through the field.
         */
        public String ios;
        public String android;
        public String h5;

        /**
         * All three links are set at once, and each may be null.
         */
        public SlinkBean(String ios, String android, String h5) {
            this.ios = ios;
            this.android = android;
            this.h5 = h5;
        }

        public String getAndroid() {
            return android;
        }

        public String getH5() {
            return h5;
        }
    }
}
