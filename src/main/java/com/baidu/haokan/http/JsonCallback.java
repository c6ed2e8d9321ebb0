package com.baidu.haokan.http;

import com.baidu.haokan.net.api.JsonListener;

import org.json.JSONObject;

/**
 * A request callback in status-code form: a loaded response is reported as onSuccess(200, json),
 * a failed one as onFailure(-1, message, exception).
 */
public abstract class JsonCallback implements JsonListener {
    public static final int STATUS_OK = 200;
    public static final int STATUS_FAILED = -1;

    public abstract void onSuccess(int statusCode, JSONObject response);

    public abstract void onFailure(int statusCode, Object errorResponse, Throwable e);

    @Override
    public void onLoad(JSONObject json) {
        onSuccess(STATUS_OK, json);
    }

    @Override
    public void onFailed(String errMsg) {
        onFailure(STATUS_FAILED, errMsg, new Exception(errMsg));
    }
}
