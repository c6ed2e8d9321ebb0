/*
 * Supplies plugin class-loader settings. The in-memory class loader is turned on only on Android
 * 10 or later, on devices whose manufacturer name contains huawei. Its outcome is reported as a
 * JSON KPI event, and only the com.baidu.capture plugin folder gets a jar resource filter.
 */
package com.baidu.haokan.app.feature.aps.plugin;

import android.os.Build;
import android.text.TextUtils;

import com.baidu.haokan.stats.KpiReporter;
import com.baidu.megapp.classloader.IClassLoaderConfig;
import com.baidu.rm.utils.LogUtils;

import java.io.File;
import java.io.FilenameFilter;

import org.json.JSONException;
import org.json.JSONObject;

public class PluginClassLoaderConfig implements IClassLoaderConfig {

    /**
     * Accepts exactly the two listed file names, compared case-sensitively; a null or empty name
     * is rejected.
     */
    public static FilenameFilter jarResourceFilter = new FilenameFilter() {
        @Override
        public boolean accept(File dir, String name) {
            if (TextUtils.isEmpty(name)) {
                return false;
            }
            if (name.equals("isoparser-default.properties")) {
                return true;
            } else if (name.equals("version.txt")) {
                return true;
            } else {
                return false;
            }
        }
    };

    @Override
    public boolean useMemoryClassLoader() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q
                && isHuaweiDevice();
    }

    @Override
    public void onMemoryClassLoaderStat(String classLoaderVersion, String apkFilePath, int errorCode, String errorMessage) {
        // If building the JSON fails, the stack trace is printed and nothing is reported.
        try {
            JSONObject json = new JSONObject();
            json.put("k", "pluginClsLoader");
            json.put("v", classLoaderVersion);
            json.put("apkPath", apkFilePath);
            json.put("errorCode", errorCode);
            json.put("msg", errorMessage);
            LogUtils.d("HkPluginClassLoaderConfig", "msg " + json.toString());
            KpiReporter.reportExpose(json);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    @Override
    public FilenameFilter getJarResourcesFilenameFilter(String pluginFolder) {
        // Null means no filter for that folder, which is the result for every folder other than
        // com.baidu.capture.
        if (TextUtils.isEmpty(pluginFolder)) {
            return null;
        }
        if ("com.baidu.capture".equals(pluginFolder)) {
            return jarResourceFilter;
        }
        return null;
    }

    public static boolean isHuaweiDevice() {
        String manufacturer = Build.MANUFACTURER;
        // The match ignores case and accepts any manufacturer string that contains huawei as a
        // substring.
        return !TextUtils.isEmpty(manufacturer)
                && manufacturer.toLowerCase().contains("huawei");
    }
}
