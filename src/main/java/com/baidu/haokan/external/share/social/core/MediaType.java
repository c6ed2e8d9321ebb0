package com.baidu.haokan.external.share.social.core;

/**
 * Where a share goes, and the keys' names in the key store. toString gives the name used in the
 * share SDK's strings ("weixin_friend", ...).
 */
public enum MediaType {
    BAIDU("baidu"),
    BAIDUSECRET("baidusecret"),
    SINAWEIBO("sinaweibo"),
    QQFRIEND("qqfriend"),
    QZONE("qqdenglu"),
    WEIXIN("weixin"),
    WEIXIN_FRIEND("weixin_friend"),
    WEIXIN_TIMELINE("weixin_timeline"),
    BDFRIEND("bdfriend"),
    BAIDUHI("baiduhi"),
    SMS("sms"),
    EMAIL("email"),
    TIEBA("tieba"),
    OTHERS("others"),
    QRCODE("qrcode"),
    BATCHSHARE("batchshare"),
    COPYLINK("copylink"),
    SCREENSHOT("screenshot"),
    CUSTOM1("custom1"),
    CUSTOM2("custom2"),
    CUSTOM3("custom3"),
    CUSTOM4("custom4"),
    CUSTOM5("custom5");

    private final String name;

    MediaType(String name) {
        this.name = name;
    }

    @Override
    public String toString() {
        return name;
    }

    /**
     * The type with that name (case ignored), or OTHERS.
     */
    public static MediaType fromString(String name) {
        for (MediaType type : values()) {
            if (type.name.equalsIgnoreCase(name)) {
                return type;
            }
        }
        return OTHERS;
    }
}
