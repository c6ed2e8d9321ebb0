/*
 * Exposes three native services to JavaScript. request parses a JSON string and, if it has an
 * "action" key, hands the object, the current activity and both callbacks to RequestInterceptor.
 * logSender forwards the "data" field to EventLogger only when the action is "log_sender".
 * uploadFile passes a parameter map, a file path and a URL to FileUploader and maps its response
 * and failure onto the success and fail callbacks.
 */
package com.lorvidor.elvetor.uhrn.module;

import android.text.TextUtils;

import com.facebook.react.bridge.Callback;
import com.facebook.react.bridge.ReactApplicationContext;
import com.facebook.react.bridge.ReactContextBaseJavaModule;
import com.facebook.react.bridge.ReactMethod;
import com.facebook.react.bridge.ReadableMap;
import com.lorvidor.elvetor.log.EventLogger;
import com.lorvidor.elvetor.uhrn.interceptor.RequestInterceptor;
import com.lorvidor.elvetor.uhrn.util.JsonUtil;
import com.lorvidor.elvetor.uhrn.util.Logger2;
import com.lorvidor.elvetor.util.FileUploader;

import java.util.HashMap;

import okhttp3.ResponseBody;

import org.json.JSONObject;

import retrofit2.Call;

public class NetModule extends ReactContextBaseJavaModule {

    /**
     * Created once per module and reused for every request.
     */
    RequestInterceptor requestRNInterceptor;

    public NetModule(ReactApplicationContext context) {
        super(context);
        requestRNInterceptor = new RequestInterceptor();
    }


    @ReactMethod
    public void request(String param, Callback success, Callback fail) {
        try {
            Logger2.debug("request==" + param);
            JSONObject jsonObject = new JSONObject(param);
            // A request without "action" returns silently without invoking either callback; parse
            // errors are likewise only printed.
            if (!JsonUtil.hasKey(jsonObject, "action")) {
                return;
            }
            String action = jsonObject.optString("action");
            // The literal "rn" is passed as the source tag; which callback fires is up to the
            // interceptor.
            requestRNInterceptor.intercept(getCurrentActivity(), jsonObject, action, success, fail, "rn");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    @ReactMethod
    public void logSender(String param) {
        try {
            JSONObject jsonObject = new JSONObject(param);
            if (!JsonUtil.hasKey(jsonObject, "action")) {
                return;
            }
            String action = jsonObject.optString("action");
            String data = jsonObject.optString("data");
            // Also stops when the action is present but optString returns it empty.
            if (TextUtils.isEmpty(action)) {
                return;
            }
            if ("log_sender".equals(action)) {
                EventLogger.getInstance().log(getReactApplicationContext(), data);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public String getName() {
        return "NetModule";
    }


    @ReactMethod
    public void uploadFile(ReadableMap data, String path, String url, final Callback success, final Callback fail){
        HashMap<String, Object> params = data.toHashMap();
        // Empty params, path or URL return without invoking either callback, so JavaScript waiting
        // on them gets no answer.
        if(params == null || params.size() <= 0 || TextUtils.isEmpty(path) || TextUtils.isEmpty(url)){
            return;
        }
        FileUploader.upload(params, path, url,  new FileUploader.UploadCallback(){

            @Override
            public void onResponse(Call<ResponseBody> call, String json) {
                if(success != null){
                    success.invoke(json);
                }
            }

            @Override
            public void onFailure(Call<ResponseBody> call, Throwable t) {
                if(fail != null){
                    // The fail callback receives only the throwable's message, which can be null.
                    fail.invoke(t.getMessage());
                }
            }

            @Override
            public void onProgress(long progress, long total, boolean done) {

            }
        });
    }
}
