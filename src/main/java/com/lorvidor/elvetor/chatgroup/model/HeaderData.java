/*
 * Holds the values for drawing one header: vData, authorResId, url, author, and online and VIP
 * flags. Every setter returns this, so a header is filled in one chain; ints start at 0, booleans
 * at false and url at null.
 */
package com.lorvidor.elvetor.chatgroup.model;

public class HeaderData {

    private int vData;
    private int authorResId;
    private String url;
    private boolean isOnline;
    private int author;
    private boolean isVip;

    public int getVData() {
        return vData;
    }

    public HeaderData setVData(int vData) {
        this.vData = vData;
        return this;
    }

    public int getAuthorResId() {
        return authorResId;
    }

    public HeaderData setAuthorResId(int authorResId) {
        this.authorResId = authorResId;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public HeaderData setUrl(String url) {
        this.url = url;
        return this;
    }

    public boolean isOnline() {
        return isOnline;
    }

    /**
     * Boolean setters drop the is prefix (setOnline, setVip) while the getters keep it (isOnline,
     * isVip).
     */
    public HeaderData setOnline(boolean online) {
        isOnline = online;
        return this;
    }

    public int getAuthor() {
        return author;
    }

    public HeaderData setAuthor(int author) {
        this.author = author;
        return this;
    }

    public boolean isVip() {
        return isVip;
    }

    public HeaderData setVip(boolean vip) {
        isVip = vip;
        return this;
    }
}
