package com.baidu.fc.sdk;

/**
 * The third-party monitor URLs of an ad, pinged when it shows, is clicked, plays, or after the
 * deferred jump.
 */
public class MonitorUrl implements java.io.Serializable {
    private static final long serialVersionUID = 1L;
    public final String showUrl;
    public final String clickUrl;
    public final String playUrl;
    public String deferUrl;

    public MonitorUrl(String showUrl, String clickUrl, String playUrl, String deferUrl) {
        this.showUrl = showUrl;
        this.clickUrl = clickUrl;
        this.playUrl = playUrl;
        this.deferUrl = deferUrl;
    }
}
