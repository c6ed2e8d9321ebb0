package com.baidu.minivideo.external.applog.capture;

import android.text.TextUtils;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * The report data that the capture plug-in asks the host to build (through IFlowReportImpl): each
 * given field under its name; empty ones are left out.
 */
public final class ReportDataCreator {
    private ReportDataCreator() {
    }

    public static JSONObject createData(int tab, String page, String pageTab, String area, String source, String flow, String type) {
        return createData(tab, page, pageTab, area, source, flow, null, type);
    }

    public static JSONObject createData(int tab, String page, String pageTab, String area, String source, String flow, String extra, String type) {
        JSONObject data = new JSONObject();
        String[] names = {"page", "pagetab", "area", "source", "flow", "extra", "type"};
        String[] values = {page, pageTab, area, source, flow, extra, type};
        try {
            data.put("tab", tab);
            for (int i = 0; i < names.length; i++) {
                if (!TextUtils.isEmpty(values[i])) {
                    data.put(names[i], values[i]);
                }
            }
        } catch (JSONException e) {
            // put only throws for a null name
        }
        return data;
    }
}
