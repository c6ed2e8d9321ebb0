/*
 * Decides whether to request and show tab bubble reminders, using a "tab_reminder" JSON config
 * kept in MMKV. requestTabBubbles reads the switch and disappear_time from that config, then calls
 * the tab-update endpoint and passes a non-empty parsed bubble list to the caller's callback.
 * shouldShow and recordShowTime work on per-id show times stored in MMKV together with the
 * disappearTime read here.
 */
package com.baidu.haokan.app.feature.basefunctions.commonconfig;

import android.text.TextUtils;

import com.baidu.haokan.app.context.ApiConstant;
import com.baidu.haokan.app.feature.index.IndexItemCache;
import com.baidu.haokan.http.HttpPoolManager;
import com.baidu.haokan.net.GsonUtil;
import com.baidu.haokan.net.api.ApiParams;
import com.baidu.haokan.net.api.JsonListener;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TabBubbleReminder {

    public interface TabBubbleCallback {
        void onBubblesLoaded(List<TabBubbleInfo> bubbles);
    }

    public static long lastShowTime = 0;
    /**
     * In seconds, taken from the config in requestTabBubbles; while still 0, shouldShow returns
     * true once any millisecond has passed since the last show.
     */
    public static long disappearTime = 0;

    public static void requestTabBubbles(final TabBubbleCallback callback) {
        String config = MMKV.defaultMMKV().getString("tab_reminder", "");
        // No stored config means no request is sent at all.
        if (TextUtils.isEmpty(config))
            return;
        try {
            JSONObject js = new JSONObject(config);
            boolean isSwitchOpen = js.optInt("switch", 0) == 1;
            disappearTime = js.optLong("disappear_time", 0);
            if (!isSwitchOpen) {
                return;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        String page = "method=get&" +
                "end_time=" + (System.currentTimeMillis() * 1000) + "&" +
                "gr_param=" + IndexItemCache.getInstance().drainAsJson("follow", "subscribe", true);
        HttpPoolManager.get(ApiConstant.getApiBase("video/tabupdateremind"), ApiParams.buildParams("data", page), new JsonListener() {
            @Override
            public void onLoad(JSONObject jsonObject) {
                if (jsonObject == null)
                    return;
                if (jsonObject != null && jsonObject.optInt("status", -1) == 0) {
                    JSONArray data = jsonObject.optJSONArray("data");
                    if (data != null && callback != null) {
                        List<TabBubbleInfo> dataList = GsonUtil.fromJson(data.toString(), new TypeToken<List<TabBubbleInfo>>() {
                        }.getType());
                        // The callback fires only for status 0 with a non-empty list; failures,
                        // empty results and a null callback call nothing.
                        if (dataList != null && !dataList.isEmpty()) {
                            callback.onBubblesLoaded(dataList);
                        }
                    }
                }
            }

            @Override
            public void onFailed(String msg) {
            }
        });
    }

    public static boolean shouldShow(String id) {
        long lastShowTime = MMKV.defaultMMKV().getLong(buildShowTimeKey(id), 0);
        // Compares in milliseconds: with disappear_time 3600 the bubble may show again once more
        // than 3,600,000 ms have passed; an id never recorded reads 0 and so shows.
        if ((System.currentTimeMillis() - lastShowTime) > disappearTime * 1000) {
            return true;
        }
        return false;
    }

    public static void recordShowTime(String id) {
        if (TextUtils.isEmpty(id)) {
            return;
        }
        lastShowTime = System.currentTimeMillis();
        MMKV.defaultMMKV().putLong(buildShowTimeKey(id), lastShowTime);
    }

    public static String buildShowTimeKey(String id) {
        // For id "abc" the key is "abc_last_show_time".
        return id + "_last_show_time";
    }
}
