/*
 * Runs one HTTP call described by prepare and delivers its outcome either through RequestHandler
 * messages or directly to an AsyncCallback. prepare must be called before run; otherwise run
 * returns without doing anything. sendRequest selects a client, checks the allowed network types,
 * sends a GET when params is null and a POST otherwise, and parses the body as JSON. Each outcome
 * is recorded through NetStatReporter and TurbonetFacade with its own error code and string
 * resource. Success posts message what=1 carrying a ResponseWrapper, and failure posts what=0
 * carrying a tip string, unless an AsyncCallback takes the result first.
 */
package com.baidu.haokan.net;

import android.net.Uri;
import android.os.Message;

import com.baidu.haokan.net.api.ApiServices;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.net.api.HttpResponse;
import com.baidu.haokan.net.api.ResultCallback;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.GenericTypeUtils;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.NetworkUtil;

import java.lang.reflect.Type;
import java.net.ConnectException;
import java.net.SocketException;
import java.net.SocketTimeoutException;
import java.net.UnknownHostException;
import java.util.List;
import java.util.Map;

import okhttp3.EventListener;
import okhttp3.OkHttpClient;

import org.json.JSONException;
import org.json.JSONObject;

public class PostTask implements Runnable {

    public RequestHandler request;

    public PostTask() {
    }

    public void prepare(String url, Map<String, String> params, BaseCallback callback, String mediaType, List<Integer> ids) {
        // The handler is built with "post" even for GET calls; the real method is decided later by
        // whether params is null.
        request = new RequestHandler("post");
        request.setUrl(url);
        request.setParams(params);
        request.setMediaType(mediaType);
        request.setCallback(callback);
        request.setIds(ids);
    }

    @Override
    public void run() {
        if (request == null) { //没有准备request，不能运行
            return;
        }
        sendRequest();
    }

    private void sendRequest() {
        final String url = request.getUrl();
        final Map<String, String> params = request.getParams();

        // The host and the cmd query parameter choose the client and tag the statistics; cmd is
        // null when the URL has no such parameter.
        Uri uri = Uri.parse(url);
        String host = uri.getHost();
        String cmd = uri.getQueryParameter("cmd");
        // The listener is attached to the chosen client so that NetStatReporter can later read the
        // call's timings.
        TimingListener listener = new TimingListener();

        OkHttpClient client = selectClient(host, cmd, listener);
        // The trace id and start time are taken before the call, so the recorded duration includes
        // the network check and any request building.
        String traceId = NetStatReporter.createTraceId(client);
        long startTime = System.currentTimeMillis();

        try {
            // When the current network type is not in the ids list, no request is sent and only
            // the "no network" error is delivered.
            if (!isNetworkAllowed(request.getIds())) {
                TurbonetFacade.setTurbonetParam("no_network");
                // An AsyncCallback receives the error text directly, and the handler message is
                // skipped.
                if (notifyErrorRes(NetResources.StringIds.net_http_error_0)) {
                    return;
                }
                notifyFailure(getString(NetResources.StringIds.net_http_error_0));
                return;
            }
            HttpResponse response = null;
            LogUtils.info("HttpPool", "runPostRunnable ---- log1 send: " + url);
            ResponseWrapper wrapper = new ResponseWrapper();

            // Only a null map triggers GET; an empty map still sends a POST with an empty body.
            if (params == null) {
                response = HttpHelper2.doGet(client, url);
            } else {
                response = HttpHelper2.doPost(client, params, url, request.getMediaType());
            }

            if (response.isSuccess()) {
                String content = response.mContent;
                // A body that is not a JSON object throws JSONException, which the handler below
                // reports as code 2005.
                JSONObject jsonObj = new JSONObject(content);
                if (LogUtils.sDebug) {
                    LogUtils.info("HttpPool", "request url: " + url + "\nresponse str: " + jsonObj);
                }
                NetStatReporter.recordSuccess(url, startTime, jsonObj, response, traceId, listener);
                wrapper.mJSONObject = jsonObj;
                BaseCallback callback = request.getCallback();
                // An AsyncCallback gets the raw JSON on this worker thread and returns early,
                // skipping both typed parsing and the handler message.
                if (callback != null && callback instanceof AsyncCallback) {
                    AsyncCallback asyncCallback = (AsyncCallback) callback;
                    if (asyncCallback != null) {
                        asyncCallback.onAsyncSuccess(jsonObj);
                        return;
                    }
                }

                if (request.getDataCallback() != null) {
                    // The target type is the generic argument GenericTypeUtils finds on the data
                    // callback's class, and the parsed object is stored alongside the JSON in the
                    // wrapper.
                    Type type = parseType(request.getDataCallback());
                    wrapper.mData = new ResponseParser<>(type).lookup(jsonObj.toString());
                }
                Message msg = request.obtainMessage(1, wrapper);
                request.sendMessage(msg);
            } else {
                // A non-success response reports its HTTP code under cmd to TurbonetFacade, but
                // records the fixed code 2003 with NetStatReporter.
                int httpCode = response.httpCode;
                TurbonetFacade.recordStat(cmd, httpCode);
                TurbonetFacade.setTurbonetParam("no_serverout");
                NetStatReporter.record(2003,
                        "ServerException", url, startTime, traceId, listener);
                if (notifyErrorRes(NetResources.StringIds.net_http_error_3)) {
                    return;
                }
                notifyFailure(getString(NetResources.StringIds.net_http_error_3));
            }
        } catch (UnknownHostException e) {
            // Each catch below maps one failure kind to a code: DNS 2000, read timeout 2001,
            // connect 2002, socket 2004, JSON 2005, anything else 3000.
            TurbonetFacade.recordStat(cmd, 2000);
            TurbonetFacade.setTurbonetParam("no_dns");
            NetStatReporter.record(2000,
                    "UnknownHostException", url, startTime, traceId, listener);
            if (notifyErrorRes(NetResources.StringIds.net_http_error_1)) {
                return;
            }
            notifyFailure(getString(NetResources.StringIds.net_http_error_1));

        } catch (SocketTimeoutException e) {
            LogUtils.info("HttpPool", "runPostRunnable ---- log2 SocketTimeoutException: " + url);
            TurbonetFacade.recordStat(cmd, 2001);
            TurbonetFacade.setTurbonetParam("no_timeout");
            NetStatReporter.record(2001,
                    "SocketTimeoutException", url, startTime, traceId, listener);
            if (notifyErrorRes(NetResources.StringIds.net_http_error_2)) {
                return;
            }
            notifyFailure(getString(NetResources.StringIds.net_http_error_2));

        } catch (ConnectException e) {
            // ConnectException extends SocketException, so this handler must stay above the
            // SocketException one or connect failures would be reported as 2004. Both timeout
            // kinds share "no_timeout" and error string 2.
            LogUtils.info("HttpPool", "runPostRunnable ---- log2 ConnectTimeoutException: " + url);
            TurbonetFacade.recordStat(cmd, 2002);
            TurbonetFacade.setTurbonetParam("no_timeout");
            NetStatReporter.record(2002,
                    "ConnectTimeoutException", url, startTime, traceId, listener);
            if (notifyErrorRes(NetResources.StringIds.net_http_error_2)) {
                return;
            }
            notifyFailure(getString(NetResources.StringIds.net_http_error_2));
        } catch (SocketException e) {
            TurbonetFacade.setTurbonetParam("no_socketout");
            TurbonetFacade.recordStat(cmd, 2004);
            NetStatReporter.record(2004,
                    "SocketException", url, startTime, traceId, listener);
            if (notifyErrorRes(NetResources.StringIds.net_http_error_4)) {
                return;
            }
            notifyFailure(getString(NetResources.StringIds.net_http_error_4));

        } catch (JSONException e) {
            // Responses from the stat endpoint skip the "no_jsonout" flag, but they are still
            // recorded as 2005.
            if (!url.startsWith("http://nsclick.example/v.gif")) {
                TurbonetFacade.setTurbonetParam("no_jsonout"); //客户端json解析异常埋点，统计接口除外
            }
            TurbonetFacade.recordStat(cmd, 2005);
            NetStatReporter.record(2005,
                    "JSONException", url, startTime, traceId, listener);
            if (notifyErrorRes(NetResources.StringIds.net_http_error_5)) {
                return;
            }
            notifyFailure(getString(NetResources.StringIds.net_http_error_5));
        } catch (Exception e) {
            // The catch-all reports the exception's class name as its label with code 3000.
            e.printStackTrace();
            TurbonetFacade.recordStat(cmd, 3000);
            TurbonetFacade.setTurbonetParam("no_httpout");
            NetStatReporter.record(3000,
                    e.getClass().getName(), url, startTime, traceId, listener);
            if (notifyErrorRes(NetResources.StringIds.net_http_error_6)) {
                return;
            }
            notifyFailure(getString(NetResources.StringIds.net_http_error_6));
        }
    }

