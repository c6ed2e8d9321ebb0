/*
 * Sends app API requests through the shared request executor and turns JSON replies into typed
 * results for ResponseCallback users. The get overloads rewrite the url with appendCmd or buildUrl
 * and pass it, with the params and any tag or code list, to the matching enqueue method. The typed
 * request builds a user-service url and waits for JSON. parseResponse then takes the object stored
 * under the original url key, reads it as WrapperBean<T> through GsonUtil, and reports either the
 * data or a failure message. Most methods first offer the call to the static $ic hook, and a
 * non-null answer from it replaces the normal body.
 */
package com.baidu.haokan.http;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.net.api.ApiServices;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.net.api.RequestExecutor;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

/**
 * 调用请求，返回自定义的类
 */

public class HttpPoolManager {
    /**
     * Checked at the top of most methods here; when it is null, or returns null, the normal body
     * below runs.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Unchecked bridge into parseResponse; the listener in request calls it, so the url given
     * there is the key looked up in the reply.
     */
    public static void handleResponse(String url, JSONObject jsonObject, ResponseCallback callback) {
        parseResponse(url, jsonObject, callback);
    }

    /**
     * Fetches the executor from ApiServices on each call instead of keeping it in a field, so
     * every request uses whatever executor ApiServices returns at that moment.
     */
    public static RequestExecutor getApiClient() {
        InterceptResult invokeV;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeV = interceptable.invokeV(65543, null)) == null) ? ApiServices.getRequestExecutor() : (RequestExecutor) invokeV.objValue;
    }

    /**
     * The url gets a cmd parameter from appendCmd, while the same params map is still sent as the
     * request parameters.
     */
    public static void get(String url, Map<String, String> params, BaseCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65538, null, url, params, callback) == null) {
            getApiClient().enqueue(appendCmd(url, params), params, callback);
        }
    }

    /**
     * Builds the url from two parts with buildUrl instead of appendCmd, so no cmd is added; the
     * first argument is buildUrl's pathName and the second its path.
     */
    public static void get(String params, String method, Map<String, String> encryptParams, BaseCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65536, null, params, method, encryptParams, callback) == null) {
            getApiClient().enqueue(buildUrl(params, method), encryptParams, callback);
        }
    }

    /**
     * Same as the three-argument get, but the tag is passed along to enqueueTagged.
     */
    public static void get(String url, Map<String, String> params, BaseCallback callback, String tag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65539, null, url, params, callback, tag) == null) {
            getApiClient().enqueueTagged(appendCmd(url, params), params, callback, tag);
        }
    }

    /**
     * 带 lifeCycle
     */
    public static void get(String url, Map<String, String> params, BaseCallback callback, List<Integer> lifeCycle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLL(65541, null, url, params, callback, lifeCycle) == null) {
            getApiClient().enqueueWithCodes(appendCmd(url, params), params, callback, lifeCycle);
        }
    }

    /**
     * 带 lifeCycle、tag
     */
    public static void get(String url, Map<String, String> params, BaseCallback callback, String tag, List<Integer> lifeCycle) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLLLL(65540, null, url, params, callback, tag, lifeCycle) == null) {
            getApiClient().enqueueTaggedWithCodes(appendCmd(url, params), params, callback, tag, lifeCycle);
        }
    }

    /**
     * The form that the feature code calls with a raw JSON or async callback: the same request as
     * get(url, params, callback).
     */
    public static void request(String url, Map<String, String> params, BaseCallback callback) {
        get(url, params, callback);
    }

    /**
     * The url is treated as a user-service path, and the same url string, not the built one, is
     * the key for the payload; for example url 'info' requests the getGolangApiBase() value plus
     * 'ui-user/info?' and expects the payload under the key 'info' in the reply.
     */
    public static <T> void request(String url, HashMap<String, String> params, ResponseCallback<T> callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65537, null, url, params, callback) == null) {
            getUser(url, params, new JsonListener() {
                public static Interceptable $ic;
                public transient FieldHolder $fh;

                {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 != null) {
                        InitContext newInitContext = TitanRuntime.newInitContext();
                        Object[] objArr = {url, callback};
                        newInitContext.initArgs = objArr;
                        interceptable2.invokeUnInit(65536, newInitContext);
                        int flag = newInitContext.flag;
                        if ((flag & 1) != 0) {
                            int i2 = flag & 2;
                            newInitContext.thisArg = this;
                            interceptable2.invokeInitBody(65536, newInitContext);
                        }
                    }
                }

                @Override // com.baidu.haokan.net.api.JsonListener
                public void onLoad(JSONObject response) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048577, this, response) == null) {
                        HttpPoolManager.handleResponse(url, response, callback);
                    }
                }

                @Override // com.baidu.haokan.net.api.JsonListener
                public void onFailed(String msg) {
                    Interceptable interceptable2 = $ic;
                    if (interceptable2 == null || interceptable2.invokeL(1048576, this, msg) == null) {
                        // Transport failures skip parseResponse and pass the executor's message
                        // straight to the caller.
                        callback.onFailed(msg);
                    }
                }
            });
        }
    }

    /**
     * Prefixes the path with the user-service base through buildUserUrl; params go as request
     * parameters and no cmd is appended.
     */
    public static void getUser(String userUrl, Map<String, String> params, BaseCallback callback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65544, null, userUrl, params, callback) == null) {
            getApiClient().enqueue(buildUserUrl(userUrl), params, callback);
        }
    }

    /**
     * Sends the url exactly as given, with no params, cmd or base prefix, and delivers the raw
     * JSON to the handler.
     */
    public static void execute(String url, JsonListener handler) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65548, null, url, handler) == null) {
            getApiClient().enqueueJson(url, handler);
        }
    }

    /**
     * 追加cmd，取第一个非空的参数名
     */
    public static String appendCmd(String url, Map<String, String> params) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65547, null, url, params)) != null) {
            return (String) invokeLL.objValue;
        }
        // A cmd is added only when the url and params are non-empty, a mini host is configured,
        // and the url does not already start with that host; otherwise the url comes back
        // unchanged.
        if (!TextUtils.isEmpty(url) && params != null && !params.isEmpty() && !TextUtils.isEmpty(ApiConstant.getMiniHost()) && !url.startsWith(ApiConstant.getMiniHost())) {
            // Takes the first non-empty key in the map's iteration order, which for a HashMap is
            // not insertion order, so a caller that needs a specific cmd should pass a single key
            // or an ordered map.
            for (Map.Entry<String, String> entry : params.entrySet()) {
                String cmd = entry.getKey();
                if (!TextUtils.isEmpty(cmd)) {
                    if (!TextUtils.isEmpty(cmd)) {
                        StringBuilder builder = new StringBuilder(url);
                        // Inserts right after the first 'api?' so cmd becomes the first query
                        // parameter: '.../api?a=1' with key 'feed' becomes '.../api?cmd=feed&a=1'.
                        // The key goes in without URL encoding, and without 'api?' the url is left
                        // as it is.
                        int index = builder.indexOf("api?");
                        if (index >= 0) {
                            builder.insert(index + 4, String.format("cmd=%s&", cmd));
                            url = builder.toString();
                        }
                    }
                    // Stops after the first non-empty key even when no 'api?' was found.
                    break;
                }
            }
            return url;
        }
        return url;
    }

    /**
     * A null or empty path is returned as is; otherwise path 'info' yields the getGolangApiBase()
     * value, then 'ui-user/info?', then the shared query string from getHttpParams().
     */
    public static String buildUserUrl(String path) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeL = interceptable.invokeL(65549, null, path)) == null) ? TextUtils.isEmpty(path) ? path : ApiConstant.getGolangApiBase() + "ui-user" + "/" + path + "?" + ApiConstant.getHttpParams() : (String) invokeL.objValue;
    }

    /**
     * 根据参数构建
     */
    public static String buildUrl(String pathName, String path) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        // No separator is added between the two parts: pathName 'feed/' and path 'list' give the
        // base, 'feed/list?' and the query string. If either part is empty, the second argument is
        // returned unchanged.
        return (interceptable == null || (invokeLL = interceptable.invokeLL(65546, null, pathName, path)) == null) ? (TextUtils.isEmpty(pathName) || TextUtils.isEmpty(path)) ? path : ApiConstant.getGolangApiBase() + pathName + path + "?" + ApiConstant.getHttpParams() : (String) invokeLL.objValue;
    }

    /**
     * 按回调的泛型参数解析 url 对应的数据
     */
    public static <T> void parseResponse(String url, JSONObject result, ResponseCallback<T> responseCallback) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLLL(65542, null, url, result, responseCallback) == null) {
            try {
                // The reply holds the payload under the url key; a null result throws here and
                // ends in the outer catch with the fixed data-error message.
                JSONObject urlJsonObject = result.optJSONObject(url);
                if (urlJsonObject == null) {
                    responseCallback.onFailed("数据异常!");
                    return;
                }
                LogUtils.d("HttpPoolManager", "urlJsonObject" + urlJsonObject.toString());
                // T is read from the callback's own generic superclass, so only subclasses that
                // extend ResponseCallback with a type argument, such as an anonymous new
                // ResponseCallback<User>() {}, pass this check; others reach the else branch and
                // fail.
                Type superclass = responseCallback.getClass().getGenericSuperclass();
                if (superclass instanceof ParameterizedType) {
                    Class cls = WrapperBean.class;
                    Type[] actualTypeArguments = ((ParameterizedType) superclass).getActualTypeArguments();
                    // WrapperBean<T> is built from the first type argument, so the wrapper is
                    // parsed with its data typed as T.
                    ParameterizedTypeImpl parameterizedType = new ParameterizedTypeImpl(cls, new Type[]{actualTypeArguments[0]});
                    WrapperBean wrapperBean = (WrapperBean) GsonUtil.fromJson(urlJsonObject.toString(), parameterizedType);
                    if (wrapperBean == null) {
                        responseCallback.onFailed("数据异常!");
                    } else if (wrapperBean.getStatus() == 0) {
                        try {
                            responseCallback.onSuccess((T) wrapperBean.getData());
                        } catch (Exception successError) {
                            LogUtils.d("HttpPoolManager", "onSuccess error: " + successError);
                        }
                    } else {
                        responseCallback.onFailed(wrapperBean.getMsg());
                    }
                } else {
                    responseCallback.onFailed("数据异常!");
                }
            } catch (Exception e) {
                responseCallback.onFailed("数据异常!");
            }
        }
    }
}
