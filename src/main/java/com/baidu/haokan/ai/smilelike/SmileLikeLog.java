/*
 * Sends the smile-like feature's statistics through KPILog for switch clicks, the low-battery
 * toast, the full-screen guide, likes and the permission popup. Each static method first offers
 * its call to the interceptor in $ic, and returns without logging when that interceptor gives back
 * a result. Click events carry their extras as a list of key/value entries, display events carry a
 * JSONObject, and the like event goes through KPILog.sendLikeLog. Methods that take a VideoEntity
 * log nothing for a null entity.
 */
package com.baidu.haokan.ai.smilelike;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class SmileLikeLog {
    /**
     * Shared by every method here; while it is null, each method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static void reportSwitchClick(String page, String switch_type) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65536, (Object) null, page, switch_type) != null) {
            return;
        }
        // The switch state reaches the log only as the single extra entry keyed type, next to the
        // page passed in.
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("type", switch_type));
        KPILog.sendClickLog("smile_like_switch", null, page, null, ext);
    }

    public static void reportBatteryLowToast(String battery_num) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65537, (Object) null, battery_num) != null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("battery_num", battery_num);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("smile_battery_low_toast", null, null, jsonObject);
    }

    public static void reportGuideDisplay(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65538, (Object) null, videoEntity) != null) {
            return;
        }
        // Returns before vid is read, so a null entity sends no guide event.
        if (videoEntity == null) {
            return;
        }
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("vid", videoEntity.vid);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        KPILog.sendDisplayLog("smile_like_guide", "full_screen", null, jsonObject);
    }

    public static void reportGuideClick(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65539, (Object) null, videoEntity) != null) {
            return;
        }
        if (videoEntity == null) {
            return;
        }
        List<AbstractMap.SimpleEntry<String, String>> ext = new ArrayList<>();
        ext.add(new AbstractMap.SimpleEntry<>("vid", videoEntity.vid));
        KPILog.sendClickLog("smile_like_guide", null, "full_screen", null, ext);
    }

    public static void reportLikeLog(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeL(65540, (Object) null, videoEntity) != null) {
            return;
        }
        if (videoEntity == null) {
            return;
        }
        // Logs a like from the full-screen page with the video's vid and url, content type video
        // and source smile_like.
        KPILog.sendLikeLog("full_screen", null, videoEntity.vid, videoEntity.url, "video", "smile_like", -1, null);
    }

    public static void reportPermissionPopClick() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65541, (Object) null) != null) {
            return;
        }
        // Unlike the other click events, this call passes no extras list.
        KPILog.sendClickLog("smile_like_permission_pop", null, null, null);
    }

    public static void reportPermissionPopDisplay() {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeV(65542, (Object) null) != null) {
            return;
        }
        KPILog.sendDisplayLog("smile_like_permission_pop", null, null, null);
    }
}
