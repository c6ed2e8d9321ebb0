/*
 * Holds one request's settings and hands its outcome to the UI thread. handleMessage dispatches by
 * the callback's type. A JsonListener gets the raw JSON or the failure text, and a ResultCallback
 * gets the parsed data. A callback that is both hears both, JsonListener first. A callback of
 * neither kind, such as an AsyncCallback, gets nothing from this handler.
 */
package com.baidu.haokan.net;

import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.net.api.ResultCallback;

import java.util.List;
import java.util.Map;

/**
 * One request's settings, and the hand-over of its outcome to the main thread: message 1 carries
 * a ResponseWrapper (success), message 0 the failure text.
 */
public class RequestHandler extends Handler {
    public static final int MSG_FAILED = 0;
    public static final int MSG_SUCCESS = 1;

    public final String method;
    private String url;
    private Map<String, String> params;
    private String mediaType;
    private BaseCallback callback;
    private List<Integer> ids;

    public RequestHandler(String method) {
        // Binding to the main looper makes handleMessage, and so every callback here, run on the
        // UI thread, whatever thread sends the message.
        super(Looper.getMainLooper());
        this.method = method;
    }

    @Override
    @SuppressWarnings("unchecked")
    public void handleMessage(Message msg) {
        BaseCallback cb = callback;
        if (msg.what == MSG_SUCCESS) {
            // obj must be a ResponseWrapper here; anything else throws a ClassCastException.
            ResponseWrapper wrapper = (ResponseWrapper) msg.obj;
            if (cb instanceof JsonListener) {
                ((JsonListener) cb).onLoad(wrapper.mJSONObject);
            }
            ResultCallback data = getDataCallback();
            if (data != null) {
                data.onSuccess(wrapper.mData);
            }
        } else {
            // Any what other than MSG_SUCCESS counts as failure. A non-String obj, null included,
            // becomes an empty tip, so the callbacks never receive null.
            String tip = msg.obj instanceof String ? (String) msg.obj : "";
            if (cb instanceof JsonListener) {
                ((JsonListener) cb).onFailed(tip);
            }
            ResultCallback data = getDataCallback();
            if (data != null) {
                data.onFailed(tip);
            }
        }
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public Map<String, String> getParams() {
        return params;
    }

    public void setParams(Map<String, String> params) {
        this.params = params;
    }

    public String getMediaType() {
        return mediaType;
    }

    public void setMediaType(String mediaType) {
        this.mediaType = mediaType;
    }

    public BaseCallback getCallback() {
        return callback;
    }

    public void setCallback(BaseCallback callback) {
        this.callback = callback;
    }

    /** The callback when it waits for typed data (a ResultCallback), else null. */
    public ResultCallback getDataCallback() {
        Object cb = callback;
        return cb instanceof ResultCallback ? (ResultCallback) cb : null;
    }

    public List<Integer> getIds() {
        return ids;
    }

    public void setIds(List<Integer> ids) {
        this.ids = ids;
    }
}
