/*
 * Sends POST requests built from a string map and parses each response body into a JSONObject.
 * When the content type is exactly "application/json", the map goes out as a JSON body. Otherwise
 * it goes out as a url-encoded form with Charset and User-Agent headers. getJson and postRequest
 * use the shared client from ApiServices, while sendFormRequest takes any client and an optional
 * HttpResponse that receives the response headers and raw text. postRequest also adds a cmd query
 * parameter through appendCmdParam. Network and JSON parse errors are thrown to the caller.
 */
package com.baidu.haokan.external.kpi.download;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.UserAgentUtils;
import com.baidu.haokan.net.OkHttpRequester;
import com.baidu.haokan.net.api.ApiServices;
import com.baidu.haokan.net.api.HttpResponse;
import com.baidu.rm.utils.LogUtils;

import java.util.HashMap;
import java.util.Map;

import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;

import org.json.JSONObject;

public class HttpHelper2 {
    public static JSONObject getJson(Map<String, String> params, String url) throws Exception {
        // An empty type selects the form branch, and no response holder is passed.
        return sendFormRequest(ApiServices.getClientProvider().getOkHttpClient(), params, url, "", null);
    }

    public static JSONObject sendFormRequest(OkHttpClient client, Map<String, String> params, String url, String type, HttpResponse response) throws Exception {
        // Only spaces are escaped, so "a b" becomes "a%20b"; other characters are sent as given.
        String newUrl = url.replaceAll(" ", "%20");
        Request.Builder builder = new Request.Builder();
        // Only the exact string "application/json" selects a JSON body. Null, empty or any other
        // type falls through to the form branch.
        if (!TextUtils.isEmpty(type) && type.equals("application/json")) {
            OkHttpRequester.addParams(new FormBody.Builder(), params);
            JSONObject obj = new JSONObject();
            OkHttpRequester.putParams(obj, params);
            // The JSON branch sets only Content-type and X-Bfe-Quic, with no User-Agent or Charset
            // header.
            builder.url(newUrl).header("Content-type", type).post(RequestBody.create(MediaType.parse(type), obj.toString())).header("X-Bfe-Quic", "enable=1");
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            OkHttpRequester.addParams(formBuilder, params);
            RequestBody body = formBuilder.build();
            builder.url(newUrl).header("Content-type", "application/x-www-form-urlencoded").header("Charset", "UTF-8").header("User-Agent", UserAgentUtils.getUserAgent(Application.get())).header("X-Bfe-Quic", "enable=1").post(body);
        }
        JSONObject responseObject = executeRequest(client, builder.build(), response);
        // The URL and response are logged only in debug builds.
        if (LogUtils.sDebug) {
            LogUtils.info("HttpManager", "request url: " + newUrl + "\nresponse str: " + responseObject);
        }
        return responseObject;
    }

    public static JSONObject executeRequest(OkHttpClient client, Request request, HttpResponse response) throws Exception {
        String content;
        // With a holder, the header map is passed to requestString and the raw text is stored in
        // mContent before parsing. The caller can then read the body even when it is not a JSON
        // object and the constructor below throws.
        if (response != null) {
            content = OkHttpRequester.requestString(client, request, response.responseHeaders);
            response.mContent = content;
        } else {
            content = OkHttpRequester.requestString(client, request, null);
        }
        return new JSONObject(content);
    }

    // Inserts "cmd=<cmd>&" right after the "api?" part of the url.
    public static String appendCmdParam(String url, String cmd) {
        // An empty url or cmd leaves the url unchanged.
        if (!TextUtils.isEmpty(url) && !TextUtils.isEmpty(cmd)) {
            StringBuilder sb = new StringBuilder(url);
            int i = sb.indexOf("api?");
            if (i >= 0) {
                // cmd is inserted as given, without URL encoding.
                String cmdStr = String.format("cmd=%s&", new Object[]{cmd});
                sb.insert(i + 4, cmdStr);
                url = sb.toString();
            }
        }
        return url;
    }

    public static JSONObject postRequest(String url, String cmd, HashMap<String, String> data, String dataType) throws Exception {
        // Spaces are escaped before the cmd is inserted, so the index search runs on the escaped
        // URL.
        String strurl = appendCmdParam(url.replaceAll(" ", "%20"), cmd);
        Request.Builder builder = new Request.Builder();
        if (!TextUtils.isEmpty(dataType) && dataType.equals("application/json")) {
            OkHttpRequester.addParams(new FormBody.Builder(), data);
            JSONObject obj = new JSONObject();
            OkHttpRequester.putParams(obj, data);
            builder.url(strurl).header("Content-type", dataType).post(RequestBody.create(MediaType.parse(dataType), obj.toString())).header("X-Bfe-Quic", "enable=1");
        } else {
            FormBody.Builder formBuilder = new FormBody.Builder();
            OkHttpRequester.addParams(formBuilder, data);
            RequestBody body = formBuilder.build();
            builder.url(strurl).header("Content-type", "application/x-www-form-urlencoded").header("Charset", "UTF-8").header("User-Agent", UserAgentUtils.getUserAgent(Application.get())).header("X-Bfe-Quic", "enable=1").post(body);
        }
        // Passing null means response headers are not collected for this call.
        JSONObject responseObject = executeRequest(ApiServices.getClientProvider().getOkHttpClient(), builder.build(), null);
        if (LogUtils.sDebug) {
            LogUtils.info("HttpManager", "request url: " + strurl + "\nresponse str: " + responseObject);
        }
        return responseObject;
    }
}
