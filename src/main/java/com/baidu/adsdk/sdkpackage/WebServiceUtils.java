/*
 * Sends HTTP requests through OkHttp, with a new client per call. Each method enqueues
 * asynchronously, parses the JSON body with Gson into a response bean and reports the outcome to
 * the caller's optional ResultCallback. Mutable static fields hold the identity values set by
 * AdSdkApi.init, the hosts and paths, and the orientation flag. The ad, task and ubc requests all
 * send bduss and cuid as a Cookie together with a fixed referer and the system http.agent
 * User-Agent. requestAdMaterials also posts ubc events, whose text buildUbcPayload forms, before
 * and after its request. Every method returns immediately, and results arrive on OkHttp callback
 * threads.
 */
package com.baidu.adsdk.sdkpackage;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.adsdk.sdkpackage.entity.BaseGdtStatisticsReq;
import com.baidu.adsdk.sdkpackage.entity.GdtClickUpdateReq;
import com.baidu.adsdk.sdkpackage.entity.GdtResp;
import com.baidu.adsdk.sdkpackage.entity.GetAdMaterialsResp;
import com.baidu.adsdk.sdkpackage.entity.GetTaskRewardResp;
import com.baidu.adsdk.sdkpackage.entity.TaskActiveResp;
import com.baidu.adsdk.sdkpackage.entity.UbcResp;
import com.baidu.adsdk.sdkpackage.util.AdLogger;
import com.baidu.adsdk.sdkpackage.util.DeviceUtils;
import com.google.gson.Gson;

import java.io.IOException;
import java.net.URLEncoder;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.FormBody;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

import org.json.JSONObject;

public class WebServiceUtils {
    public static String TAG = "WebServiceUtils";
    /**
     * These defaults stay in effect until AdSdkApi.init replaces them.
     */
    public static int productId = 1;
    public static String clientId = "";
    public static String bduss = "";
    public static String cuid = "";
    /**
     * Only requestAdMaterials reads this flag: true sends orientation 0, false sends 90.
     */
    public static boolean portrait = true;
    public static String haokanHost = "https://haokan.baidu.com";
    public static String eopaHost = "https://eopa.baidu.com";
    public static String taskActivePath = "/activity/tasks/active";
    public static String rewardAdPath = "/activity/acad/rewardad";
    /**
     * The first %s is the task id and the second is the sub-task id, so "7" and "3" give
     * "/api/task/7/task/3/complete".
     */
    public static String taskCompletePathFormat = "/api/task/%s/task/%s/complete";
    public static String mobileHost = "https://m.baidu.com";
    /**
     * The path already carries its query string, so postUbc appends nothing to it.
     */
    public static String ubcPath = "/tcbox?action=pblog";
    public static String refererUrl = "https://eopa.baidu.com/page/pagekey-SoQLAcUQ?productid=1&type=1";

