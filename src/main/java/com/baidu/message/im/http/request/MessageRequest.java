/*
 * Builds the GET for the user-info lookup and turns its answer into ContacterInfo rows. HttpHelper
 * reads the request methods, then calls onSuccess or onFailure, and both end in deliver, which
 * takes the listener under listenerKey out of ListenerRegistry and hands it the result.
 */
package com.baidu.message.im.http.request;

import android.content.Context;
import android.text.TextUtils;

import com.baidu.android.imsdk.IMListener;
import com.baidu.android.imsdk.utils.HttpHelper;
import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.message.im.common.ContacterInfo;
import com.baidu.message.im.http.callback.MessageCallback;
import com.baidu.message.im.ui.fragment.filter.ListenerRegistry;

import org.json.JSONArray;
import org.json.JSONObject;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

/**
 * Asks the message centre's server for the names and avatars of some users (msgcenter/v1/userinfo,
 * uids comma-separated; answer {"errno": 0, "data": {"items": [{"uid", "name", "avatar"}]}}). The
 * answer goes to the MessageCallback registered under the given key, which is then dropped.
 */
public class MessageRequest implements HttpHelper.Request, HttpHelper.ResponseHandler {
    public static final String PATH = "msgcenter/v1/userinfo";

    public Context context;
    public List<String> uids;
    public String listenerKey;

    public MessageRequest(Context context, List<String> uids, String listenerKey) {
        this.context = context;
        this.uids = uids;
        this.listenerKey = listenerKey;
    }

    @Override
    public String getHost() {
        try {
            // The ids are joined and then URL-encoded as one value, so the comma is encoded too,
            // e.g. ["12", "34"] becomes "12%2C34".
            return ApiConstant.getApiBase(PATH) + "&uids=" + URLEncoder.encode(TextUtils.join(",", uids), "UTF-8");
        } catch (Exception e) {
            // Reached if joining or encoding throws, e.g. for a null uids list; the URL then
            // carries no uids.
            return ApiConstant.getApiBase(PATH);
        }
    }

    @Override
    public String getMethod() {
        return "GET";
    }

    @Override
    public byte[] getRequestParameter() {
        return null;
    }

    @Override
    public String getContentType() {
        return null;
    }

    @Override
    public Map<String, String> getHeaders() {
        return null;
    }

    @Override
    public void onSuccess(int statusCode, byte[] body) {
        List<ContacterInfo> users = new ArrayList<>();
        try {
            JSONObject json = new JSONObject(new String(body, "UTF-8"));
            // The body's errno decides here, not the HTTP status: anything but 0, or a missing
            // errno (-1), is passed on with errmsg.
            if (json.optInt("errno", -1) != 0) {
                deliver(json.optInt("errno", -1), json.optString("errmsg"), null);
                return;
            }
            // A missing data object throws and lands in the catch; a missing items array gives an
            // empty list with code 200.
            JSONArray items = json.getJSONObject("data").optJSONArray("items");
            for (int i = 0; items != null && i < items.length(); i++) {
                JSONObject item = items.getJSONObject(i);
                users.add(new ContacterInfo(item.optString("uid"), item.optString("name"), item.optString("avatar")));
            }
        } catch (Exception e) {
            // Unparseable JSON or a missing data object reports -1 with the exception's text.
            deliver(-1, String.valueOf(e), null);
            return;
        }
        deliver(200, "", users);
    }

    @Override
    public void onFailure(int errorCode, byte[] body, Throwable error) {
        // The body is ignored; users is always null here.
        deliver(errorCode, error == null ? "" : String.valueOf(error), null);
    }

    private void deliver(int code, String info, List<ContacterInfo> users) {
        // Removing the listener as it is read means a key answers once; a listener of another type
        // is dropped without a call.
        IMListener listener = ListenerRegistry.getInstance().unregisterIMListener(listenerKey);
        if (listener instanceof MessageCallback) {
            ((MessageCallback) listener).onUsersLoaded(code, info, users);
        }
    }
}
