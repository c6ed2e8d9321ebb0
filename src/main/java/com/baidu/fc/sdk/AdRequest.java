package com.baidu.fc.sdk;

import java.util.Map;

import org.json.JSONObject;

/**
 * 广告请求及配置
 *
 */

public interface AdRequest {
    /**
     * Empty tag type that carries no methods.
     */
    interface Marker {
    }

    /**
     * Per-ad figures: show, click and impression counts, size and duration.
     */
    interface Stats {
        String getAdId();

        String getAdType();

        int getShowCount();

        int getClickCount();

        int getImpressionCount();

        int getWidth();

        int getHeight();

        int getDuration();
    }

    /**
     * 获取缓存时间
     * @return cache时间
     */
    int getCacheTime();
    /**
     * 获取广告类型
     * @return 广告类型
     */
    int getType();
    /**
     * 获取广告的请求地址
     * @return 请求的url
     */
    String getUrl();
    /**
     * 获取请求参数
     * @return 请求参数
     */
    Map<String,String> getRequestParams();
    /**
     * 获取请求的http头
     * @return http头
     */
    Map<String,String> getRequestHeaders();
    /**
     * 获取超时时间
     * @return 超时时间
     */
    int getTimeout();
    /**
     * 失败重试次数
     * @return 重试次数
     */
    int getRetryCount();
    /**
     * 优先级别
     * @return 级别
     */
    int getPriority();
    /**
     * 获取广告的配置信息
     *
     * @return 广告的配置信息
     */
    AdConfig getAdInfo();
    /**
     * 解析服务器返回的广告配置信息
     *
     * @param json 服务器返回的广告配置信息
     */
    void parse(JSONObject json);
}
