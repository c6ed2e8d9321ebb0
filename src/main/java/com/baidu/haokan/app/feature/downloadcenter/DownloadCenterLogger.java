/*
 * Sends KPI analytics for the app download center: a page access event, an edit-button click,
 * click events carrying a count, a one-time display event per list item, and download-button
 * clicks labelled with the text the button showed. Every event is tagged with the "app_center"
 * page. Display events and download-button clicks both use the "app_1_n" event name.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.utils.ApkUtils;
import com.baidu.rm.utils.AppContext;
import com.baidu.rm.utils.PackageUtils;
import com.lorvidor.elvetor.R;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class DownloadCenterLogger {

    public static void sendAppCenterAccessLog() {
        KPILog.sendAccessLog("app_center", null, null);
    }

    public static void sendEditButtonClickLog() {
        KPILog.sendClickLog("edit_btn", null, "app_center", null);
    }

    /**
     * Wraps the count as a single "num" extension pair on a click event named by the caller.
     */
    public static void sendClickLogWithNum(String eventName, String num) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<String, String>("num", num));
        KPILog.sendClickLog(eventName, null, "app_center", null, ext);
    }

    public static void sendDisplayLog(DownloadItem item) {
        if (item == null) return;
        // Items of type 3 never produce a display event.
        if (item.type != 3) {
            // Sends at most once per item. isShowed is set before sending, so later calls skip the
            // item. Items flagged as refreshed are skipped entirely.
            if (!item.isShowed && !item.isRefreshed) {
                item.isShowed = true;
                JSONObject ext = new JSONObject();
                try {
                    ext.put("app_name", item.getAppName());
                    ext.put("loc", item.fromTag);
                    ext.put("source", item.source);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
                KPILog.sendDisplayLog(null, "app_1_n", "app_center", null, ext);
            }
        }
    }

    public static void sendDownloadButtonClickLog(String location, String appName, String packageName,
                                                  String apkPath, int status, String source) {
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<String, String>("app_name", appName));
        ext.add(new AbstractMap.SimpleEntry<String, String>("loc", location));

        String buttonWord = "";
        // Rebuilds the label of the tapped button from the download status.
        switch (status) {
            case -1:
                buttonWord = getStringById(R.string.download_start);
                break;
            case 0:
                buttonWord = getStringById(com.baidu.spswitch.R.string.download_restart);
                break;
            case 1:
                // Status 1 sends no click event at all.
                return;
            case 2:
                buttonWord = getStringById(R.string.download_wait);
                break;
            case 3:
                buttonWord = getStringById(R.string.download_continue);
                break;
            // For status 4 the label depends on device state: open if the package is installed,
            // else install if the APK file exists, else start.
            case 4:
                if (PackageUtils.isAppInstalled(AppContext.get(), packageName)) {
                    buttonWord = getStringById(R.string.download_open);
                } else {
                    if (ApkUtils.apkIsExist(apkPath)) {
                        buttonWord = getStringById(R.string.download_install);
                    } else {
                        buttonWord = getStringById(R.string.download_start);
                    }
                }
                break;
            // Unknown statuses log an empty button_word.
            default:
                break;
        }

        ext.add(new AbstractMap.SimpleEntry<String, String>("button_word", buttonWord));
        ext.add(new AbstractMap.SimpleEntry<String, String>("source", source));
        KPILog.sendClickLog("app_1_n", null, "app_center", null, ext);
    }

    /**
     * Resolves a string resource through the Application singleton, so that instance must already
     * exist.
     */
    public static String getStringById(int resId) {
        return Application.get().getResources().getString(resId);
    }
}
