/*
 * OkHttp interceptor that adds an "eet" JSON string to the "data" form field of non-GET feed
 * requests. When extra_op is absent or "op", the value is the cached analysis JSON, or {"eo":2} if
 * no cache exists. Any other extra_op value gets {"eo":1}. The rebuilt request keeps its URL, but
 * all of its headers are replaced by the two fixed ones.
 */
package com.zalretor.android.lib.analysis.interceptor;

import android.text.TextUtils;

import com.zalretor.android.kernel.log.DebugLog;
import com.zalretor.android.lib.analysis.Analysis;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

/**
 * <p>对请求接口进行拦截，筛选出需要事件统计的请求</p>
 */
public final class AnalysisInterceptor implements Interceptor {

    /**
     * Filled only in the constructor, and used as the complete header set of every rewritten
     * request.
     */
    private Map<String, String> headerMap = new HashMap<>();
    private boolean debug;

    public AnalysisInterceptor(boolean debug) {
        this.debug = debug;
        headerMap.put("Content-Type", "application/json; charset=UTF-8");
        headerMap.put("Connection", "keep-alive");
    }

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request req = chain.request();
        // Case-insensitive comparison through toLowerCase, so GET requests and non-feed URLs pass
        // through untouched.
        if (req.method().toLowerCase().equals("get")) {
            return chain.proceed(req);
        }

        if (!req.url().toString().contains("api/video/v1/get/feed/")) {
            return chain.proceed(req);
        }

        RequestBody reqBody = req.body();
        // Only form bodies are rewritten. Any other body is kept as is, but the request is still
        // re-posted with the new headers.
        if (reqBody instanceof FormBody) {
            FormBody body = (FormBody) reqBody;
            FormBody.Builder builder = new FormBody.Builder();
            for (int i = 0; i < body.size(); i++) {
                String key = body.name(i);
                String value = body.value(i);
                if ("data".equals(key)) {
                    if (!TextUtils.isEmpty(value)) {
                        try {
                            JSONObject reqJson = new JSONObject(value);
                            // A missing extra_op defaults to "op", so an absent value and a
                            // literal "op" take the same branch.
                            if (reqJson.optString("extra_op", "op").equals("op")) {
                                JSONObject extra = Analysis.get().getJsonCache();
                                if (null != extra) {
                                    reqJson.put("eet", extra.toString());
                                    if (debug) {
                                        DebugLog.log(extra.toString());
                                    }
                                } else {
                                    extra = new JSONObject();
                                    extra.put("eo", 2);
                                    reqJson.put("eet", extra.toString());
                                }
                            } else {
                                JSONObject extra = new JSONObject();
                                extra.put("eo", 1);
                                reqJson.put("eet", extra.toString());
                                if (debug) {
                                    DebugLog.log(extra.toString());
                                }
                            }
                            value = reqJson.toString();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }
                // Applies to every field, not just data: any field with an empty value is dropped
                // from the rebuilt form.
                if (!TextUtils.isEmpty(value)) {
                    builder.add(key, value);
                }
            }
            reqBody = builder.build();
        }

        Request.Builder newReqBuilder = req.newBuilder();
        // post() sets the method to POST whenever the body is non-null. With a null body the
        // original method is kept.
        if (reqBody != null) {
            newReqBuilder.post(reqBody);
        }
        // headers() replaces every original header, including any set earlier in the chain, with
        // the two fixed entries.
        newReqBuilder.headers(Headers.of(headerMap));
        return chain.proceed(newReqBuilder.build());
    }
}
