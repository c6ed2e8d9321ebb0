/*
 * Plain holder that pairs an image URI with a text string, each readable and writable through a
 * getter and a setter.
 */
package com.zalretor.live.network.entity;

public class ActivityReceiveResp {

    private String image_uri;
    private String text;

    public String getImage_uri() {
        return image_uri;
    }

    public void setImage_uri(String image_uri) {
        this.image_uri = image_uri;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }

}
