/*
 * Sends screen-projection analytics through KPILog: button clicks under the projection_screen_btn
 * area name, item clicks and displays keyed by action, and panel clicks on the detail page under
 * projection_screen_panel. An optional loc value is added as an extra only when it is non-empty,
 * and the area is kept only when the page is index.
 */
package com.baidu.haokan.app.hkvideoplayer.dlna;

import android.text.TextUtils;

import com.baidu.haokan.external.kpi.KPILog;

import java.util.AbstractMap;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class ProjectionStats {

    private static final String AREA_PREFIX = "projection_";
    private static final String AREA_BTN = "screen_btn";
    private static final String AREA_PANEL = "screen_panel";

    public static void sendButtonClick(String page, String area, String loc) {
        try {
            List<Map.Entry<String, String>> ext = new ArrayList<>();
            if (!TextUtils.isEmpty(loc)) {
                ext.add(new AbstractMap.SimpleEntry<>("loc", loc));
            }
            // Any page other than index sends an empty area; a null page throws inside the try and
            // is only printed.
            area = page.equals("index") ? area : "";
            KPILog.sendClickLog(AREA_PREFIX + AREA_BTN, null, page, area, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendItemClick(String action, String loc) {
        try {
            List<Map.Entry<String, String>> ext = new ArrayList<>();
            if (!TextUtils.isEmpty(loc)) {
                ext.add(new AbstractMap.SimpleEntry<>("loc", loc));
            }
            KPILog.sendClickLog(action, null, null, null, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendDisplay(String action, String page, String area, String loc) {
        try {
            // Display extras go as a JSONObject, while click extras go as a list of entries.
            JSONObject ext = new JSONObject();
            if (!TextUtils.isEmpty(loc)) {
                ext.put("loc", loc);
            }
            area = page.equals("index") ? area : "";
            KPILog.sendDisplayLog(null, action, page, area, ext);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void sendPanelClick(String action) {
        // Unlike the other senders this call has no try block, so exceptions from KPILog reach the
        // caller, such as the onPrepared callback in DlnaPlayer.
        KPILog.sendClickLog(action, null, "detail", null, AREA_PREFIX + AREA_PANEL, null, null, null);
    }

    public static void sendClick(String action) {
        try {
            KPILog.sendClickLog(action, null, null, null);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

}
