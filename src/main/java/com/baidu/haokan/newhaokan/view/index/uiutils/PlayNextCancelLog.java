/*
 * Sends KPI logs for the play-next cancel control: one click log and two display logs that differ
 * only in their loc value. Each method returns at once for a null entity; otherwise it takes the
 * vid, mTab and tag from that entity. Click parameters go out as an ordered list of key-value
 * pairs, while display data goes out as a JSONObject.
 */
package com.baidu.haokan.newhaokan.view.index.uiutils;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

public class PlayNextCancelLog {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    /**
     * Parameters are sent in the order videotype, vid, loc. videotype is fixed to mv, and loc is
     * passed through as given.
     */
    public static void sendCancelClickLog(String loc, VideoDBEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(65536, null, loc, entity) == null) {
            if (entity == null) {
                return;
            }
            List<AbstractMap.SimpleEntry<String, String>> parameters = new ArrayList<>();
            parameters.add(new AbstractMap.SimpleEntry<String, String>("videotype", "mv"));
            parameters.add(new AbstractMap.SimpleEntry<String, String>("vid", entity.vid));
            parameters.add(new AbstractMap.SimpleEntry<String, String>("loc", loc));
            // The second argument is always null for this event.
            KPILog.sendClickLog("play_next_cancel", null, entity.mTab, entity.tag, parameters);
        }
    }

    public static void sendRelateZoneDisplayLog(VideoDBEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65537, null, entity) == null) {
            if (entity == null) {
                return;
            }
            // A JSONException here only prints its stack trace; the display log below is still
            // sent with whatever fields were put.
            JSONObject data = new JSONObject();
            try {
                data.put("vid", entity.vid);
                data.put("loc", "relate_zone");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Display logs pass mv as a positional first argument, where the click log sends it as
            // a videotype parameter.
            KPILog.sendDisplayLog("mv", "play_next_cancel", entity.mTab, entity.tag, data);
        }
    }

    public static void sendSmallIconDisplayLog(VideoDBEntity entity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(65538, null, entity) == null) {
            if (entity == null) {
                return;
            }
            JSONObject data = new JSONObject();
            try {
                data.put("vid", entity.vid);
                data.put("loc", "small_icon");
            } catch (JSONException e) {
                e.printStackTrace();
            }
            KPILog.sendDisplayLog("mv", "play_next_cancel", entity.mTab, entity.tag, data);
        }
    }
}
