/*
 * SpeedyImpl builds one OkHttpClient and one Retrofit from a SpeedyConfig, and the order matters
 * because initRetrofit reads the client. The client is derived from a base client through
 * newBuilder, or from a fresh builder. The builder gets a TLS socket factory using the platform's
 * default trust store, the config's timeouts, a DNS resolver with a fixed-address fallback, and
 * the config's interceptors. Retrofit then uses that client with a Gson converter and an RxJava2
 * call adapter.
 */
package com.zalretor.android.foundation.speedy;

import android.os.Build;
import android.system.ErrnoException;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;

import com.zalretor.android.foundation.listener.FoundationListenerWrapper;
import com.zalretor.android.lib.utils.FoundationConfig;
import com.zalretor.android.foundation.speedy.ssl.SSLSocketFactoryCompat;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.net.InetAddress;
import java.net.UnknownHostException;
import java.security.KeyStore;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import javax.net.ssl.SSLSocketFactory;
import javax.net.ssl.TrustManagerFactory;
import javax.net.ssl.X509TrustManager;

import okhttp3.Dns;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory;

public final class SpeedyImpl {

    private OkHttpClient client;

    private Retrofit retrofit;

    /**
     * dnsSend limits DNS-failure reporting to once per SpeedyImpl. It is guarded by synchronized
     * (this), where this is the SpeedyImpl because lambdas do not rebind this.
     */
    private boolean dnsSend = false;

    SpeedyImpl(@NonNull SpeedyConfig config) {
        initOkHttpClient(config, null);
        initRetrofit(config.baseUrl);
    }

    SpeedyImpl(@NonNull SpeedyConfig config, OkHttpClient client) {
        initOkHttpClient(config, client);
        initRetrofit(config.baseUrl);
    }

    OkHttpClient getClient() {
        return client;
    }

    Retrofit getRetrofit() {
        return retrofit;
    }

    private void initOkHttpClient(SpeedyConfig config, OkHttpClient client) {
        OkHttpClient.Builder builder;
        if (client == null) {
            builder = new OkHttpClient.Builder();
        } else {
            builder = client.newBuilder();
        }

        // If TLS setup throws, the error is printed and the builder keeps the socket factory it
        // already had.
        if (config.isHttps) {
            try {
                // 使用系统默认的证书校验
                TrustManagerFactory trustManagerFactory = TrustManagerFactory.getInstance(TrustManagerFactory.getDefaultAlgorithm());
                trustManagerFactory.init((KeyStore) null);
                // Only the factory's first trust manager is used, cast to X509TrustManager.
                X509TrustManager[] trustManagers = new X509TrustManager[]{
                        (X509TrustManager) trustManagerFactory.getTrustManagers()[0]};
                SSLSocketFactory ssl = getSSLSocketFactory(trustManagers);
                builder.sslSocketFactory(ssl, trustManagers[0]);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        builder.connectTimeout(config.connectTimeout, TimeUnit.SECONDS)
                .readTimeout(config.readTimeout, TimeUnit.SECONDS).writeTimeout(config.writeTimeout
                , TimeUnit.SECONDS);

        // The system resolver is tried first. An UnknownHostException is reported on its first
        // occurrence, and a SecurityException is printed. Any other exception is rethrown above
        // API 21 unless it is an ErrnoException, and is swallowed on API 21 and below. Every
        // failure that is not rethrown then reaches the fallback below.
        builder = builder.dns(hostname -> {
            UnknownHostException lookupError = null;
            try {
                return Dns.SYSTEM.lookup(hostname);
            } catch (UnknownHostException e) {
                lookupError = e;
                boolean firstFailure;
                synchronized (this) {
                    firstFailure = !dnsSend;
                    dnsSend = true;
                }
                if (firstFailure) {
                    // 上报dns解析异常
                    String errMsg = TextUtils.isEmpty(hostname) ? "DNS" : hostname;
                    FoundationListenerWrapper.get().onErrorCode(errMsg, 9529);
                }
            } catch (SecurityException e) {
                e.printStackTrace();
            } catch (Exception e) {
                if (Build.VERSION.SDK_INT > Build.VERSION_CODES.LOLLIPOP) {
                    if (e instanceof ErrnoException) {
                        e.printStackTrace();
                    } else {
                        throw e;
                    }
                }
            }
            // 再构造hosts地址
            if (!TextUtils.isEmpty(hostname) && (hostname.contains("gateway-mirror.example") || hostname.contains("gateway.example"))) {
                byte[] ips = new byte[]{39, 107, -34, -40};
                InetAddress address = InetAddress.getByAddress(hostname, ips);
                Log.e("dnnnn", "hit target host" + hostname);
                return Collections.singletonList(address);
            } else {
                // lookupError is null when the failure was a SecurityException or a swallowed
                // exception, so a new UnknownHostException naming the host is thrown.
                throw lookupError != null ? lookupError : new UnknownHostException(hostname);
            }
        });

        // Interceptors are added in list order on top of any the base client already has. Because
        // newBuilder works on a copy, the base client itself is not changed.
        if (config.interceptors != null) {
            for (Interceptor interceptor : config.interceptors) {
                builder.addInterceptor(interceptor);
            }
        }

        this.client = builder.build();
    }

    private void initRetrofit(String baseUrl) {
        // The final base URL is whatever FoundationConfig returns for the config's baseUrl.
        // Retrofit rejects it if it is not a valid URL whose path ends in '/'.
        retrofit = new Retrofit.Builder()
                .baseUrl(FoundationConfig.getInstance().baseUrl(baseUrl))
                .client(client)
                .addConverterFactory(GsonConverterFactory.create())
                .addCallAdapterFactory(RxJava2CallAdapterFactory.create())
                .build();
    }

    private SSLSocketFactory getSSLSocketFactory(X509TrustManager[] trustManagers) {
        // The compat factory wraps the first platform trust manager.
        return new SSLSocketFactoryCompat(trustManagers[0]);
    }

    Interceptor getInterceptor() {
        // The Stetho interceptor is loaded by reflection, so the class is not needed at compile
        // time. If the class or its no-argument constructor is absent, the error is printed and
        // null is returned.
        try {
            Class stetho = Class.forName("com.facebook.stetho.okhttp3.StethoInterceptor");
            Constructor constructor = stetho.getConstructor();
            return (Interceptor) constructor.newInstance();
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        } catch (NoSuchMethodException e) {
            e.printStackTrace();
        } catch (IllegalAccessException e) {
            e.printStackTrace();
        } catch (InvocationTargetException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

}
