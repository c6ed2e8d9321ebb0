/*
 * Describes one file to fetch by url and md5, with a try count. Its setters return this for
 * chaining.
 */
package com.zalretor.voice_live.network.entity;

public class DownloadItem {

    private String url;

    private String md5;
    /** url 对应文件下载错误, 重新下载次数    */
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
