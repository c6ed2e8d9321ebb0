package com.lorvidor.elvetor.chatgroup.model;

/**
 * One line of a marquee: an avatar and a text.
 */
public class MarqueeModel {

    private String img;
    private String text;

    public String getImg() {
        return img;
    }

    public void setImg(String img) {
        this.img = img;
    }

    public String getText() {
        return text;
    }

    public void setText(String text) {
        this.text = text;
    }
}
