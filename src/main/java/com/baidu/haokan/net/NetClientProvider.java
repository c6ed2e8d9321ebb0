/*
 * Builds the OkHttp clients the networking layer hands out, and every client built here is limited
 * to HTTP/1.1 and resolves through RotatingDns. Three base clients are created once in the
 * constructor, and each getter derives a fresh client from one of them with newBuilder. Derived
 * clients therefore share that base client's connection pool. When the environment supplies a
 * turbonet client, clientWithListener and clientForRetry return it unchanged, ignoring the
 * listener and the timeouts set here.
 */
package com.baidu.haokan.net;

import com.baidu.haokan.net.api.ClientProvider;
import com.baidu.haokan.net.dns.RotatingDns;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import okhttp3.ConnectionPool;
import okhttp3.CookieJar;
import okhttp3.EventListener;
import okhttp3.OkHttpClient;
import okhttp3.Protocol;

public class NetClientProvider implements ClientProvider {
    public OkHttpClient defaultClient; // 默认配置的Client
    public OkHttpClient http11Client; // 仅使用 http11 的Client
    public OkHttpClient okHttpClient; // 带连接池、仅使用 http11 的Client

    // 连接池空闲连接保留时间（分钟）
    private static final int movieConnectionKeepAliveMinutes = 5;
    // 连接池最大空闲连接数
    private static final int movieMaxIdleConnects = 20;

    /**
     * Only okHttpClient gets its own pool, holding at most 20 idle connections kept for 5 minutes;
     * http11Client and defaultClient use OkHttp's default pool.
     */
    public NetClientProvider() {
        okHttpClient = new OkHttpClient.Builder()
                .connectionPool(new ConnectionPool(movieMaxIdleConnects, movieConnectionKeepAliveMinutes, TimeUnit
                        .MINUTES))
                .protocols(buildProtocols()).build();
        http11Client = new OkHttpClient.Builder().protocols(buildProtocols()).build();
        defaultClient = new OkHttpClient.Builder().build();
    }

    @Override
    public OkHttpClient getOkHttpClient() {
        return clientWithListener(null);
    }

    @Override
    public OkHttpClient clientForRetry(EventListener listener) {
        OkHttpClient turbonetHttpClient = TurbonetFacade.getTurbonetHttpClient();
        if (turbonetHttpClient != null) {
            return turbonetHttpClient;
        }
        // defaultClient has no protocol limit, but buildClient still restricts the result to
        // HTTP/1.1.
        return buildClient(defaultClient, listener);
    }

    @Override
    public OkHttpClient getDefaultClient() {
        // 超时为10分钟的Client
        CookieJar jar = TurbonetFacade.getCookieJar();
        OkHttpClient.Builder builder = http11Client.newBuilder();
        if (jar != null) {
            builder.cookieJar(jar);
        }
        // 600000 ms is 10 minutes for both connect and read, against 15 and 25 seconds in
        // buildClient; no event listener is attached here.
        builder.connectTimeout(600000, TimeUnit.MILLISECONDS);
        builder.readTimeout(600000, TimeUnit.MILLISECONDS);
        builder.dns(RotatingDns.getInstance());
        builder.protocols(buildProtocols());
        return builder.build();
    }

    @Override
    public OkHttpClient clientWithListener(EventListener listener) {
        // 优先使用turbonetHttpClient
        OkHttpClient turbonetHttpClient = TurbonetFacade.getTurbonetHttpClient();
        if (turbonetHttpClient == null) {
            return getPooledClient(listener);
        } else {
            return turbonetHttpClient;
        }
    }

    @Override
    public OkHttpClient clientForDownload(EventListener listener) {
        // Unlike clientWithListener, this never substitutes the turbonet client.
        return buildClient(http11Client, listener);
    }

    private OkHttpClient getPooledClient(EventListener listener) {
        return buildClient(okHttpClient, listener);
    }

    // 仅使用HTTP_1_1协议
    private List<Protocol> buildProtocols() {
        List<Protocol> protocols = new ArrayList<>();
        protocols.add(Protocol.HTTP_1_1);
        return protocols;
    }

    /**
     * The cookie jar is looked up on every call, so a jar that becomes available later is used by
     * clients built afterwards. Without one, the base client's jar is kept.
     */
    private OkHttpClient buildClient(OkHttpClient client, EventListener listener) {
        CookieJar jar = TurbonetFacade.getCookieJar();
        OkHttpClient.Builder builder = client.newBuilder();
        if (jar != null) {
            builder.cookieJar(jar);
        }

        builder.connectTimeout(15000, TimeUnit.MILLISECONDS);
        builder.readTimeout(25000, TimeUnit.MILLISECONDS);
        builder.dns(RotatingDns.getInstance());
        if (listener != null) {
            builder.eventListener(listener);
        }
        builder.protocols(buildProtocols());
        return builder.build();
    }
}
