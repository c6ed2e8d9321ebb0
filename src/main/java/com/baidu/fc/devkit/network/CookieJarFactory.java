package com.baidu.fc.devkit.network;

import java.util.concurrent.atomic.AtomicReference;

import okhttp3.CookieJar;

/**
 * Supplies the cookies that ad requests send and keep. Without one, no cookies are kept.
 */
public interface CookieJarFactory {
    AtomicReference<CookieJarFactory> instance = new AtomicReference<>();

    CookieJar cookieJar();
}
