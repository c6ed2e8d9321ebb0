/*
 * Builds request URLs by joining a lazily resolved host from ApiHosts, a path such as api or napi,
 * and the shared query string from getHttpParams. The hosts are normalized to end in a slash, so
 * the path can be appended directly.
 */
package com.baidu.haokan.app.context;

public class ApiConstant extends ApiHosts {
    public static String getClipboardUrl() {
        return getApiHost() + "api?" + getHttpParams();
    }

    public static String getApiBase() {
        return getApiHost() + "api?" + getHttpParams();
    }

    public static String getCreatorBase() {
        return getCreatorHost() + "api?" + getHttpParams();
    }

    public static String getApiBase(String controller) {
        return getApiHost() + controller + "?" + getHttpParams();
    }

    public static String getNewApiBase() {
        return getNewApiHost() + "api?" + getHttpParams();
    }

    /**
     * Returns the bare host with no path or query, leaving both to the caller.
     */
    public static String getGolangApiBase() {
        return getApiHost();
    }

    public static String getMiniApiBase() {
        return getMiniApiBase("haokan");
    }

    /**
     * The pd value is appended after the shared parameters; the no-argument overload passes
     * haokan.
     */
    public static String getMiniApiBase(String pd) {
        return getMiniHost() + "api?" + getHttpParams() + "&pd=" + pd;
    }

    public static String getNapiBase() {
        return getApiHost() + "napi?" + getHttpParams();
    }
    public static String getZipCommentSent(){
        // Uses a fixed host rather than the configurable ones, so host preferences have no effect
        // on this URL.
        return "https://clips.video.example/activation-hunter/addevice/dp?" + getHttpParams();
    }
}
