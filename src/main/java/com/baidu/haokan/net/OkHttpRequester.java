/*
 * Runs OkHttp requests synchronously and wraps each outcome in an HttpResponse. execute2 adjusts
 * the call by network: on Wi-Fi a turbonet client gets a destination IP header from DnsCache, and
 * off Wi-Fi with turbo enabled a non-turbonet client passes through applyIpv6Fallback. executeSync
 * then attaches the second-certification token, runs the call, and lets SecondVerifier decide from
 * the response headers whether to wait, retry or throw. A status of 200 or 304 yields headers and
 * body text; any other status yields only the code and the status message.
 */
package com.baidu.haokan.net;

import android.text.TextUtils;

import com.baidu.certification.SecondCertificationSdk;
import com.baidu.haokan.net.api.HttpResponse;
import com.baidu.haokan.net.certification.SecondVerifier;
import com.baidu.haokan.net.certification.VerifyCallback;
import com.baidu.haokan.net.certification.VerifyStatus;
import com.baidu.haokan.net.dns.DnsCache;
import com.baidu.rm.utils.StreamUtils;

import java.io.InputStream;
import java.util.List;
import java.util.Map;
import java.util.concurrent.CountDownLatch;

import okhttp3.FormBody;
import okhttp3.Headers;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.ResponseBody;

import org.json.JSONException;
import org.json.JSONObject;

public class OkHttpRequester {
    @Deprecated
    public static String requestString(OkHttpClient client, Request request, Map<String, List<String>> outResponseHeaders) throws Exception {
        HttpResponse response = OkHttpRequester.execute2(client, request);
        response.throwIfFailed();
        // Headers are copied only after throwIfFailed returns, so the caller's map stays untouched
        // when it throws.
        if (outResponseHeaders != null) {
            outResponseHeaders.putAll(response.responseHeaders);
        }
        return response.mContent;
    }

    /**
     * On Wi-Fi, a turbonet client gets the cached destination IP as a header. Every other case
     * sends the request unchanged.
     */
    public static HttpResponse execute2(OkHttpClient client, Request request) throws Exception {
        if (NetUtils.isWifiConnected()) {
            if (TurbonetFacade.isTurbonetClient(client)) {
                request = OkHttpRequester.addDestIpHeader(request);
            }
        } else if (NetUtils.isTurboEnabled()) {
            if (!TurbonetFacade.isTurbonetClient(client)) {
                client = OkHttpRequester.applyIpv6Fallback(client);
            }
        }
        return OkHttpRequester.executeSync(client, request);
    }

    public static Request addDestIpHeader(Request original) {
        String ip = DnsCache.getFirstIp(original.url().host());
        // With no cached IP for the host (null or empty), the request is returned as is, so no
        // header with an empty value is sent.
        if (!TextUtils.isEmpty(ip)) {
            // addHeader appends rather than replaces, so a Dest-Ip-Address header already on the
            // request stays alongside the new one.
            return original.newBuilder().addHeader("Dest-Ip-Address", ip).build();
        }
        return original;
    }

    public static OkHttpClient applyIpv6Fallback(OkHttpClient client) {
        // OkHttp 3.12 has no connect fallback delay to set, so the configured delay
        // (Ipv6Config.getFallbackDelay) cannot be applied and the client is used as it is.
        return client;
    }

    /**
     * Entries with a null or empty key are skipped, and a null or empty value is sent as an empty
     * string; for example, {"a": null, "": "x"} adds only a="".
     */
    public static void addParams(FormBody.Builder builder, Map<String, String> params) {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (TextUtils.isEmpty(k)) continue;
            if (TextUtils.isEmpty(v)) {
                v = "";
            }
            builder.add(k, v);
        }
    }

    /**
     * Uses the same filtering as addParams; put overwrites any value already stored under the same
     * key in obj.
     */
    public static void putParams(JSONObject obj, Map<String, String> params) throws JSONException {
        for (Map.Entry<String, String> entry : params.entrySet()) {
            String k = entry.getKey();
            String v = entry.getValue();
            if (TextUtils.isEmpty(k)) continue;
            if (TextUtils.isEmpty(v)) {
                v = "";
            }
            obj.put(k, v);
        }
    }

    /**
     * Joins with commas and no spaces, so ["a","b"] gives "a,b". Because the comma depends on the
     * builder being non-empty, a leading empty string drops a separator: ["", "b"] gives "b".
     */
    public static String toString(List<String> value) {
        if (value == null || value.size() == 0) {
            return "";
        }
        StringBuilder sb = new StringBuilder();
        for (String v : value) {
            if (sb.length() > 0) {
                sb.append(",");
            }
            sb.append(v);
        }
        return sb.toString();
    }

    public static HttpResponse executeSync(OkHttpClient client, Request request) throws Exception {
        HttpResponse result = new HttpResponse();
        InputStream is = null;
        ResponseBody body = null;
        try {
            String token = SecondVerifier.getToken();
            // header() replaces any existing token header of that name rather than adding a second
            // one.
            if (!TextUtils.isEmpty(token)) {
                Request.Builder requestBuilder = request.newBuilder();
                requestBuilder.header(SecondCertificationSdk.CERTIFICATION_REQUEST_TOKEN_NAME, token);
                request = requestBuilder.build();
            }
            // Blocks until the response arrives; an IOException here propagates with nothing
            // opened yet, so the finally block closes only nulls.
            Response response = client.newCall(request).execute();
            final VerifyStatus verifyStatus = new VerifyStatus();
            final CountDownLatch latch = new CountDownLatch(1);
            Map<String, List<String>> headers = null;
            Headers header = response.headers();
            Map<String, List<String>> map = headers;
            if (header != null) {
                map = header.toMultimap();
            }
            // Wait for the second certification to finish, then retry or fail as it decides
            if (SecondVerifier.verify(map, token, new VerifyCallback(){

                @Override
                public void execute() {
                    verifyStatus.setSuccess();
                    latch.countDown();
                }

                @Override
                public void onError(Exception e2) {
                    verifyStatus.setException(e2);
                    latch.countDown();
                }
            })) {
                try {
                    // Waits with no timeout on the calling thread; an interrupt is turned into a
                    // plain Exception and drops the cause.
                    latch.await();
                }
                catch (InterruptedException e2) {
                    throw new Exception();
                }
                // Behavior 1 closes this response and runs the whole method again, which reads the
                // token anew, returning the retry's result directly.
                if (verifyStatus.getBehavior() == 1) {
                    StreamUtils.close(response);
                    return OkHttpRequester.executeSync(client, request);
                }
                // Behavior 2 closes the response and throws the error passed to onError; any other
                // behavior falls through and uses this response.
                if (verifyStatus.getBehavior() == 2) {
                    StreamUtils.close(response);
                    throw verifyStatus.getException();
                }
            }
            body = response.body();
            int responseCode = response.code();
            // For example, a 404 yields httpCode 404, requestUrl set to the status message, no
            // content and no headers.
            if (responseCode != 200 && responseCode != 304) {
                result.httpCode = responseCode;
                result.requestUrl = response.message();
            } else {
                // Headers are copied only on 200 or 304; map is null only when the response
                // carried no Headers object.
                if (map != null) {
                    result.responseHeaders.putAll(map);
                }
                is = body.byteStream();
                result.mContent = StreamUtils.convertStream2String(is);
                result.httpCode = responseCode;
            }
        } finally {
            // Runs on every path, including the retry and throw branches, where both are still
            // null.
            StreamUtils.close(is);
            StreamUtils.close(body);
        }
        return result;
    }

}
