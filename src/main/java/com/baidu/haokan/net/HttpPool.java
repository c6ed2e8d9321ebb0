/*
 * Turns request descriptions into OkHttp calls, either synchronously or on a background executor.
 * execute runs on the calling thread, and each call uses the shared client from the ApiServices
 * provider. Every enqueue variant except enqueueJson funnels into enqueueTaggedWithCodes, which
 * counts the call, wraps the arguments in a PostTask and posts it to HaoKanExecutor. The task
 * later chooses GET or POST from whether params is null.
 */
package com.baidu.haokan.net;

import com.baidu.haokan.net.api.ApiServices;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.net.api.HttpRequest;
import com.baidu.haokan.net.api.HttpResponse;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.net.api.RequestExecutor;
import com.baidu.rm.thread.HaoKanExecutor;
import com.baidu.rm.utils.LogUtils;

import java.util.List;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Request;

/**
 * Http请求.
 */
public class HttpPool implements RequestExecutor {

    /**
     * Counts only calls that pass through enqueueTaggedWithCodes; enqueueJson does not increment
     * it.
     */
    public static int requestCount = 0;

    @Override
    public HttpResponse execute(HttpRequest request) throws Exception {
        // The method is chosen by comparing the body field with the literal "POST". Any other
        // value, including null, produces a GET.
        if ("POST".equals(request.body)) { //如果是POST请求，表单形式
            Request.Builder builder = new Request.Builder();
            FormBody.Builder formBuilder = new okhttp3.FormBody.Builder();
            OkHttpRequester.addParams(formBuilder, request.params);
            FormBody requestBody = formBuilder.build();
            builder.url(request.mUrl);
            // Each entry is copied with header(), so a key that repeats case-insensitively keeps
            // only its last value.
            for (String key : request.headers.keySet()) {
                builder.header(key, request.headers.get(key));
            }
            builder.post(requestBody);
            okhttp3.Request okRequest = builder.build();
            HttpResponse httpResponse = OkHttpRequester.execute2(ApiServices.getClientProvider().getOkHttpClient(), okRequest);
            return httpResponse;
        } else {
            Request.Builder builder = new Request.Builder();
            builder.url(request.mUrl);
            for (String key : request.headers.keySet()) {
                builder.header(key, request.headers.get(key));
            }
            okhttp3.Request okRequest = builder.build();
            HttpResponse httpResponse = OkHttpRequester.execute2(ApiServices.getClientProvider().getOkHttpClient(), okRequest);
            return httpResponse;
        }
    }

    @Override
    public void enqueue(String url, Map<String, String> params, BaseCallback callback) {
        // An empty media type later makes PostTask send a form POST, or a GET if params is null.
        enqueueTagged(url, params, callback, "");
    }

    @Override
    public void enqueueTagged(String url, Map<String, String> params, BaseCallback callback, String mediaType) {
        // Null ids means no network-type restriction, since isNetworkAllowed treats null as
        // allowed.
        enqueueTaggedWithCodes(url, params, callback, mediaType, null);
    }

    @Override
    public void enqueueWithCodes(String url, Map<String, String> params, BaseCallback callback, List<Integer> ids) {
        enqueueTaggedWithCodes(url, params, callback, "", ids);

    }

    @Override
    public void enqueueTaggedWithCodes(String url, Map<String, String> params, BaseCallback callback, String mediaType, List<Integer> ids) {
        requestCount++;
        PostTask runnable = new PostTask();
        runnable.prepare(url, params, callback, mediaType, ids);
        HaoKanExecutor.getInstance().postTask(runnable);

    }

    @Override
    public void enqueueJson(String url, JsonListener listener) {
        LogUtils.info("HttpPool", "submitGet url: " + url);
        PostTask runnable = new PostTask();
        // Null params makes the task issue a GET, and the listener is stored as the task's
        // callback.
        runnable.prepare(url, null, listener, "", null);
        HaoKanExecutor.getInstance().postTask(runnable);
    }
}
