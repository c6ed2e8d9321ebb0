/*
 * Builds small JSON event records with k, v and loc fields for the author-page login panel and
 * passes each to KpiReporter.reportExpose. The three methods differ only in their k and v values.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import com.baidu.haokan.stats.KpiReporter;

import org.json.JSONException;
import org.json.JSONObject;

public class AuthorLoginStats {

    public static void reportLoginPanelShown() {
        JSONObject json = new JSONObject();
        // put is called with constant non-null keys and string values, so it does not throw here;
        // the empty catch is not reached and the event is reported in every case.
        try {
            json.put("k", "display");
            json.put("v", "login_panel");
            json.put("loc", "author_video");
        } catch (JSONException ignore) {
        }
        KpiReporter.reportExpose(json);
    }

    public static void reportLoginClose() {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "login_close");
            json.put("loc", "author_video");
        } catch (JSONException ignore) {
        }
        KpiReporter.reportExpose(json);
    }

    public static void reportLoginClick() {
        JSONObject json = new JSONObject();
        try {
            json.put("k", "click");
            json.put("v", "login_clk");
            json.put("loc", "author_video");
        } catch (JSONException ignore) {
        }
        KpiReporter.reportExpose(json);
    }


}
