/*
 * Turns package-info responses into the Plugin list, keeping only entries that parse to a Plugin
 * with errno 0. Before parsing, it hands DuArSourceDownLoadManager a map from package name to each
 * entry's extraServer JSON. A default base_apk_version is filled in there for two packages.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.aps.plugin.loading.LoadingDialogHelper;
import com.baidu.minivideo.plugin.capture.ar.DuArSourceDownLoadManager;
import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.center.callback.PluginParseCallback;
import com.baidu.searchbox.aps.center.net.manager.ResponseParseUtils;
import com.baidu.searchbox.pms.bean.PackageInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginParseCallbackImpl implements PluginParseCallback {

    @Override
    public List<Plugin> processPlugin(List<PackageInfo> responseList) {
        // LoadingDialogHelper is notified before the null check, so it also sees a null list.
        LoadingDialogHelper.onPackageInfosReceived(responseList);
        List<Plugin> plugins = new ArrayList<Plugin>();
        if (responseList == null) {
            return plugins;
        }
        setAllExit(responseList);
        for (PackageInfo response : responseList) {
            Plugin plugin = ResponseParseUtils.parsePlugin(response);
            if (plugin != null && plugin.errno == 0) {
                plugins.add(plugin);
            }
        }
        return plugins;
    }

    private void setAllExit(List<PackageInfo> responseList) {
        Map<String, String> f = new HashMap<>();
        for (PackageInfo response : responseList) {
            try {
                JSONObject extra = new JSONObject(response.extraServer);
                if (TextUtils.isEmpty(response.packageName)) {
                    continue;
                }
                // getString throws when the key is absent, so such entries are left out of the
                // map; only an empty value gets a default. Example: com.baidu.capture with an
                // empty value is stored with 4.1, while any other package keeps the empty string.
                String v = extra.getString("base_apk_version");
                if (TextUtils.isEmpty(v)) {
                    if ("com.baidu.haokan.live".equals(response.packageName)) {
                        v = "5.1_v2";
                    } else if ("com.baidu.capture".equals(response.packageName)) {
                        v = "4.1";
                    }
                    extra.put("base_apk_version", v);
                }
                f.put(response.packageName, extra.toString());
            } catch (JSONException e) {
                e.printStackTrace();
            }
        }
        // The map is passed even when every entry was skipped and it is empty.
        DuArSourceDownLoadManager.getInstance().setAllExit(f);
    }

    @Override
    public boolean needSaveToApsDb() {
        return true;
    }
}
