/*
 * Holds one banner: an image string and a URL to open, both plain strings with a getter and a
 * setter each.
 */
package com.zalretor.live.network.entity;

public class BannerBean {

    private String open_url;
    private String banner_image;

    public String getBanner_image() {
        return banner_image;
    }

    public void setBanner_image(String banner_image) {
        this.banner_image = banner_image;
    }

    public String getOpen_url() {
        return open_url;
    }

    public void setOpen_url(String open_url) {
        this.open_url = open_url;
    }
}
