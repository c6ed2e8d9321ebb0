/*
 * Builds flat JSON tracking events for the live gift entry, the combo-gift popup and a successful
 * gift, and hands each one to KpiReporter.reportExpose. Every method sets k to display or click
 * and v to the surface, then adds ids. A JSONException is only printed, and the partly filled
 * object is still reported. No method reads its Context parameter.
 */
package com.baidu.haokan.live;

import android.content.Context;

import com.baidu.haokan.stats.KpiReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class LiveGiftStatistics {
    /**
     * 礼物弹窗打开页面打点
     * @param roomId 直播房间的id
     * @param giftId 礼物id
     */
    public static void logGiftPopDisplay(Context context, String vid, String roomId, String giftId){
        // With org.json, a null id removes its key instead of storing it, so a null vid, roomId or
        // giftId is left out of the event.
        JSONObject jo = new JSONObject();
        try {
            jo.put("k", "display");
            jo.put("v", "quick_gift_door");
            jo.put("videotype", "live");
            jo.put("tab", "live_detail");
            jo.put("vid", vid);
            jo.put("room_id", roomId);
            jo.put("gift_id", giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // Runs after the try block, so the event is sent even when a put failed and later fields
        // are missing.
        KpiReporter.reportExpose(jo);
    }

    /**
     * 礼物弹窗点击连送
     * @param roomId 直播房间的id
     * @param giftId 礼物id
     */
    public static void logGiftDoorDisplay(Context context, String vid, String roomId, String giftId){
        JSONObject jo = new JSONObject();
        try {
            // Uses the same door surface and fields as the three-id display event, but sets k to
            // click.
            jo.put("k", "click");
            jo.put("v", "quick_gift_door");
            jo.put("videotype", "live");
            jo.put("tab", "live_detail");
            jo.put("vid", vid);
            jo.put("room_id", roomId);
            jo.put("gift_id", giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(jo);
    }

    /**
     * 礼物连送弹窗打开统计
     */
    public static void logGiftPopDisplay(Context context, String giftId){
        JSONObject jo = new JSONObject();
        try {
            // This overload carries only gift_id, with no videotype, tab, vid or room_id.
            jo.put("k", "display");
            jo.put("v", "quick_gift_pop");
            jo.put("gift_id", giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(jo);
    }

    /**
     * 礼物连送弹窗点击连送统计
     */
    public static void logGiftPopClick(Context context, String giftId){
        JSONObject jo = new JSONObject();
        try {
            jo.put("k", "click");
            jo.put("v", "quick_gift_pop");
            jo.put("gift_id", giftId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(jo);
    }

    /**
     * 送礼物成功
     */
    public static void logGiftSuccess(Context context, String giftId, String liveId, String liveParams){
        JSONObject jo = new JSONObject();
        try {
            jo.put("k", "display");
            jo.put("v", "quick_gift_suc");
            jo.put("gift_id", giftId);
            jo.put("live_id", liveId);
            // jo goes to LiveStatLogger.addSourceParams together with liveParams before reporting,
            // so anything it adds is sent in the same event.
            LiveStatLogger.addSourceParams(jo, liveParams);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KpiReporter.reportExpose(jo);
    }
}
