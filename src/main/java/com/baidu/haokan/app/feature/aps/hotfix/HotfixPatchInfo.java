/*
 * Plain record of one patch download, with a JSON round trip through toJSONString and
 * fromJSONString.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

public class HotfixPatchInfo {

    public String packageName;
    public String downloadUrl;
    public String downloadDir;
    public String filePath;
    public int downloadType = 2;
    public String updateVersion;

    /**
     * Empty string fields are left out while download_type is written every time; downloadDir is
     * never written, so a round trip loses it.
     */
    public String toJSONString() {
        JSONObject object = new JSONObject();
        try {
            if (!TextUtils.isEmpty(packageName)) {
                object.put("package_name", packageName);
            }

            if (!TextUtils.isEmpty(downloadUrl)) {
                object.put("download_url", downloadUrl);
            }

            if (!TextUtils.isEmpty(filePath)) {
                object.put("file_path", filePath);
            }

            object.put("download_type", downloadType);
            if (!TextUtils.isEmpty(updateVersion)) {
                object.put("update_version", updateVersion);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        return object.toString();
    }

    /**
     * package_name, download_url and download_type are required, and a missing one makes the parse
     * return null, as does empty input; file_path and update_version fall back to null. An object
     * written with an empty packageName or downloadUrl therefore cannot be read back.
     */
    public static HotfixPatchInfo fromJSONString(String content) {
        if (TextUtils.isEmpty(content)) {
            return null;
        }

        HotfixPatchInfo info = new HotfixPatchInfo();
        try {
            JSONObject object = new JSONObject(content);
            info.packageName = object.getString("package_name");
            info.downloadUrl = object.getString("download_url");
            info.filePath = object.optString("file_path", null);
            info.downloadType = object.getInt("download_type");
            info.updateVersion = object.optString("update_version", null);
        } catch (JSONException e) {
            e.printStackTrace();
            return null;
        }

        return info;
    }
}
