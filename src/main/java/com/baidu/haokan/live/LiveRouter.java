/*
 * Turns host-side requests into calls on the live plug-in manager singletons: opening rooms,
 * media, profile, list, pay and auth screens, and dispatching named host events to the plug-ins.
 * Most openers return early on a null context or an empty required id. Pay callbacks wait in the
 * shared static payCallbacks list until dispatchPayCallback delivers a result to each and empties
 * the list. runAsyncHostCommand builds a command on a ThreadManager thread, and the dispatch
 * itself goes through UiUtils.post.
 */
package com.baidu.haokan.live;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.medialive.HKLiveNPSPluginManager;
import com.baidu.haokan.medialive.HKYYLiveNPSPluginManager;
import com.baidu.haokan.scheme.handler2.ProductCallbackHandler;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveRouter {
    /**
     * Callbacks waiting for the next pay result. Only openPayWithCallback adds to it, and only
     * when the request has a callback string. dispatchPayCallback empties it. Because the list is
     * public and static, every caller shares it.
     */
    public static final List<PayResultCallback> payCallbacks = new ArrayList<>();

    public static void openLiveRoom(Context context, String roomId, boolean useRecommend,
            String openGiftList, Map<String, String> otherParams) {
        JSONObject jo = new JSONObject();
        try {
            jo.put("roomId", roomId);
            jo.put("useRecommend", useRecommend);
            jo.put("open_giftlist", openGiftList);
            // otherParams is copied only when it is non-empty. enterRoomId is put last, so it
            // replaces any enterRoomId the caller passed. For example, {from: feed} with roomId 42
            // becomes {from: feed, enterRoomId: 42}.
            if (otherParams != null && !otherParams.isEmpty()) {
                JSONObject extraObject = new JSONObject();
                for (String key : otherParams.keySet()) {
                    String value = otherParams.get(key);
                    extraObject.put(key, value);
                }
                // otherParams 中也带上 roomId
                extraObject.put("enterRoomId", roomId);

                jo.put("otherParams", extraObject);
            }
        } catch (JSONException e) {
        }

        // A swallowed JSONException leaves only the fields put before it. The plug-in receives the
        // whole object as a single JSON string.
        String params = jo.toString();

        HKLiveNPSPluginManager.getInstance().startLiveShowActivity(context, params);
    }

    /**
     * 跳转到直播媒体页
     */
    public static void openLiveMedia(Context context, String liveId, String session, String liveStatus, Uri uri) {
        if (context == null) return;
        HKLiveNPSPluginManager.getInstance().startLiveMediaActivity(context, liveId, session, liveStatus, uri);
    }

    public static void openShowMaster(Context context, String thirdId) {
        // This method does not check the context. A null or empty thirdId becomes an empty string,
        // and the screen still launches.
        thirdId = TextUtils.isEmpty(thirdId) ? "" : thirdId;
        HKLiveNPSPluginManager.getInstance().startShowMasterActivity(context, thirdId);
    }

    public static void openAdminListPage(Context context) {
        if (context == null) return;
        HKLiveNPSPluginManager.getInstance().startAdminListActivity(context);
    }

    public static void openForbiddenListPage(Context context) {
        if (context == null) return;
        HKLiveNPSPluginManager.getInstance().startForbiddenListActivity(context);
    }

    public static void openLiveExpPage(Context context, long mine, int advanceLevels) {
        if (context == null) return;
        HKLiveNPSPluginManager.getInstance().startLiveExpActivity(context, mine, advanceLevels);
    }


    public static void openGuardianListPage(Context context, String shower, String ownerUid) {
        // Only ownerUid is required. shower is passed on unchecked.
        if (context != null && !TextUtils.isEmpty(ownerUid)) {
            HKLiveNPSPluginManager.getInstance().startGuardianListActivity(context, shower, ownerUid);
        }
    }

    public static void openFansListPage(Context context, String thirdId, int memberCount) {
        if (context != null) {
            // An empty thirdId returns silently, so the fans list never opens without an id.
            if (TextUtils.isEmpty(thirdId)) {
                return;
            }
            HKLiveNPSPluginManager.getInstance().startFansListActivity(context, thirdId, memberCount);
        }
    }

    public static void openPatronage(Context context) {
        if (context == null) return;
        HKLiveNPSPluginManager.getInstance().startPatronageActivity(context);
    }

    public static void openPatrons(Context context, String ownerId) {
        if (context != null) {
            if (TextUtils.isEmpty(ownerId)) {
                return;
            }
            HKLiveNPSPluginManager.getInstance().startPatronsActivity(context, ownerId);
        }
    }

    public static void openRealAuth(Context context, String type, String page) {
        // The type and the page are both required. If either is empty, nothing opens.
        if (context == null || TextUtils.isEmpty(type) || TextUtils.isEmpty(page)) return;
        HKLiveNPSPluginManager.getInstance().startRealAuthActivity(context, type, page);
    }

    public static void openPay(Context context, ProductCallbackHandler.CallbackRequest callbackRequest) {
        // Passes no callback, so payCallbacks stays unchanged.
        openPayWithCallback(context, callbackRequest, null);
    }

    public static void openPayWithCallback(Context context, ProductCallbackHandler.CallbackRequest callbackRequest, PayResultCallback payResultCallback) {
        if (context == null) return;
        JSONObject jo = new JSONObject();
        // A null request sends the plug-in an empty object, {}.
        if (callbackRequest != null) {
            try {
                if (!TextUtils.isEmpty(callbackRequest.callback)) {
                    jo.put("callback", callbackRequest.callback);
                    // The listener is kept only when the request has a callback string. A listener
                    // passed with an empty callback string is dropped and never called.
                    if (payResultCallback != null) {
                        payCallbacks.add(payResultCallback);
                    }

                }

                // isTranslucent is always sent for a non-null request. from is added only when it
                // is non-empty.
                jo.put("isTranslucent", callbackRequest.translucent);
                if (!TextUtils.isEmpty(callbackRequest.from)) {
                    jo.put("from", callbackRequest.from);
                }
            } catch (JSONException e) {

            }
        }

        String params = jo.toString();
        HKLiveNPSPluginManager.getInstance().startPayActivity(context, params);
    }


    public static void dispatchPayCallback(JSONObject result) {
        // Each registered callback gets the same result object, in the order it was registered.
        // size() is read on every pass, so a callback added during the loop is also called. The
        // clear afterwards means each callback runs at most once.
        for (int i = 0; i < payCallbacks.size(); i++) {
            PayResultCallback payCallback = payCallbacks.get(i);
            payCallback.onCallback(result);
        }

        payCallbacks.clear();
    }

    /**
     * 关注变化事件
     */
    public static void notifyAttentionChanged(String thirdId, String uid, boolean isSubscribe) {
        // Sent to both plug-in managers using the application context. notifyEditUserInfoResult,
        // by contrast, reaches only HKLiveNPSPluginManager and uses the caller's context.
        Map<String, Object> param = new HashMap<>();
        param.put("third_id", thirdId);
        param.put("uid", uid);
        param.put("isSubscribe", isSubscribe);
        HKLiveNPSPluginManager.getInstance().dispatchHostEvent(AppContext.get(), "setAttentionChanged", param);
        HKYYLiveNPSPluginManager.getInstance().dispatchHostEvent(AppContext.get(), "setAttentionChanged", param);
    }

    public static void notifyEditUserInfoResult(Context context, boolean isSuccess, String msg) {
        Map<String, Object> param = new HashMap<>();
        param.put("isSuccess", isSuccess);
        param.put("msg", msg);
        HKLiveNPSPluginManager.getInstance().dispatchHostEvent(context, "notifyEditUserInfoRes", param);
    }

    /**
     * A location arrived after the live plug-in asked for it (LivePluginProvided.getLocationJson):
     * the plug-in reads it again.
     */
    public static void onLocationReady(Context context) {
        // Carries an empty parameter map; the event name alone is the signal.
        HKLiveNPSPluginManager.getInstance().dispatchHostEvent(context, "onLocationReady", new HashMap<String, Object>());
    }

    public static void sendHostAsyncCommand(Context context) {
        HashMap<String, Object> map = new HashMap<>();
        try {
            JSONObject jo = new JSONObject();
            // The command number is sent unchanged, inside a JSON string stored under the data
            // key.
            jo.put("cmd", 2921344);
            map.put("data", jo.toString());
            HKLiveNPSPluginManager.getInstance().dispatchHostEvent(context, "hostAsyncRes", map);
        } catch (JSONException e) {

        }
    }

    public static void runAsyncHostCommand() {
        // Runs postHostCommand on a ThreadManager thread. That method then hands the dispatch to
        // UiUtils.post, so the event is sent later.
        ThreadManager.getInstance().run(() -> {
            postHostCommand();
        });
    }

    public static void postHostCommand() {
        JSONObject joCmd = new JSONObject();

        try {
            joCmd.put("cmd", 2913108);

            final Map<String, Object> map = new HashMap<>();
            map.put("data", joCmd.toString());
            // map is captured by the posted lambda, so the dispatch runs after postHostCommand has
            // returned.
            UiUtils.post(() -> {
                dispatchHostAsyncResult(map);
            });
        } catch (JSONException e) {

        }
    }

    public static void dispatchHostAsyncResult(Map map) {
        // Uses the application context, so posted tasks can call it without a caller context.
        HKLiveNPSPluginManager.getInstance().dispatchHostEvent(AppContext.get(), "hostAsyncRes", map);
    }
}
