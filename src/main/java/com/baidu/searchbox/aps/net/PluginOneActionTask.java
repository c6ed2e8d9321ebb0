/*
 * Builds the request parameters for fetching data about one plugin, identified by package name,
 * and parses the response into a PluginList. getParamList gathers the channel, API level, package,
 * device id and host version, plus an MD5 of the installed APK when one is found, and CPU details
 * packed as a JSON "query" string. getParser returns the task itself, so parseData handles the
 * response to its own request.
 */
package com.baidu.searchbox.aps.net;

import android.content.Context;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;

import com.baidu.searchbox.aps.base.Plugin;
import com.baidu.searchbox.aps.base.utils.BaseConfiger;
import com.baidu.searchbox.aps.base.utils.CommonUtils;
import com.baidu.searchbox.aps.net.base.ParamPair;
import com.baidu.searchbox.aps.net.base.PluginJsonData;
import com.baidu.searchbox.aps.net.base.Utility;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Get single plugin data
 */
public class PluginOneActionTask extends ActionBaseTask<PluginList> implements
        ActionDataParser<PluginList> {
    public static final Type TYPE = Type.ONE;

    public static final String TAG = "PluginOneActionTask";

    /**
     * Set by the constructor; sent as "pkg" and also used to look up the installed APK for the md5
     * parameter.
     */
    public String mPackageName;

    public PluginOneActionTask(Context context, String packageName) {
        super(context, TYPE);
        this.mPackageName = packageName;
    }

    @Override
    public List<ParamPair<?>> getParamList() {
        List<ParamPair<?>> list = new ArrayList<ParamPair<?>>(1);
        try {
            list.add(new ParamPair("channel_id", getChannel()));
            list.add(new ParamPair("api_level", Build.VERSION.SDK_INT));
            list.add(new ParamPair("pkg", mPackageName));
            list.add(new ParamPair("cuid", Utility.getUID(mAppContext)));

            // The md5 parameter is sent only when a non-empty APK path is returned and the file
            // exists; otherwise the request goes out without it.
            String apkPath = Utility.getInstalledApkPath(mAppContext, mPackageName);
            if (!TextUtils.isEmpty(apkPath)) {
                File file = new File(apkPath);
                if (file.exists()) {
                    String md5 = CommonUtils.toMd5(file, false);
                    if (BaseConfiger.isDebug()) {
                        Log.d(TAG, "getParamList: packageName = " + mPackageName + ", md5 = " + md5);
                    }
                    list.add(new ParamPair<>("md5", md5));
                }
            }
            int versionCode = CommonUtils.getAppVersion(mAppContext);
            // A negative version code is left out rather than sent, so host_version is optional in
            // the request.
            if (versionCode >= 0) {
                list.add(new ParamPair("host_version", String.valueOf(versionCode)));
            }
            JSONObject queryObj = new JSONObject();
            queryObj.put("cpu_arch", Utility.CPUInfo.getCpuArch());
            queryObj.put("cpu_feature", Utility.CPUInfo.getCpuFeature());
            list.add(new ParamPair<>("query", queryObj.toString()));

            if (BaseConfiger.isDebug()) {
                Log.d(TAG, "getParamList: channelId = " + getChannel());
                Log.d(TAG, "getParamList: api_level = " + Build.VERSION.SDK_INT);
                Log.d(TAG, "getParamList: packageName = " + mPackageName);
                Log.d(TAG, "getParamList: cuid = " + Utility.getUID(mAppContext));
                Log.d(TAG, "getParamList: hostVersionCode = " + versionCode);
                Log.d(TAG, "getParamList: query = " + queryObj);
            }
        } catch (JSONException json) {
            if (BaseConfiger.isDebug()) {
                json.printStackTrace();
            }
        }

        return list;
    }

    /**
     * parse
     */
    @Override
    public PluginList parseData(PluginJsonData actionData) {
        // A null response yields null rather than an empty list.
        if (actionData == null) {
            return null;
        }
        if (BaseConfiger.isDebug()) {
            Log.d(TAG, "parseData actionData: " + actionData.toString());
        }
        List<JSONObject> resultList = actionData.getDataset();
        PluginList pluginList = null;
        // A null or empty dataset also yields null, so callers must handle null even when the
        // response itself was present.
        if (resultList != null && resultList.size() > 0) {
            pluginList = new PluginList();
            List<Plugin> plugins = new ArrayList<Plugin>();
            for (int i = 0; i < resultList.size(); i++) {
                final JSONObject jObj = resultList.get(i);
                // The helper gets the plugins parsed so far along with the current object; a null
                // result drops that entry, and the loop carries on with the rest.
                Plugin mPlugin = PluginActionTaskHelper.parsePlugin(plugins, jObj);
                if (mPlugin != null) {
                    plugins.add(mPlugin);
                } else {
                    if (BaseConfiger.isDebug()) {
                        Log.e(TAG, TAG + " parseData jsonObject:" + jObj + " exception.");
                    }
                }
            }
            pluginList.setPluginList(plugins);
        }
        return pluginList;
    }

    @Override
    public ActionDataParser<PluginList> getParser() {
        // The task is its own parser, so parseData is what turns this task's response into a
        // PluginList.
        return this;
    }
}
