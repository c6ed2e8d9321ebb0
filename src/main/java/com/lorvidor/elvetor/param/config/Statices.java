/*
 * Groups string constants in three static nested holders: two event type names, a set of URL
 * constants with related key names, and three event bus keys. Every field is static final and
 * initialized with a literal, so each is a compile-time constant that Java copies into the classes
 * that use it. Changing a value therefore takes effect only after those classes are recompiled.
 */
package com.lorvidor.elvetor.param.config;

@Deprecated
public class Statices {

    public static class EventType {
        public static final String VIDEO_LOG_QUALITY = "video_log_quality";
        public static final String VIDEO_LOG_ERROR = "video_log_error";
    }

    /**
     * Holds five URL constants followed by four plain key names.
     */
    public static class Js{
        public static final String JS_URL = "http://speedtest.cdn.ksyun.com/getSpeedUrl";
        public static final String JS_URL2 = "http://xx.nstool.netease.com";
        public static final String JS_RIGHT_PADDLE = "http://speedtest.ksc-test.com/download/index.html?host=vcdn.rightpaddle.net";
        public static final String JS_URL_LOCAL_IP = "http://trace-ldns.ksyun.com/getlocaldns";
        public static final String JS_URL_LOCAL_IP2 = "http://trace-ldns.ksyun.com/newgetlocaldns";
        public static final String IP_DISPATCH_IP = "IP_dispatch_IP";
        public static final String CLIENT_IP = "client-ip";
        public static final String LOCAL_DNS = "local-dns";
        public static final String DNS_DISPATCH_IP = "DNS_dispatch_IP";
    }

    public static class EventBusKey{
        public final static String FAVORITE_NUM = "favorite_num";
        public final static String IS_LIKE = "is_like";
        public final static String SHARE_NUM = "share_num";
    }

}
