/*
 * Persists hotfix patch download info as JSON strings in a private SharedPreferences file keyed by
 * package name, and builds timestamp-named target files in the APS directory.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.baidu.haokan.app.feature.aps.ApsUtils;

import java.io.File;

public class DownloadInfoStore {

    /**
     * 获取补丁文件的下载信息
     */
    public static HotfixPatchInfo getDownloadInfo(Context context, String packageName) {
        SharedPreferences preferences = context.getSharedPreferences("aps_file_download_info", Context.MODE_PRIVATE);
        // When no entry exists for this package the store returns null, and that null goes
        // straight to fromJSONString.
        String jsonString = preferences.getString(packageName, null);
        return HotfixPatchInfo.fromJSONString(jsonString);
    }

    /**
     * 保存补丁文件的下载信息
     *
     * @param context
     * @param packageName 补丁包名
     * @param downloadInfo 补丁下载信息
     */
    public static void saveDownloadInfo(Context context, String packageName, HotfixPatchInfo downloadInfo) {
        // An empty package name or null info is ignored, so an existing entry is never cleared
        // through this method.
        if (TextUtils.isEmpty(packageName) || downloadInfo == null) {
            return;
        }

        SharedPreferences preferences = context.getSharedPreferences("aps_file_download_info", Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = preferences.edit();
        // 保存/更新补丁下载信息
        editor.putString(packageName, downloadInfo.toJSONString());
        // apply() updates the in-memory preferences at once and writes to disk asynchronously.
        editor.apply();
    }

    public static File getDownloadFile(String url, Context context) {
        // The name is the current time in milliseconds, so two calls in the same millisecond
        // return the same path.
        File file = new File(ApsUtils.getApsDir(context), String.valueOf(System.currentTimeMillis()));
        return file;
    }
}
