package com.lorvidor.elvetor.pip.api;

import com.lorvidor.elvetor.commonlib.AppConfig2;
import com.zalretor.android.lib.utils.FoundationConfig;

/**
 * The API server's base URLs. Paths such as "api/chatroom/upload_image/" are appended to them. The
 * "elvetor.server" setting (FoundationConfig) replaces the configured host, as it does for every
 * API client.
 */
public final class ApiConfig {
    private static final String HTTP_BASE = "http://api.app.example/";
    private static final String HTTPS_BASE = "https://api.app.example/";

    private ApiConfig() {
    }

    public static String getHttpBaseUrl() {
        return FoundationConfig.getInstance().baseUrl(HTTP_BASE);
    }

    public static String getHttpsBaseUrl() {
        return FoundationConfig.getInstance().baseUrl(HTTPS_BASE);
    }

    /** The base URL in use: https when the https switch is on. */
    public static String getBaseUrl() {
        return AppConfig2.getHttpsSwitch() == 1 ? getHttpsBaseUrl() : getHttpBaseUrl();
    }

    public static String getApiHost() {
        return getBaseUrl();
    }

    public static String getUploadUrl() {
        return getBaseUrl();
    }
}
