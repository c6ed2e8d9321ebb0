package com.baidu.ugc.api.http;

import java.util.Map;

import org.json.JSONObject;

/**
 * http请求接口
 */
public interface IHttpRequester {

    /**
     * get请求
     * @param url 接口地址
     * @return 请求结果
     */
    RequestResult getRequest(final String url);

    /**
     * 异步get请求
     * @param url 接口地址
     * @param callback 请求结果回调
     */
    void getAsyncRequest(final String url, final RequestCallback callback);

    /**
     * post请求
     * @param url 接口地址
     * @param paramsMap 请求参数
     * @return 请求结果
     */
    RequestResult postRequest(String url, Map<String, String> paramsMap);

    /**
     * 异步post请求
     * @param url 接口地址
     * @param paramsMap 请求参数
     * @param callback 请求结果回调
     */
    void postAsyncRequest(String url, Map<String, String> paramsMap, RequestCallback callback);

    /**
     * 请求网络
     *
     * @param url url
     * @param postJson post的json
     * @param headTokenNeeded true，头部需要加上 token;false，不需要令牌
     * @return 请求结果
     */
    String executeNetworkRequest(String url, JSONObject postJson, boolean headTokenNeeded);
}
