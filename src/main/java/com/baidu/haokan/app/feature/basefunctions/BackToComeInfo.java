/*
 * Plain data holder describing one back-to-source button: its icon, label, jump URL and whether
 * the close icon is hidden. BackToComeView2.applyInfo reads it, so a non-empty string field takes
 * precedence over its matching resource id.
 */
package com.baidu.haokan.app.feature.basefunctions;

public class BackToComeInfo {
    /**
     * Remote icon URL; when non-empty it is loaded with Glide and imageId is ignored.
     */
    public String imageUrl;
    /**
     * Drawable resource id used only when imageUrl is empty; 0 means none, and the logo is hidden.
     */
    public int imageId;
    public String url;
    public String title;
    /**
     * String resource id used only when title is empty; 0 means none.
     */
    public int titleId;
    public boolean hideClose;

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImageUrl() {
        return imageUrl;
    }

    public void setImageUrl(String imageUrl) {
        this.imageUrl = imageUrl;
    }

    public int getImageId() {
        return imageId;
    }

    public void setImageId(int imageId) {
        this.imageId = imageId;
    }

    public int getTitleId() {
        return titleId;
    }

    public void setTitleId(int titleId) {
        this.titleId = titleId;
    }

    public boolean isHideClose() {
        return hideClose;
    }

    public void setHideClose(boolean hideClose) {
        this.hideClose = hideClose;
    }
}
