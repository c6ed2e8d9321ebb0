/*
 * Builds an app-exit payload holding the scheme the visit started from and the whole seconds
 * elapsed since the app start time, then passes that same object to reportEvent under keys "1747"
 * and "18". Any exception raised while building it is caught and printed.
 */
package com.baidu.ubc;

import com.baidu.haokan.Application;
import com.baidu.haokan.external.kpi.businessutil.VisitLog;

import org.json.JSONObject;

public class UbcAppLifecycle {
    public static String EXT = "ext";
    public static String SOURCE = "value";
    public static String TAG = "page";
    public static String TYPE = "type";
    public static String VALUE = "value";
    public static String KEY_FROM = "from";

    public static String WEIBA_FROM = "weiba";
    public static String WEIBA_TAG = "weiba";


    public static void reportAppExit() {
        try {
            JSONObject object = new JSONObject();
            object.put("start_from", VisitLog.get().getSchemeFrom());
            // Both times are cut to whole seconds before subtracting. For example, a start of
            // 10999 ms and a current time of 12000 ms gives 12 - 10 = 2.
            object.put("duration", System.currentTimeMillis() / 1000L - Application.getStartTimetick() / 1000L);
            reportEvent("1747", null, "app_exit", object);

            reportEvent("18", null, null, object);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void reportEvent(String key, String tag, String type, JSONObject object) {
    }
}
