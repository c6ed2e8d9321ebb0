/*
 * Builds KPI expose events as JSON, each with k set to the given type, a type naming the stage
 * (load, install, requestaps or downLoadPatch), a numeric value, and an ext object of details. For
 * hotfix reports it reads the Titan head file as extra context, and the shared lastStatus decides
 * whether a load is reported and whether stored patches are cleaned.
 */
package com.baidu.haokan.app.feature.aps.hotfix;

import com.baidu.haokan.app.feature.aps.ApsUtils;
import com.baidu.haokan.stats.KpiReporter;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.LogUtils;
import com.baidu.titan.sdk.internal.util.Files;
import com.baidu.titan.sdk.loader.LoaderManager;
import com.baidu.titan.sdk.pm.PatchManager;
import com.baidu.titan.sdk.pm.TitanPaths;

import java.io.File;

import org.json.JSONException;
import org.json.JSONObject;

public class HotfixReporter {

    /**
     * Zero suppresses the load report; -4 additionally triggers a patch cleanup for the hotfix
     * type.
     */
    public static int lastStatus;

    public static void reportLoadStatus(String type) {
        // Any non-zero status is reported together with the current apk id and the head content
        // for the given type.
        if (lastStatus != 0) {
            int value = lastStatus;
            reportLoad(value, LoaderManager.getInstance().getCurrentApkId(), getHeadContent(type), "", "hotfix");
        }
        if ("hotfix".equals(type) && ApsUtils.isTitanReady(AppContext.get())) {
            PatchManager pm = PatchManager.getInstance();
            // Cleanup runs only for the hotfix type when Titan is ready, the status is -4 and a
            // PatchManager instance exists.
            if (lastStatus == -4 && pm != null) {
                pm.requestCleanPatchs();
            }
        }
    }

    /**
     * Returns the head file text for hotfix when Titan is ready and the file exists, the literal
     * "plugin" for the plugin type, and an empty string otherwise.
     */
    public static String getHeadContent(String type) {
        String content = "";
        if ("hotfix".equals(type) && ApsUtils.isTitanReady(AppContext.get())) {
            File headFile = TitanPaths.getHeadFile();
            if (headFile != null && headFile.exists()) {
                content = Files.getFileStringContent(headFile);
            }
        } else if ("plugin".equals(type)) {
            content = "plugin";
        }

        return content;
    }

    public static void reportLoad(int value, String apkId, String headContent, String extra, String type) {
        // A JSON failure is printed and the event is dropped rather than thrown, as in every
        // report method here.
        try {
            JSONObject object = new JSONObject();
            object.put("k", type);
            object.put("type", "load");
            object.put("value", value);
            JSONObject ext = new JSONObject();
            ext.put("apkid", apkId);
            ext.put("headcontent", headContent);
            ext.put("extra", extra);
            object.put("ext", ext);
            LogUtils.d("haokan-hotfix", "patch load " + object.toString());
            KpiReporter.reportExpose(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportInstall(int value, String apkId, String patchSha256, String extra, String type) {
        try {
            JSONObject object = new JSONObject();
            object.put("k", type);
            object.put("type", "install");
            object.put("value", value);
            JSONObject ext = new JSONObject();
            ext.put("apkid", apkId);
            ext.put("patchsha", patchSha256);
            // Unlike reportLoad, the head content is looked up here from the type instead of being
            // passed in.
            ext.put("headcontent", getHeadContent(type));
            ext.put("extra", extra);
            object.put("ext", ext);
            LogUtils.d("haokan-hotfix", "patch install " + object.toString());
            KpiReporter.reportExpose(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportRequestAps(int value, String updateVersion_local, String updateVersion_server, String url, String extra, String type) {
        try {
            JSONObject object = new JSONObject();
            object.put("k", type);
            object.put("type", "requestaps");
            object.put("value", value);
            JSONObject ext = new JSONObject();
            ext.put("updateVersion_local", updateVersion_local);
            ext.put("updateVersion_server", updateVersion_server);
            ext.put("url", url);
            ext.put("extra", extra);
            object.put("ext", ext);
            LogUtils.d("haokan-hotfix", "request aps " + object.toString());
            KpiReporter.reportExpose(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

    public static void reportDownload(int value, String updateVersion, String url, String extra, String type) {
        try {
            JSONObject object = new JSONObject();
            object.put("k", type);
            object.put("type", "downLoadPatch");
            object.put("value", value);
            JSONObject ext = new JSONObject();
            ext.put("updateVersion", updateVersion);
            ext.put("url", url);
            ext.put("extra", extra);
            object.put("ext", ext);
            LogUtils.d("haokan-hotfix", "download patch： " + object.toString());
            KpiReporter.reportExpose(object);
        } catch (JSONException e) {
            e.printStackTrace();
        }
    }

}
