/*
 * Three static URL fields with getters only; nothing here assigns them, so every getter returns
 * null.
 */
package com.lorvidor.elvetor.pip.api;

public class ApiUrls {
    private static String uploadHost;
    private static String apiHost;
    private static String baseUrl;

    public static String getUploadHost() {
        return uploadHost;
    }

    public static String getApiHost() {
        return apiHost;
    }

    public static String getBaseUrl() {
        return baseUrl;
    }
}
