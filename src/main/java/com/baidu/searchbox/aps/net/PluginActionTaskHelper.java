/*
 * Converts one JSON plugin entry from the server into a PluginNetData and decides which fetched
 * versions are usable. parsePlugin reads each field with a default and normalises text through
 * getValidString. It then computes enable from the disable list via isEnable and parseDisable.
 * Entries that are malformed, inconsistent or already in the caller's list are rejected with null.
 */
package com.baidu.searchbox.aps.net;

import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * ActionTask辅助类
 */
public class PluginActionTaskHelper {
    public static final String TAG = "PluginActionTaskHelper";

    /**
     * 解析plugin对象
     */
    public static Plugin parsePlugin(List<Plugin> pluginList, JSONObject pluginObj) {
        PluginNetData newPlugin = null;
        try {
            // getString throws JSONException when pkg is absent, which ends in a null return, so
            // the package name is the one required field.
            String pkg = pluginObj.getString("pkg");
            if(TextUtils.isEmpty(pkg)){
                return null;
            }
            newPlugin = new PluginNetData(pkg);
            newPlugin.name = getValidString(pluginObj.optString("name", ""));
            newPlugin.description = getValidString(pluginObj.optString("description", ""));
            // Flags are true only for the string "1". accessable, removable and visible default to
            // true when missing, while realtime_upload and force default to false.
            newPlugin.accessable = "1".equals(pluginObj.optString("accessable", "1"));
            newPlugin.iconUrl = getValidString(pluginObj.optString("icon_url", ""));
            newPlugin.downloadUrl = getValidString(pluginObj.optString("download_url", ""));
            newPlugin.removable = "1".equals(pluginObj.optString("removable", "1"));
            // A non-numeric version, update_v or min_v throws NumberFormatException, caught below,
            // so the whole entry is dropped rather than given zero.
            newPlugin.version = Long.valueOf(pluginObj.optString("version", "0"));
            newPlugin.signature = getValidString(pluginObj.optString("signature", ""));
            JSONObject behaviorObject = pluginObj.optJSONObject("behavior");
            newPlugin.behavior = behaviorObject != null ? behaviorObject.toString(): "";
            newPlugin.visible = "1".equals(pluginObj.optString("visible", "1"));
            newPlugin.updateVersion = Long.valueOf(pluginObj.optString("update_v", "0"));
            newPlugin.installTip = getValidString(pluginObj.optString("install_tip", ""));
            newPlugin.fullApkMd5 = getValidString(pluginObj.optString("md5", ""));
            newPlugin.invokeMethods = getValidString(pluginObj.optString("invoke_methods", ""));
            newPlugin.dependence = getValidString(pluginObj.optString("dependence", ""));

            String maxCacheString = getValidString(pluginObj.optString("max_cache", ""));
            // An absent, empty or "null" max_cache becomes 10, while "25" becomes 25.
            int iMaxCache = !TextUtils.isEmpty(maxCacheString) ? Integer.valueOf(maxCacheString) : 10;
            newPlugin.maxCache = iMaxCache;
            newPlugin.patchUrl = getValidString(pluginObj.optString("patch_url", ""));
            newPlugin.patchMd5 = getValidString(pluginObj.optString("patch_md5", ""));
            newPlugin.apkSize = getValidString(pluginObj.optString("apk_size", ""));
            newPlugin.realtimeUpload = "1".equals(pluginObj.optString("realtime_upload", "0"));
            newPlugin.minVersion = Long.valueOf(pluginObj.optString("min_v", "0"));
            newPlugin.disable = getValidString(pluginObj.optString("disable", ""));
            // Needs version and disable already set. For example, version 7 with disable ["7"]
            // gives enable false.
            newPlugin.enable = isEnable(newPlugin.version, newPlugin.disable);
            newPlugin.broken = false;
            newPlugin.force = "1".equals(pluginObj.optString("force", "0"));
            newPlugin.needRemove = false;
            newPlugin.cmdList = getValidString(pluginObj.optString("cmd_list", ""));
            // 若插件的最小支持版本比插件版本要大，则认为拉取的插件项无效
            if (newPlugin.minVersion > newPlugin.version) {
                return null;
            }
            // 排除pluginList中已经存在的plugin
            for(Plugin plugin : pluginList){
                if(plugin != null && TextUtils.equals(pkg, plugin.getPackageName())) {
                    return null;
                }
            }

            if(BaseConfiger.isDebug()) {
                Log.d(TAG, "parsePlugin: " + newPlugin.toString());
            }
            return newPlugin;
        } catch (JSONException jsonException) {
            if(BaseConfiger.isDebug()) {
                jsonException.printStackTrace();
            }
        } catch (NumberFormatException numberException) {
            if(BaseConfiger.isDebug()) {
                numberException.printStackTrace();
            }
        }

        return null;
    }

    /**
     * 解析出需要禁用的版本
     */
    public static Set<Long> parseDisable(String versions) {
        if (TextUtils.isEmpty(versions)) {
            return new HashSet<Long>();
        }

        Set<Long> disableVersions = new HashSet<Long>();
        try {
            // Entries may be strings or numbers, since getString converts either. A parse failure
            // keeps the versions read before it, so ["3","x","4"] yields {3}.
            JSONArray array = new JSONArray(versions);

            for (int i = 0; i < array.length(); i++) {
                disableVersions.add(Long.valueOf(array.getString(i)));
            }
        } catch (JSONException jsonException) {
            if(BaseConfiger.isDebug()) {
                jsonException.printStackTrace();
            }
        } catch (NumberFormatException numberException) {
            if(BaseConfiger.isDebug()) {
                numberException.printStackTrace();
            }
        }

        // 禁用所有版本
        if (disableVersions.contains(-1L)) {
            disableVersions.clear();
            disableVersions.add(-1L);
        }

        return disableVersions;
    }

    /**
     * 判断禁用版本中是否有特殊值或者当前插件的版本
     *
     * @param curPluginVersion 插件的当前版本
     */
    public static boolean isEnable(long curPluginVersion, String disableVersions) {
        Set<Long> versionsSet = parseDisable(disableVersions);
        // An empty or wholly unparsable list gives an empty set, so the plugin is enabled.
        return !versionsSet.contains(-1L)
                && !versionsSet.contains(curPluginVersion);
    }

    /**
     * 保证字符串有效
     *
     * @param input 输入字符串
     * @return 处理后的字符串
     */
    public static String getValidString(String input) {
        // isEmpty is tested first so null never reaches toLowerCase. "NULL" and "Null" also become
        // the empty string.
        if (TextUtils.isEmpty(input) || TextUtils.equals("null", input.toLowerCase())) {
            return "";
        } else {
            return input;
        }
    }



}
