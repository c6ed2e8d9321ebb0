/*
 * Sends TopView splash-ad statistics to StatsHub.KpiReporter.reportExpose, one static method per
 * event. Each method passes a Runnable to ThreadManager's run, and that Runnable builds a fresh
 * JSONObject and reports it. The request methods (plain, success, fail) share the keys k=notice,
 * tab=splash and stype=cold, and differ in v and in optional timing or reason fields. Display and
 * click events instead use k=display or k=click with v=operating, tag=ad and style=topview. A
 * JSONException is printed and that event is dropped, so a failure never reaches the caller.
 */
package com.baidu.haokan.ad.topview;

import com.baidu.haokan.concurrent.ThreadManager;
import com.baidu.haokan.stats.StatsHub;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * TopView 广告统计
 */

public class TopViewStats {

    /**
     * Reports the start of a TopView ad request. It carries no timing, so it can be paired with
     * the success or fail event that follows.
     */
    public static void sendRequest() {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("k", "notice");
                    json.put("v", "topview_request");
                    json.put("tab", "splash");
                    json.put("stype", "cold");
                    StatsHub.KpiReporter.reportExpose(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * The argument is final because the anonymous Runnable captures it. Its unit is whatever the
     * caller measured, since it is sent unchanged as consuming_time.
     */
    public static void sendRequestSuccess(final long consumingTime) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("k", "notice");
                    json.put("v", "topview_request_suc");
                    json.put("tab", "splash");
                    json.put("stype", "cold");
                    json.put("consuming_time", consumingTime);
                    StatsHub.KpiReporter.reportExpose(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Same payload as the success event, plus a reason field. With Android's org.json, a null
     * reason removes the key instead of storing a null.
     */
    public static void sendRequestFail(final long consumingTime, final String reason) {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("k", "notice");
                    json.put("v", "topview_request_fail");
                    json.put("tab", "splash");
                    json.put("stype", "cold");
                    json.put("consuming_time", consumingTime);
                    json.put("reason", reason);
                    StatsHub.KpiReporter.reportExpose(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }


    /**
     * Exposure event for the TopView ad. It is the only event here that adds tag and style to the
     * shared splash/cold fields.
     */
    public static void sendDisplay() {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("k", "display");
                    json.put("v", "operating");
                    json.put("tab", "splash");
                    json.put("stype", "cold");
                    json.put("tag", "ad");
                    json.put("style", "topview");
                    StatsHub.KpiReporter.reportExpose(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }

    /**
     * Click event. Unlike the display event, it reports tab as splash_close, so click and display
     * rows differ in tab as well as in k.
     */
    public static void sendClick() {
        ThreadManager.getInstance().run(new Runnable() {
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject();
                    json.put("k", "click");
                    json.put("v", "operating");
                    json.put("tab", "splash_close");
                    json.put("stype", "cold");
                    json.put("tag", "ad");
                    json.put("style", "topview");
                    StatsHub.KpiReporter.reportExpose(json);
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        });
    }
}
