/*
 * Drives a pre-download of app keys read from preferences, using the shared int type as its state.
 * The type is 22 at start, 23 once a download begins, and 24 or 25 when PreloadDownloadCallback
 * writes the result. init builds the single instance, and its constructor schedules a check; the
 * aUp callback resets the type to 22 and schedules a second, longer-delayed attempt. Both paths
 * call preloadSwanApps only while the type is 22. The static accessors let the task and callback
 * classes reach the private methods and the type.
 */
package com.baidu.haokan.swan.callback;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.Application;
import com.baidu.haokan.swan.predownload.PreDownloader;
import com.baidu.rm.utils.LogUtils;
import com.baidu.rm.utils.UiUtils;
import com.baidu.rm.utils.PreferenceUtils2;
import com.baidu.swan.apps.core.l.b;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;

/**
 * 小程序预下载的回调
 */
public class SwanPreloader implements b.a_2 {

    public int type;

    public static SwanPreloader instance;

    public static int setType(SwanPreloader preloader, int type) {
        preloader.type = type;
        return type;
    }

    public static void runCheck(SwanPreloader preloader) {
        preloader.checkType();
    }

    public static int getType(SwanPreloader preloader) {
        return preloader.type;
    }

    public static void runPreload(SwanPreloader preloader) {
        preloader.preloadSwanApps();
    }

    private SwanPreloader(Context context) {
        type = 22;
        b.hS(Application.get()).a(this);
        UiUtils.runOnUiThreadDelay(new DelayedCheckTask(this), 30000L);
    }

    public static void init(Context context) {
        instance = new SwanPreloader(context);
    }

    private void checkType() {
        // Moves the type check from the delayed task into ThreadManager, so preloadSwanApps on
        // this path runs wherever ThreadManager runs it.
        com.baidu.haokan.concurrent.ThreadManager.getInstance().run(new CheckTypeTask(this));
    }

    @Override
    public void aUp() {
        LogUtils.d("SwanHostImpl", "初始化Sailor内核成功，可预下载swan app");
        type = 22;
        // Calls b on the same object that the constructor called a on, passing this instance both
        // times.
        b.hS(Application.get()).b(this);
        UiUtils.runOnUiThreadDelay(new DelayedPreloadTask(this), 60000L);
    }

    private void preloadSwanApps() {
        Bundle params = new Bundle();

        //获取小程序id的列表
        ArrayList<String> appKeys = getAppKeys();
        // An empty list, from a missing preference or a parse error, returns before the type
        // changes, so it stays 22 and a later check can try again.
        if (appKeys.size() == 0) {
            LogUtils.d("SwanHostImpl", "update接口未下发相关小程序配置信息");
            return;
        }
        // Guards against a second start while one is in progress, since runPreload is public and
        // both delayed tasks can reach it.
        if (type == 23) return;
        this.type = 23;
        params.putStringArrayList("preDownLoadSwanApp", appKeys);

        PreDownloader.preDownload("", appKeys,
                new PreloadDownloadCallback(this, appKeys));
    }

    /**
     * Parses the key_swan_appkey_list preference as a JSON array of objects and collects each
     * one's appkey, for example [{"appkey":"x"},{"appkey":"y"}] gives [x, y]. A missing, empty or
     * unparsable value yields a new empty list.
     */
    public static ArrayList<String> getAppKeys() {
        try {
            ArrayList<String> appKeys = new ArrayList<>();
            String appkeyListString = PreferenceUtils2.getString("key_swan_appkey_list");
            if (!TextUtils.isEmpty(appkeyListString)) {
                JSONArray appKeysArray = new JSONArray(appkeyListString);
                for (int i = 0; i < appKeysArray.length(); i++) {
                    appKeys.add(appKeysArray.optJSONObject(i).optString("appkey"));
                }
                return appKeys;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return new ArrayList<>();
    }
}
