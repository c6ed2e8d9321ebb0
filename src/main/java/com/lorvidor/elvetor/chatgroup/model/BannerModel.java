package com.lorvidor.elvetor.chatgroup.model;

import java.util.List;

/**
 * The banners above the room list (a picture, a title and the page a click opens) and the room
 * list's tabs.
 */
public class BannerModel {

    private List<BannersBean> banners;
    private List<GroupTab> tabs;

    public List<GroupTab> getTabs() {
        return tabs;
    }

    public List<BannersBean> getBanners() {
        return banners;
    }

    public void setBanners(List<BannersBean> banners) {
        this.banners = banners;
    }

    public static class BannersBean {

        private String picUrl;
        private String title;
        private String linkUri;

        public String getPicUrl() {
            return picUrl;
        }

        public void setPicUrl(String picUrl) {
            this.picUrl = picUrl;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getLinkUri() {
            return linkUri;
        }

        public void setLinkUri(String linkUri) {
            this.linkUri = linkUri;
        }
    }
}
