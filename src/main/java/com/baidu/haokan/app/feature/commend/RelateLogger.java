/*
 * Sends analytics events through KPILog for related videos in fullscreen: a guide display, a guide
 * click with its type, a card show with JSON details about the video, and a side-slip card click.
 * Each static method first offers its call, with a numeric id and its arguments, to the static $ic
 * interceptor. The logging body runs only when $ic is null or returns a null result, so a non-null
 * result replaces the log entirely. The methods share no state and need no call order.
 */
package com.baidu.haokan.app.feature.commend;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.feature.youngmode.YoungModeManager;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class RelateLogger {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public static void logGuideDisplay() {
        Interceptable interceptable = $ic;
        // A null result from invokeV means the call was not taken over, so the default display log
        // is sent.
        if (interceptable == null || interceptable.invokeV(65536, null) == null) {
            KPILog.sendDisplayLog("relate_guide", "fullscreen", null, null);
        }
    }

    public static void logGuideClick(String type, VideoEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65537, null, type, entity) == null) {
            // These key-value pairs become the click log's extras. "type" is added even when it is
            // null, while "videotype" is added only when an entity is given.
            List kv = new ArrayList<>();
            kv.add(new AbstractMap.SimpleEntry("type", type));
            if (entity != null) {
                kv.add(new AbstractMap.SimpleEntry("videotype", entity.type));
            }
            KPILog.sendClickLog("relate_guide", null, "fullscreen", null, kv);
        }
    }

    public static void logCardShow(VideoEntity video, int pos) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLI(65538, null, video, pos) == null) {
            // "relate" is always set, but the video fields are added only when video is non-null,
            // so a null video still sends a show log carrying just relate=1. "modality" is read
            // from YoungModeManager at log time, for example "teenagers_model" while young mode is
            // on. A JSONException is printed, and the log is still sent with whatever fields went
            // in before it.
            JSONObject data = new JSONObject();
            try {
                data.put("relate", "1");
                if (video != null) {
                    data.put("videotype", video.type);
                    data.put("author", video.author);
                    data.put("vid", video.vid);
                    data.put("modality", YoungModeManager.getInstance().isYoungMode() ? "teenagers_model" : "normal_model");
                    data.put("pos", pos);
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KPILog.sendShowLog(null, "fullscreen", null, data);
        }
    }

    public static void logSideslipCardClick(VideoEntity video) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65539, null, video) == null) {
            // With a null video the list stays empty, and the click log is still sent with no
            // extras.
            List kv = new ArrayList<>();
            if (video != null) {
                kv.add(new AbstractMap.SimpleEntry("vid", video.vid));
                kv.add(new AbstractMap.SimpleEntry("relate", "1"));
            }
            KPILog.sendClickLog("sideslip_card", null, "fullscreen", null, kv);
        }
    }
}
