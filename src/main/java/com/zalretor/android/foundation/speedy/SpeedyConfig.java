/*
 * SpeedyConfig holds mutable per-category settings passed to Speedy's active* methods. Timeouts
 * are in seconds, and Speedy overwrites them before SpeedyImpl reads them.
 */
package com.zalretor.android.foundation.speedy;

import java.util.List;

import okhttp3.Interceptor;

/**
 * SpeedyConfig配置
 */
public final class SpeedyConfig {

    public static final int apiTimeout = 10;

    public int writeTimeout = apiTimeout;

    public int connectTimeout = apiTimeout;

    public int readTimeout = apiTimeout;

    public String baseUrl = "";

    public boolean isHttps = true;

    public List<Interceptor> interceptors;

}
