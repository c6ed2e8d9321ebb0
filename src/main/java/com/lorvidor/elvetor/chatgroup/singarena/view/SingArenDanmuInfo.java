/*
 * Holds the four display strings for one danmaku line (the sender's avatar, a title, a subtitle
 * and the gift icon), set by the constructor and changeable by setters.
 */
package com.lorvidor.elvetor.chatgroup.singarena.view;

/**
 * One danmaku line of a sing arena: a title, a subtitle, the sender's avatar and the gift's icon.
 */
public class SingArenDanmuInfo {

    private String title;
    private String subTitle;
    private String userIcon;
    private String giftIcon;

    /**
     * The argument order differs from the field order: avatar first, gift icon last. All four are
     * Strings, so swapped arguments still compile and show the wrong data.
     */
    public SingArenDanmuInfo(String userIcon, String title, String subTitle, String giftIcon) {
        this.userIcon = userIcon;
        this.title = title;
        this.subTitle = subTitle;
        this.giftIcon = giftIcon;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    public String getGiftIcon() {
        return giftIcon;
    }

    public void setGiftIcon(String giftIcon) {
        this.giftIcon = giftIcon;
    }
}