    private void notifyFailure(String tip) {
        // what=0 marks failure; the handler receives the localized tip, or "" when the string
        // cannot be loaded.
        Message msg = request.obtainMessage(0, tip);
        request.sendMessage(msg);
    }

    /**
     * 解析泛型类型
     */
    public static <T> Type parseType(ResultCallback<T> resultCallback) {
        // The type is read from the callback's runtime class, so a callback whose class fixes no
        // type argument gives whatever GenericTypeUtils returns for that case.
        return GenericTypeUtils.findGenericTypeArgument(resultCallback.getClass());
    }

    /**
     * Returns true only when the callback is an AsyncCallback and an app context exists; in every
     * other case the caller falls back to notifyFailure.
     */
    private boolean notifyErrorRes(int resId) {
        BaseCallback callback = request.getCallback();
        if (callback instanceof AsyncCallback) {
            AsyncCallback asyncCallback = (AsyncCallback) callback;
            if (asyncCallback != null && AppContext.get() != null) {
                asyncCallback.onAsyncFailed(getString(resId));
                return true;
            }
        }
        return false;
    }

    /**
     * 这里通过覆写可以选择特定okhttpclient
     */
    public OkHttpClient selectClient(String host, String cmd, EventListener listener) {
        // Only the pair host "sv.example" with cmd "update" gets the download client; all other
        // requests use the client that carries the listener.
        if ("sv.example".equals(host) && "update".equals(cmd)) {
            return ApiServices.getClientProvider().clientForDownload(listener);
        }
        return ApiServices.getClientProvider().clientWithListener(listener);
    }

    private String getString(int resId) {
        try {
            // Any exception, such as a null context or a missing resource, yields an empty string
            // instead of aborting the error path.
            return AppContext.get().getString(resId);
        } catch (Exception e) {
            return "";
        }
    }

    /**
     * 判断该请求操作是否允许
     *
     * @param ints 允许的网络权限类型，空代表所有权限
     * @return true 允许操作，false 操作不允许
     */
    public static boolean isNetworkAllowed(List<Integer> ints) {
        if (ints == null || ints.size() == 0) { //没有配置网络权限，默认允许
            return true;
        }
        // The call is allowed only when NetworkUtil's current type is one of the listed values;
        // for example, ids [1] with a current type of 2 returns false.
        return ints.contains(NetworkUtil.getNetType(AppContext.get()));
    }
}
