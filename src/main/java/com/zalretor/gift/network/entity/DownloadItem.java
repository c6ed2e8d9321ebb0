/*
 * Describes one download by URL and expected MD5, plus a try count that starts at 1. The setters
 * return the item so that calls can be chained.
 */
package com.zalretor.gift.network.entity;

public class DownloadItem {

    private String md5;

    private String url;

    private int tryTimes = 1;

    public int getTryTimes() {
        return tryTimes;
    }

    public DownloadItem setTryTimes(int tryTimes) {
        this.tryTimes = tryTimes;
        return this;
    }

    public String getMd5() {
        return md5;
    }

    public DownloadItem setMd5(String md5) {
        this.md5 = md5;
        return this;
    }

    public String getUrl() {
        return url;
    }

    public DownloadItem setUrl(String url) {
        this.url = url;
        return this;
    }
}
