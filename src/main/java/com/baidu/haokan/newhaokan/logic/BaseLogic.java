package com.baidu.haokan.newhaokan.logic;

import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.api.BaseCallback;
import com.baidu.haokan.net.api.JsonListener;
import com.baidu.haokan.newhaokan.basic.utils.QueryBuilder;
import com.baidu.haokan.newhaokan.logic.core.DataDispatcher;
import com.baidu.haokan.newhaokan.logic.dispatch2.Listener;
import com.baidu.haokan.newhaokan.logic.request.RequestFactory;
import com.baidu.haokan.newhaokan.logic.request.RequestInfo;
import com.baidu.rm.utils.NetworkUtil;
import com.baidu.ubc.UbcEventReporter;

import org.json.JSONObject;

import java.util.HashMap;
import java.util.HashSet;

/**
 * One logic of the data layer: it turns a page's {@link QueryBuilder} into a request for the
 * action's API (RequestFactory), sends it, and hands the answer, parsed by the subclass in
 * {@link #handleResponse}, to {@link DataDispatcher}.
 *
 * The flow of an answer:
 * - a failed request: {@link #notifyState} with NET_ERROR (no network) or FAILURE;
 * - {@link #isEnabled()} false: the whole JSON root goes to handleResponse as it came;
 * - otherwise the API's node (the root's member named by the API path, or the root itself) goes
 *   through {@link #onResponse}: a missing node gives ROOT_NULL, a status other than 0 NOT_ZERO,
 *   an answer without data DATA_NULL (what a plain "done" answer, such as a follow, gives), and
 *   else its data, as SUCCESS, goes to handleResponse.
 * Every state other than a parsed success ends in {@link #onRequestFailed}, which dispatches it.
 */
public abstract class BaseLogic implements Listener {

    /** The unique ids (listener and action) of the requests on their way. */
    private final HashSet<Long> requesting = new HashSet<>();

    public BaseLogic() {
    }

    @Override
    public void handle(QueryBuilder query) {
        if (query == null) {
            return;
        }
        int action = query.getAction();
        long uniqueId = query.getUniqueId();
        if (isRequesting(uniqueId)) {
            // The same page asks again before its last answer came: it is told so, not asked twice.
            QueryBuilder.ResultCallback callback = query.getCallback();
            if (callback != null) {
                callback.onResult(action);
            }
            return;
        }
        RequestInfo info = new RequestFactory().createRequest(action);
        if (info == null) {
            return;
        }
        info.action = action;
        info.uniqueId = uniqueId;
        info.extra = query.getData();
        if (!isNetworkAvailable()) {
            notifyState(info, DataDispatcher.State.NET_ERROR, "");
            return;
        }
        HashMap<String, String> params = query.getParams() != null ? query.getParams() : new HashMap<String, String>();
        StringBuffer queryString = query.buildQuery();
        if (queryString == null) {
            queryString = new StringBuffer();
        }
        appendRequestParams(info, queryString, params);
        markRequesting(uniqueId);
        HttpPoolManager.get(info.uiPrefix, info.url, params, createCallback(info));
    }

    /**
     * Puts the request's query under its API path, the way the API takes it
     * ({path: "method=get&pn=1"}). Subclasses add their own parameters first.
     */
    public void appendRequestParams(RequestInfo info, StringBuffer query, HashMap<String, String> params) {
        if (info == null || query == null || params == null || TextUtils.isEmpty(info.apiPath)) {
            return;
        }
        String value = query.toString();
        while (value.startsWith("&")) {
            value = value.substring(1);
        }
        if (value.length() > 0) {
            params.put(info.apiPath, value);
        }
    }

    /** Whether the answer is checked and unwrapped before handleResponse (true) or handed on whole. */
    public boolean isEnabled() {
        return true;
    }

    public BaseCallback createCallback(final RequestInfo info) {
        return new JsonListener() {
            @Override
            public void onLoad(JSONObject json) {
                clearRequesting(info.uniqueId);
                if (json == null) {
                    onEmptyNode(info, "root");
                    return;
                }
                if (!isEnabled()) {
                    info.data = json;
                    info.state = DataDispatcher.State.SUCCESS;
                    handleResponse(info);
                    return;
                }
                JSONObject node = json.optJSONObject(info.apiPath);
                info.data = node != null ? node : json;
                onResponse(info, info.apiPath);
            }

            @Override
            public void onFailed(String errMsg) {
                clearRequesting(info.uniqueId);
                notifyState(info, isNetworkAvailable() ? DataDispatcher.State.FAILURE : DataDispatcher.State.NET_ERROR, errMsg);
            }
        };
    }

    /** Checks one API's node ({status, msg, data}) and hands its data on. */
    public void onResponse(RequestInfo info, String apiKey) {
        if (info == null) {
            return;
        }
        if (!(info.data instanceof JSONObject)) {
            onEmptyNode(info, apiKey);
            return;
        }
        JSONObject node = (JSONObject) info.data;
        int status = node.optInt("status", 0);
        if (status != 0) {
            notifyState(info, DataDispatcher.State.NOT_ZERO, node.optString("msg"));
            return;
        }
        Object data = node.opt("data");
        if (!(data instanceof JSONObject) || ((JSONObject) data).length() == 0) {
            notifyState(info, DataDispatcher.State.DATA_NULL, node.optString("msg"));
            return;
        }
        info.data = data;
        info.state = DataDispatcher.State.SUCCESS;
        handleResponse(info);
    }

    /** Parses info.data (a JSONObject) for its action and dispatches it. */
    public abstract void handleResponse(RequestInfo info);

    /** Ends a request in the given state. */
    public void notifyState(RequestInfo info, DataDispatcher.State state, String message) {
        if (info == null) {
            return;
        }
        clearRequesting(info.uniqueId);
        info.state = state;
        info.errorStr = message;
        onRequestFailed(info);
    }

    /** A request that ends without a parsed success: dispatched with its state. */
    public void onRequestFailed(RequestInfo info) {
        DataDispatcher.getInstance().dispatch(info);
    }

    /** A node that the answer lacks. */
    public void onEmptyNode(RequestInfo info, String key) {
        notifyState(info, DataDispatcher.State.ROOT_NULL, key + " is null");
    }

    /** Hook for the subclasses that log their requests' faults; does nothing here. */
    public void logRequestResult(RequestInfo info, String errorStr, String logid, String type, String vgLogid) {
    }

    public void onStatusError(RequestInfo info, String logid, String status) {
        logRequestResult(info, UbcEventReporter.API_ERROR, logid, status, "");
    }

    public void onNodeMissing(RequestInfo info, String logid, String node) {
        logRequestResult(info, UbcEventReporter.API_ERROR, logid, node, "");
    }

    public void onDataEmpty(RequestInfo info, String logid) {
        logRequestResult(info, UbcEventReporter.API_ERROR, logid, "", "");
    }

    public boolean isRequesting(long uniqueId) {
        synchronized (requesting) {
            return requesting.contains(uniqueId);
        }
    }

    public void markRequesting(long uniqueId) {
        synchronized (requesting) {
            requesting.add(uniqueId);
        }
    }

    public void clearRequesting(long uniqueId) {
        synchronized (requesting) {
            requesting.remove(uniqueId);
        }
    }

    public boolean isNetworkAvailable() {
        return NetworkUtil.isNetworkAvailable(Application.get());
    }
}
