package com.baidu.haokan.newhaokan.view.halo.entity;

/**
 * A feeling card to share: its picture, title and link, and the video it belongs to. Carried by
 * the share event (type 10101) to the page that shows the share sheet.
 */
public class FeelingShareInfo {
    public String imageUrl;
    public String title;
    public String linkUrl;
    public String vid;

    public String getImageUrl() {
        return imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public String getVid() {
        return vid;
    }
}
