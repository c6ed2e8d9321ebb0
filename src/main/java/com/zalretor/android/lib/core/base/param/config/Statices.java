/*
 * Groups string constants into nested classes. Js holds the endpoints used for speed tests and
 * local DNS lookup, along with the names of the fields they report. EventBusKey names the event
 * bus messages that carry share, like and favorite counts. EventType names the video quality and
 * error log events.
 */
package com.zalretor.android.lib.core.base.param.config;

public class Statices {
  public static class Js {
    /**
     * 点播播放器
     */
    public static final String JS_URL = "http://speedtest.cdn.ksyun.com/getSpeedUrl";

    public static final String JS_RIGHT_PADDLE = "http://speedtest.ksc-test.com/download/index.html?host=vcdn.sample.example";

    public static final String JS_URL2 = "http://xx.nstool.netease.com";

    /**
     * 获取局域网 IP，虚拟货直播播放器用到
     */
    public static final String JS_URL_LOCAL_IP = "http://trace-ldns.ksyun.com/getlocaldns";

    /**
     * 获取局域网 IP，离直播播放器用到
     */
    public static final String JS_URL_LOCAL_IP2 = "http://trace-ldns.ksyun.com/newgetlocaldns";

    /**
     * CLIENT_IP and LOCAL_DNS are plain names, not URLs, unlike the endpoints above.
     */
    public static final String CLIENT_IP = "client-ip";

    public static final String LOCAL_DNS = "local-dns";

    /**
     * Both names keep their mixed-case spelling, so any code that compares against them must match
     * it exactly.
     */
    public static final String IP_DISPATCH_IP = "IP_dispatch_IP";
    public static final String DNS_DISPATCH_IP = "DNS_dispatch_IP";
  }

  public static class EventBusKey {
    public static final String SHARE_NUM = "share_num";
    public static final String IS_LIKE = "is_like";
    public static final String FAVORITE_NUM = "favorite_num";
  }

  public static class EventType {
    /**
     * from:
     * 0：直播详情页;
     * url:feed的url
     * normal:正常播放完毕
     * lag:卡顿
     *
     * 1:web播放器
     * flag:1.2
     * id:直播id
     * lag:0.5
     * url:flv地址
     */
    public static final String VIDEO_LOG_QUALITY = "video_log_quality";
    /**
     * Unlike VIDEO_LOG_QUALITY, no payload fields are described for this event.
     */
    public static final String VIDEO_LOG_ERROR = "video_log_error";

  }

}
