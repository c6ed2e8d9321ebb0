/*
 * Serializable holder for one detail item's descriptive strings, a comment flag and a nested share
 * record. Its fields are public, and most of the strings also have plain getters and setters.
 */
package com.baidu.haokan.app.feature.detail;

import java.io.Serializable;

public class DetailData implements Serializable {
    public String url_key;
    public String title;
    public String author;
    public String duration;
    public String tag;
    public String img;
    public String source;
    public String type;
    /**
     * Starts as an empty string rather than null, unlike the other strings, so getVid returns
     * non-null until setVid stores null.
     */
    public String vid = "";
    /**
     * time, entry and position have no accessors, so they are reached through the public fields
     * directly.
     */
    public String time;
    public String entry;
    public String position;
    /**
     * Defaults to true; it has a setter but no getter, so readers use the public field.
     */
    public boolean canAddComment = true;
    /**
     * Created eagerly, so share is non-null unless it is replaced; its type Share is
     * package-private, so only code in this package can name it.
     */
    public Share share = new Share();


    public void setCanAddComment(boolean canAddComment) {
        this.canAddComment = canAddComment;
    }

    public String getUrl_key() {
        return url_key;
    }

    public void setUrl_key(String url_key) {
        this.url_key = url_key;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getSource() {
        return source;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getVid() {
        return vid;
    }

    public void setVid(String vid) {
        this.vid = vid;
    }

    /**
     * Holds the share image, title and url with plain accessors; this class never fills them in
     * itself.
     */
    static class Share implements Serializable {

        public String image;
        public String title;
        public String url;

        public String getImage() {
            return image;
        }

        public void setImage(String image) {
            this.image = image;
        }

        public String getTitle() {
            return title;
        }

        public void setTitle(String title) {
            this.title = title;
        }

        public String getUrl() {
            return url;
        }

        public void setUrl(String url) {
            this.url = url;
        }

    }

}
