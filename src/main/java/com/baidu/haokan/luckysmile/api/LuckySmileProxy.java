package com.baidu.haokan.luckysmile.api;

import com.baidu.haokan.luckysmile.api.poxy.IHKLuckySmilePoxy;

/**
 * The process-wide host proxy that the lucky-smile module reports to; the host installs it once.
 */
public final class LuckySmileProxy {
    private static volatile IHKLuckySmilePoxy sProxy;

    private LuckySmileProxy() {
    }

    public static IHKLuckySmilePoxy getVLogProxy() {
        return sProxy;
    }

    public static void setLuckySmileProxy(IHKLuckySmilePoxy proxy) {
        sProxy = proxy;
    }
}
