/*
 * Builds OkHttp GET and POST requests with a fixed set of headers and runs them on the client the
 * caller passes in, returning the HttpResponse from OkHttpRequester.execute2. Both methods first
 * replace every space in the URL with %20. POST sends the params either as a JSON object body or
 * as a URL-encoded form, depending on mediaType.
 */
package com.baidu.haokan.net;

import android.text.TextUtils;

import com.baidu.haokan.net.api.HttpResponse;

import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpHelper2 {

    public static HttpResponse doGet(OkHttpClient okHttpClient, String url) throws Exception {
        //Need to change blank to %20
        url = url.replaceAll(" ", "%20");

        // Request.Builder already defaults to GET, so calling get() here only makes the method
        // explicit.
        Request.Builder builder = (new Request.Builder()).get();

        builder.url(url);
        builder.header("Connection", "Keep-Alive");
        builder.header("Charset", "UTF-8");
        builder.header("accept", "*/*");
        // The User-Agent header is added only when TurbonetFacade returns a non-empty value;
        // otherwise OkHttp's own default applies.
        String agent = TurbonetFacade.getUserAgent();
        if (!TextUtils.isEmpty(agent)) {
            builder.header("User-Agent", agent);
        }

        builder.header("X-Bfe-Quic", "enable=1");

        // The Cookie header carries the turbonet version string, and it is left out entirely when
        // that string is null or empty.
        String cookie = TurbonetFacade.getTurbonetVersion();
        if (!TextUtils.isEmpty(cookie)) {
            builder.header("Cookie", cookie);
        }
        Request request = builder.build();

        HttpResponse httpResponse = OkHttpRequester.execute2(okHttpClient, request);
        return httpResponse;
    }

    public static HttpResponse doPost(OkHttpClient okHttpClient, Map<String, String> params, String remote, String mediaType) throws Exception {
        //Need to change blank to %20
        remote = remote.replaceAll(" ", "%20");
        Request.Builder builder = new Request.Builder();

        // Only the exact string "application/json" picks the JSON body. A null or empty type, or a
        // value such as "application/json; charset=utf-8", falls through to the form branch.
        if (!TextUtils.isEmpty(mediaType) && mediaType.equals("application/json")) {
            FormBody.Builder formBuilderJson = new FormBody.Builder();
            OkHttpRequester.addParams(formBuilderJson, params);

            JSONObject taskObj = new JSONObject();
            OkHttpRequester.putParams(taskObj, params);
            String taskJson = taskObj.toString();
            String contentType = mediaType;
            // The body is the params map rendered as a single JSON object string, sent with the
            // caller's media type.
            RequestBody requestBody = RequestBody.create(MediaType.parse(contentType), taskJson);

            builder.url(remote);
            // This branch sends no Charset or User-Agent header, unlike the form branch below.
            builder.header("Content-type", mediaType).post(requestBody);

            builder.header("X-Bfe-Quic", "enable=1");
            builder.header("Connection", "Keep-Alive");
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            OkHttpRequester.addParams(formBuilder, params);
            FormBody requestBody = formBuilder.build();

            builder.url(remote);

            builder.header("Content-type", "application/x-www-form-urlencoded");
            builder.header("Charset", "UTF-8");
            builder.header("Connection", "Keep-Alive");
            String agent = TurbonetFacade.getUserAgent();
            if (!TextUtils.isEmpty(agent)) {
                builder.header("User-Agent", agent);
            }
            builder.header("X-Bfe-Quic", "enable=1");
            // post() is called last, after all headers; header() overwrites any earlier value for
            // the same name.
            builder.post(requestBody);
        }

        Request request = builder.build();
        HttpResponse httpResponse = OkHttpRequester.execute2(okHttpClient, request);
        return httpResponse;
    }
}
