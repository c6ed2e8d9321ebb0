/*
 * Requests the full plugin list and parses the reply, acting as its own ActionDataParser, so
 * getParser returns the task itself. Before execute, setUpdateVersionData can supply installed
 * versions per package. getParamList reports them, with each installed APK's MD5, alongside
 * channel, API level, device ID, host version and CPU details. parseData turns each dataset entry
 * into a plugin through PluginActionTaskHelper, passing the growing list so duplicate packages are
 * dropped.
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
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 插件列表Action Task
 */
public class PluginListActionTask extends ActionBaseTask<PluginList>
        implements ActionDataParser<PluginList> {


    public static final String TAG = "PluginListActionTask";

    public static final Type TYPE = Type.LIST;

    /**
     * Maps package name to installed update version. When null, the items parameter is left out;
     * an empty map sends items as [].
     */
    public Map<String, Long> mUpdateVersionMap;

    public PluginListActionTask(Context context) {
        super(context, TYPE);
    }

    @Override
    public List<ParamPair<?>> getParamList() {

        // 设置参数
        List<ParamPair<?>> params = new ArrayList<ParamPair<?>>(1);

        // A JSONException stops adding parameters, and the ones added before it are still
        // returned, so the request goes out with a partial list.
        try {
            params.add(new ParamPair<String>("channel_id", getChannel()));

            params.add(new ParamPair<Integer>("api_level", Build.VERSION.SDK_INT));

            // 将本地已安装的插件版本发送给服务端
            if(mUpdateVersionMap != null) {
                JSONArray array = new JSONArray();
                Set<String> set = mUpdateVersionMap.keySet();
                if (set != null) {
                    for (String pkgName : set) {
                        if (TextUtils.isEmpty(pkgName)) {
                            continue;
                        }

                        if(BaseConfiger.isDebug()) {
                            Log.d(TAG, "getParamList: packageName=" + pkgName);
                        }

                        long version = mUpdateVersionMap.get(pkgName);

                        JSONObject object = new JSONObject();
                        object.put("pkg", pkgName);
                        // Each item is sent as {"pkg":name,"update_v":"12"}, with the version as a
                        // string, plus md5 when the APK file is found.
                        object.put("update_v", String.valueOf(version));

                        String pluginPath = Utility.getInstalledApkPath(mAppContext, pkgName);

                        if(!TextUtils.isEmpty(pluginPath)){
                            File pluginFile = new File(pluginPath);
                            // MD5 is computed only when an installed path is known and the file
                            // exists; otherwise the item has no md5 key.
                            if(pluginFile.exists()) {
                                String localApkMd5 = CommonUtils.toMd5(pluginFile, false);
                                if(BaseConfiger.isDebug()) {
                                    Log.d(TAG, "getParamList: packageName=" + pkgName + ", md5=" + localApkMd5);
                                }
                                object.put("md5", localApkMd5);
                            }
                        }

                        array.put(object);
                    }
                }
                params.add(new ParamPair<String>("items", array.toString()));
            }

            params.add(new ParamPair<String>("cuid", Utility.getUID(mAppContext)));
            int appVersionCode = CommonUtils.getAppVersion(mAppContext);
            // A negative version code is left out rather than sent.
            if (appVersionCode >= 0) {
                params.add(new ParamPair<String>("host_version", String.valueOf(appVersionCode)));
            }

            JSONObject cpuinfoObject = new JSONObject();
            cpuinfoObject.put("cpu_arch", Utility.CPUInfo.getCpuArch());
            cpuinfoObject.put("cpu_feature", Utility.CPUInfo.getCpuFeature());
            // CPU architecture and features travel together as one JSON string under query.
            params.add(new ParamPair<String>("query", cpuinfoObject.toString()));
        } catch (JSONException jsonException) {
            if(BaseConfiger.isDebug()) {
                jsonException.printStackTrace();
            }
        }

        return params;
    }

    public void setUpdateVersionData(Map<String, Long> updateVersionMap){
        mUpdateVersionMap = updateVersionMap;
    }

    @Override
    public PluginList parseData(PluginJsonData actionData) {

        // 解析list的JSON对象
        if(actionData == null){
            return null;
        }

        if(BaseConfiger.isDebug()) {
            Log.d(TAG, "parseData actionData: " + actionData.toString());
        }

        PluginList plugins = null;
        List<?> arrayList = actionData.getDataset();
        // A null or empty dataset yields null rather than an empty PluginList.
        if (arrayList != null && arrayList.size() > 0) {
            if(BaseConfiger.isDebug()) {
                Log.e(TAG, "PluginListActionTask parseData dataset.size():" + arrayList.size());
            }

            plugins = new PluginList();

            List<Plugin> pluginList = new ArrayList<Plugin>();
            Plugin item = null;
            for (int i = 0; i < arrayList.size(); i++) {
                // Each entry is cast to JSONObject. Passing pluginList lets the helper reject a
                // package already accepted, so a dataset A, A, B yields A, B. Rejected entries are
                // skipped, and if all are rejected the result holds an empty list.
                item = PluginActionTaskHelper.parsePlugin(pluginList, (JSONObject) arrayList.get(i));
                if (item != null) {
                    if(BaseConfiger.isDebug()) {
                        Log.e(TAG, "PluginListActionTask parseData plugin:" + item.toString());
                    }
                    pluginList.add(item);
                }
            }

            plugins.setPluginList(pluginList);
        }

        return plugins;
    }

    @Override
    public ActionDataParser<PluginList> getParser() {
        return this;
    }

}