    /**
     * If building the request throws (JSON, URL encoding, device lookups), the stack trace is
     * printed and the callback is never called. Only the device and network JSON are URL-encoded;
     * tid and type are concatenated as given.
     */
    public static void requestAdMaterials(final Context context, String tid, String type, final AdSdkApi.ResultCallback<GetAdMaterialsResp> callback) {
        try {
            JSONObject deviceJson = new JSONObject();
            deviceJson.put("orientation", portrait ? 0 : 90);
            String imeiStr = DeviceUtils.getIMEI(context);
            String softStr = DeviceUtils.getDeviceIdSuffix(context);
            // The combined value is sent only when both parts are non-empty, for example "abc" and
            // "xyz" give "abc_xyz"; otherwise an empty string is sent.
            if (TextUtils.isEmpty(imeiStr) || TextUtils.isEmpty(softStr)) {
                deviceJson.put("imei_md5", "");
            } else {
                deviceJson.put("imei_md5", imeiStr + "_" + softStr);
            }
            deviceJson.put("manufacturer", DeviceUtils.getDeviceBrand());
            deviceJson.put("device_type", 1);
            deviceJson.put("model", DeviceUtils.getModel());
            deviceJson.put("os_version", DeviceUtils.getOsVersion());
            JSONObject networkJson = new JSONObject();
            networkJson.put("carrier", DeviceUtils.getCarrier(context));
            networkJson.put("connect_type", DeviceUtils.getConnectType(context));
            // With productId 1, tid "5" and type "2" the query starts
            // "?productid=1&tid=5&type=2&device=", followed by the encoded JSON objects.
            String paramStr = "?productid=" + productId + "&tid=" + tid + "&type=" + type + "&device=" + URLEncoder.encode(deviceJson.toString(), "UTF-8") + "&network=" + URLEncoder.encode(networkJson.toString(), "UTF-8");
            String url = haokanHost + rewardAdPath + paramStr;
            AdLogger.d(TAG, "onRequest: " + url);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url)
                    .get()
                    .addHeader("Cookie", "BDUSS=" + bduss + ";BAIDUCUID=" + cuid)
                    .addHeader("referer", refererUrl)
                    .addHeader("User-Agent", System.getProperty("http.agent"))
                    .build();
            // enqueue returns at once. The "request_clk" event below is posted right after,
            // without waiting for the response.
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLogger.e(TAG, "onFailure: ", e);
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(false, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        // OkHttp reaches onResponse for any HTTP status, so non-2xx replies are
                        // judged only by the parsed errno. string() reads the whole body and
                        // closes it.
                        String result = response.body().string();
                        // "return_clk" fires as soon as a body is read, before parsing, so it is
                        // sent even when parsing fails or errno is nonzero.
                        AdSdkApi.reportUbc(1, buildUbcPayload(context, "return_clk", -1, ""), null);
                        AdLogger.d(TAG, "onResponse: " + result);
                        // Gson returns null for an empty body. Malformed JSON throws, which the
                        // catch below turns into onResult(false, null).
                        GetAdMaterialsResp responseBean = new Gson().fromJson(result, GetAdMaterialsResp.class);
                        if (callback == null) {
                            return;
                        }
                        // There are three outcomes: no bean gives (false, null), a nonzero errno
                        // gives (false, bean), and errno 0 gives (true, bean).
                        if (responseBean == null) {
                            callback.onResult(false, null);
                        } else if (responseBean.getErrno() != 0) {
                            callback.onResult(false, responseBean);
                        } else {
                            callback.onResult(true, responseBean);
                        }
                    } catch (Exception e) {
                        AdLogger.e(TAG, "onResponse Failure: ", e);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                }
            });
            AdSdkApi.reportUbc(1, buildUbcPayload(context, "request_clk", -1, ""), null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Nothing is wrapped in try here, so an error while building the request, such as an
     * unparseable URL, reaches the caller directly. taskId is inserted without encoding, and
     * callback outcomes follow the same errno rule as requestAdMaterials.
     */
    public static void requestTaskActive(String taskId, final AdSdkApi.ResultCallback<TaskActiveResp> callback) {
        String url = haokanHost + taskActivePath + "?productid=" + productId + "&id=" + taskId;
        AdLogger.d(TAG, "onRequest: " + url);
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(url)
                .get()
                .addHeader("Cookie", "BDUSS=" + bduss + ";BAIDUCUID=" + cuid)
                .addHeader("referer", refererUrl)
                .addHeader("User-Agent", System.getProperty("http.agent"))
                .build();
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLogger.e(TAG, "onFailure: ", e);
                if (callback == null) {
                    return;
                }
                callback.onResult(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    AdLogger.d(TAG, "onResponse: " + result);
                    TaskActiveResp responseBean = new Gson().fromJson(result, TaskActiveResp.class);
                    if (callback == null) {
                        return;
                    }
                    if (responseBean == null) {
                        callback.onResult(false, null);
                    } else if (responseBean.getErrno() != 0) {
                        callback.onResult(false, responseBean);
                    } else {
                        callback.onResult(true, responseBean);
                    }
                } catch (Exception e) {
                    AdLogger.e(TAG, "onResponse Failure: ", e);
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * Builds the URL from the completion path, filled with taskId then subTaskId. The remaining
     * values are appended without encoding, along with the fixed "sys=android". Any error while
     * building is only printed, and the callback is then never called.
     */
    public static void requestTaskReward(String taskId, String subTaskId, String rewardType, String rewardVideoPkg, String rewardVideoDrawKey, String date, final AdSdkApi.ResultCallback<GetTaskRewardResp> callback) {
        try {
            String url = eopaHost + String.format(taskCompletePathFormat, taskId, subTaskId) +
                    "?rewardType=" + rewardType +
                    "&rewardVideoPkg=" + rewardVideoPkg +
                    "&sys=android" +
                    "&rewardVideoDrawKey=" + rewardVideoDrawKey +
                    "&date=" + date;
            AdLogger.d(TAG, "onRequest: " + url);
            OkHttpClient client = new OkHttpClient();
            Request request = new Request.Builder().url(url)
                    .get()
                    .addHeader("Cookie", "BDUSS=" + bduss + ";BAIDUCUID=" + cuid)
                    .addHeader("referer", refererUrl)
                    .addHeader("User-Agent", System.getProperty("http.agent"))
                    .build();
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLogger.e(TAG, "onFailure: ", e);
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(false, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        AdLogger.d(TAG, "onResponse: " + result);
                        GetTaskRewardResp responseBean = new Gson().fromJson(result, GetTaskRewardResp.class);
                        if (callback == null) {
                            return;
                        }
                        if (responseBean == null) {
                            callback.onResult(false, null);
                        } else if (responseBean.getErrno() != 0) {
                            callback.onResult(false, responseBean);
                        } else {
                            callback.onResult(true, responseBean);
                        }
                    } catch (Exception e) {
                        AdLogger.e(TAG, "onResponse Failure: ", e);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Posts one ubc event. Four ids are fixed, and actiontype and actiondata come from the caller.
     * actiondata is usually buildUbcPayload output; it is stored as a JSON string value, so its
     * quotes are escaped inside the outer object.
     */
    public static void postUbc(int actiontype, String actiondata, final AdSdkApi.ResultCallback<UbcResp> callback) {
        try {
            JSONObject paramJson = new JSONObject();
            paramJson.put("appid", "1");
            paramJson.put("dataid", "2");
            paramJson.put("cateid", "99");
            paramJson.put("actionid", "1");
            paramJson.put("actiontype", actiontype);
            paramJson.put("actiondata", actiondata);
            OkHttpClient client = new OkHttpClient();
            MediaType JSON = MediaType.parse("application/json");
            RequestBody body = RequestBody.create(JSON, paramJson.toString());
            // The request is sent form-encoded: the whole JSON object is the value of a single
            // "data" field.
            FormBody formBody = new FormBody.Builder().add("data", paramJson.toString()).build();
            Request request = new Request.Builder()
                    .url(mobileHost + ubcPath)
                    .post(formBody)
                    .addHeader("Cookie", "BDUSS=" + bduss + ";BAIDUCUID=" + cuid)
                    .addHeader("referer", refererUrl)
                    .addHeader("User-Agent", System.getProperty("http.agent"))
                    .build();
            AdLogger.d(TAG, "onRequest: " + mobileHost + ubcPath);
            AdLogger.d(TAG, "onRequest data: " + paramJson.toString());
            client.newCall(request).enqueue(new Callback() {
                @Override
                public void onFailure(Call call, IOException e) {
                    AdLogger.e(TAG, "onFailure: ", e);
                    if (callback == null) {
                        return;
                    }
                    callback.onResult(false, null);
                }

                @Override
                public void onResponse(Call call, Response response) throws IOException {
                    try {
                        String result = response.body().string();
                        AdLogger.d(TAG, "onResponse: " + result);
                        UbcResp responseBean = new Gson().fromJson(result, UbcResp.class);
                        if (callback == null) {
                            return;
                        }
                        if (responseBean == null) {
                            callback.onResult(false, null);
                        } else if (responseBean.getErrno() != 0) {
                            callback.onResult(false, responseBean);
                        } else {
                            callback.onResult(true, responseBean);
                        }
                    } catch (Exception e) {
                        AdLogger.e(TAG, "onResponse Failure: ", e);
                        if (callback != null) {
                            callback.onResult(false, null);
                        }
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * buildUrl must run before getUrl, because getUrl returns what buildUrl prepared. Unlike the
     * other requests, this one sends no cookie, referer or User-Agent, and success is judged by
     * ret rather than errno. Exceptions before enqueue reach the caller.
     */
    public static void requestGdtStatistics(final BaseGdtStatisticsReq baseGdtStatisticsReq, final AdSdkApi.ResultCallback<GdtResp> callback) {
        baseGdtStatisticsReq.buildUrl();
        OkHttpClient client = new OkHttpClient();
        Request request = new Request.Builder().url(baseGdtStatisticsReq.getUrl())
                .get()
                .build();
        AdLogger.d(TAG, "onRequest: " + baseGdtStatisticsReq.getUrl());
        client.newCall(request).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                AdLogger.e(TAG, "onFailure: ", e);
                if (callback == null) {
                    return;
                }
                callback.onResult(false, null);
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                try {
                    String result = response.body().string();
                    AdLogger.d(TAG, "onResponse: " + result);
                    GdtResp responseBean = new Gson().fromJson(result, GdtResp.class);
                    // For clicks with no clickid in the body, the id is taken from the URL of the
                    // request that produced this response, which follows redirects. From
                    // "...?qz_gdt=abc123&x=1", split gives "abc123&x=1", cut at '&' to "abc123";
                    // with no '&' the whole remainder is used. This inner try keeps a failure here
                    // from discarding the parsed bean.
                    try {
                        if (baseGdtStatisticsReq instanceof GdtClickUpdateReq) {
                            boolean hasData = responseBean != null && responseBean.getData() != null && !TextUtils.isEmpty(responseBean.getData().getClickid());
                            String currentUrl = response.request().url().toString();
                            if (!hasData && !TextUtils.isEmpty(currentUrl) && currentUrl.contains("qz_gdt=")) {
                                String[] tempArray = currentUrl.split("qz_gdt=");
                                if (tempArray.length >= 2) {
                                    if (responseBean == null) {
                                        responseBean = new GdtResp();
                                    }
                                    // A fresh Data object replaces any data the response already
                                    // had, and then only clickid is set on it.
                                    responseBean.setData(new GdtResp.Data());
                                    String clickId = tempArray[1];
                                    int endIndex = clickId.indexOf('&');
                                    responseBean.getData().setClickid(endIndex >= 0 ? clickId.substring(0, endIndex) : clickId);
                                }
                            }
                        }
                    } catch (Exception e) {
                        AdLogger.e(TAG, "onResponse GdtClickUpdateReq Failure: ", e);
                    }
                    if (callback == null) {
                        return;
                    }
                    // A bean built above from the URL alone is still judged by its ret value like
                    // a parsed one.
                    if (responseBean == null) {
                        callback.onResult(false, null);
                    } else if (responseBean.getRet() != 0) {
                        callback.onResult(false, responseBean);
                    } else {
                        callback.onResult(true, responseBean);
                    }
                } catch (Exception e) {
                    AdLogger.e(TAG, "onResponse Failure: ", e);
                    if (callback != null) {
                        callback.onResult(false, null);
                    }
                }
            }
        });
    }

    /**
     * Builds the event JSON by string concatenation. type and viewId are inserted without
     * escaping, so they must not contain quotes or backslashes if the text is to stay valid JSON.
     * network is "wifi" only when the connect type equals 1. p3 is blank for -1, "link" for 0 and
     * "download" for any other value. For example, ("da_clk", 0, "v9") gives content.type
     * "da_clk", p3 "link" and p4 "v9", with the current time in milliseconds.
     */
    public static String buildUbcPayload(final Context context, String type, int actionType, String viewId) {
        return "{\n" +
                "\"id\": \"10324\",\n" +
                "\"type\": \"0\",\n" +
                "\"timestamp\": " + System.currentTimeMillis() + ",\n" +
                "\"content\": {\n" +
                "  \"platform\": \"android\",\n" +
                "  \"network\": \"" + (DeviceUtils.getConnectType(context).equals(1) ? "wifi" : "nowifi") + "\",\n" +
                "  \"inBox\": 1,\n" +
                "  \"page\": \"y_adplatform_check\",\n" +
                "  \"type\": \"" + type + "\",\n" +
                "  \"value\": \"\",\n" +
                "  \"source\": \"\",\n" +
                "  \"from\": \"act\",\n" +
                "  \"ext\": {\n" +
                "    \"p1\": \"\",\n" +
                "    \"p2\": \"\",\n" +
                "    \"p3\": \"" + (actionType == -1 ? "" : (actionType == 0 ? "link" : "download")) + "\",\n" +
                "    \"p4\": \"" + viewId + "\"\n" +
                "    }\n" +
                "  }\n" +
                "}";
    }
}
