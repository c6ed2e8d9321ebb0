/*
 * Plain bean holding a video's link, id, action text, cover image URL, title and subtitle for halo
 * display. Nothing here parses or validates. Callers fill it through the setters or the public
 * fields.
 */
package com.baidu.haokan.newhaokan.view.halo.entity;

public class HaloVideoInfoEntity {

    public String linkUrl;
    public String vid;
    public String actionText;
    public String imageUrl;
    public String title;
    /**
     * It has a setter but no getter, so readers use the public field.
     */
    public String subtitle;

    public HaloVideoInfoEntity() {

    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getActionText() {
        return actionText;
    }

    public void setActionText(String actionText) {
        this.actionText = actionText;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    public String getLinkUrl() {
        return linkUrl;
    }

    public void setLinkUrl(String linkUrl) {
        this.linkUrl = linkUrl;
    }
}
