/*
 * Starts background predownload of mini-program packages named in a scheme's extras and reports
 * the outcome to KPILog. preloadFromScheme pulls a JSON app-key list and a source label from a
 * SchemeBuilder. preloadSwanApps turns that JSON into app keys with parseAppKeys and hands them to
 * PreDownloader. Each callback then sends a download-result notice tagged with the source label.
 */
package com.baidu.haokan.swan.preload;

import android.os.Bundle;
import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.swan.predownload.PreDownloader;
import com.baidu.rm.utils.LogUtils;
import com.baidu.swan.apps.core.pms.PkgCallback;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SwanPreloader {
    public static void preloadFromScheme(SchemeBuilder schemeBuilder) {
        if (schemeBuilder == null) {
            LogUtils.d("SwanHostImpl", "builder == null");
            return;
        }

        // Expected to be a JSON array of objects that each carry an "appkey" field; see
        // parseAppKeys.
        String appKeysJson = schemeBuilder.getExtraValue("swan_appkey");
        if (TextUtils.isEmpty(appKeysJson)) {
            LogUtils.d("SwanHostImpl", "appkey == null");
            return;
        }

        LogUtils.d("SwanHostImpl", "appKey: " + appKeysJson);

        String cameFrom = schemeBuilder.getExtraValue("camefrom");
        // A missing source is only logged; preloading still runs, and the notices carry the null
        // or empty label.
        if (TextUtils.isEmpty(cameFrom)) {
            LogUtils.d("SwanHostImpl", "camefrom == null, 业务线未表明来源");
        }

        preloadSwanApps(appKeysJson, cameFrom);
    }

    public static void preloadSwanApps(String appKeysJson, final String cameFrom) {
        final ArrayList<String> list = parseAppKeys(appKeysJson);
        // An empty list covers blank input, malformed JSON and an empty array alike, since
        // parseAppKeys returns an empty list for all three.
        if (list.size() == 0) {
            LogUtils.d("SwanHostImpl", cameFrom + "未下发相关小程序配置信息");
            return;
        }

        Bundle extraInfo = new Bundle();
        extraInfo.putStringArrayList("preDownLoadSwanApp", list);
        // The anonymous callback captures list and cameFrom, which is why both are declared final.
        PreDownloader.preDownload("", list, new PkgCallback() {
            @Override
            public void onNoPackage() {
                LogUtils.d("SwanHostImpl", "preLoad swan app success -> onNoPackage");
                for (String appKey : list) {
                    LogUtils.d("SwanHostImpl", "appKey : " + appKey);
                }

                List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
                values.add(new AbstractMap.SimpleEntry<>("download_swan_app_result", "1"));
                values.add(new AbstractMap.SimpleEntry<>("cameFrom", cameFrom));
                KPILog.sendCommonPackLog("notice", "small_program_app_download", "", "", values);

                LogUtils.d("SwanHostImpl", cameFrom + " 业务线小程序预下载成功");

            }

            @Override
            public void onFetchError(int i) {
                List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
                values.add(new AbstractMap.SimpleEntry<>("download_swan_app_result", "0"));
                values.add(new AbstractMap.SimpleEntry<>("cameFrom", cameFrom));
                KPILog.sendCommonPackLog("notice", "small_program_app_download", "", "", values);

                LogUtils.d("SwanHostImpl", cameFrom + " 业务线小程序预下载失败");

            }

            @Override
            public void onTotalPkgDownloadFinish() {
                LogUtils.d("SwanHostImpl", "preLoad swan app success -> onTotalPkgDownloadFinish");
                for (String appKey : list) {
                    LogUtils.d("SwanHostImpl", "appKey : " + appKey);
                }

                List<AbstractMap.SimpleEntry<String, String>> values = new ArrayList<>();
                values.add(new AbstractMap.SimpleEntry<>("download_swan_app_result", "1"));
                values.add(new AbstractMap.SimpleEntry<>("cameFrom", cameFrom));
                KPILog.sendCommonPackLog("notice", "small_program_app_download", "", "", values);

                LogUtils.d("SwanHostImpl", cameFrom + " 业务线小程序预下载成功");
            }
        });
    }

    /**
     * Example: [{"appkey":"a"},{"appkey":"b"}] yields ["a","b"]. An object without "appkey" adds
     * an empty string, because optString returns "" for a missing name.
     */
    public static ArrayList<String> parseAppKeys(String appKeysJson) {
        try {
            ArrayList<String> appKeys = new ArrayList<>();
            if (!TextUtils.isEmpty(appKeysJson)) {
                // A JSONException from malformed input or a non-array value is caught below and
                // turns into an empty list.
                JSONArray jsonArray = new JSONArray(appKeysJson);
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject gameInfoObj = jsonArray.optJSONObject(i);
                    String appKey = gameInfoObj.optString("appkey");
                    appKeys.add(appKey);
                }
                return appKeys;
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        // Reached for empty input or a parse error; callers get a fresh empty list, never null.
        return new ArrayList<>();
    }
}
