/*
 * Sends log data over HTTP. sendLog first checks that a network is available, then sends a GET
 * when params is null and a POST carrying params otherwise, turning any Throwable into a false
 * result. Both senders replace spaces with %20, set form-urlencoded headers and the user agent
 * from the LogManager config, and execute through the ApiServices request executor. The response
 * body is only logged, and only in debug mode.
 */
package com.baidu.rm.api.impl;

import com.baidu.haokan.net.api.ApiServices;
import com.baidu.haokan.net.api.HttpRequest;
import com.baidu.haokan.net.api.HttpResponse;
import com.baidu.rm.api.LogManager;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.searchbox.common.runtime.AppRuntime;

import java.util.HashMap;

public class LogRequester {

    /**
     * 请求日志
     */
    public static boolean sendLog(String url, HashMap<String, String> params) {
        // Stays false unless the chosen send returns without throwing.
        boolean result = false;
        try {
            // Without a network no request is made and the result is false; the error is logged
            // only in debug mode.
            if (!NetworkUtil.isNetworkAvailable(AppContext.get())) {
                if (LogManager.getConfig().isDebug()) {
                    LogUtils.error("LogRequester", url + " : no network");
                }
                return false;
            }
            LogUtils.info("LogRequester", "request ---- log1 send: " + url);
            // Only null selects GET; an empty map still goes out as a POST with no params.
            if (params == null) {
                sendGet(url);
            } else {
                sendPost(params, url);
            }
            // True means only that no exception was thrown, because neither sender looks at the
            // response except to log it.
            result = true;

            if (LogManager.getConfig().isDebug()) {
                LogUtils.info("LogRequester", "-result: " + result);
            }
        } catch (Throwable t) {
            if (LogManager.getConfig().isDebug()) {
                t.printStackTrace();
                LogUtils.error("LogRequester", url + " : " + t.getClass().getSimpleName());
            }
        }
        return result;
    }

    /**
     * get请求
     */
    public static void sendGet(String url) throws Exception {
        // The pattern is a literal space, so "a b" becomes "a%20b"; other characters pass through
        // unchanged.
        url = url.replaceAll(" ", "%20");
        HttpRequest request = new HttpRequest();
        request.mUrl = url;

        request.headers.put("Content-type", "application/x-www-form-urlencoded");
        request.headers.put("Charset", "UTF-8");
        // Only the GET path asks the server to close the connection.
        request.headers.put("Connection", "close");
        request.headers.put("accept", "*/*");
        request.headers.put("User-Agent", LogManager.getConfig().getUserAgent(AppRuntime.getAppContext()));
        // The response may be null; that is checked only for debug logging.
        HttpResponse response = ApiServices.getRequestExecutor().execute(request);
        if (LogManager.getConfig().isDebug()) {
            if (response != null) {
                LogUtils.info("LogRequester", "log get response url: " + url + "\nresponse str: " + response.mContent);
            }
        }
    }

    /**
     * 模拟 post 请求
     *
     * @param url 路径
     */
    public static void sendPost(HashMap<String, String> params, String url) throws Exception {
        url = url.replaceAll(" ", "%20");

        HttpRequest request = new HttpRequest();
        request.mUrl = url;
        request.body = "POST";
        request.headers.put("Content-type", "application/x-www-form-urlencoded");
        request.headers.put("Charset", "UTF-8");
        request.headers.put("User-Agent", LogManager.getConfig().getUserAgent(AppRuntime.getAppContext()));

        // sendLog never passes null here, but this public method can also be called directly.
        if (params != null) {
            request.params.putAll(params);
        }
        HttpResponse response = ApiServices.getRequestExecutor().execute(request);
        if (LogManager.getConfig().isDebug()) {
            if (response != null) {
                LogUtils.info("LogRequester", "log get response url: " + url + "\nresponse str: " + response.mContent);
            }
        }
    }
}
