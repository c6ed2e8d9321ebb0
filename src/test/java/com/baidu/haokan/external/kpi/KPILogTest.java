package com.baidu.haokan.external.kpi;

import static org.junit.Assert.assertTrue;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * KPILog's uploads reach the log hosts: with the common config's log switch on, the
 * home's first card sends its read log (LogReporter, to the stats host) and the upload is logged
 * to the internal log host (InternalLogSender); the stand-in server keeps both.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class KPILogTest {

    @Test
    public void homeSendsItsLogsToTheLogHost() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONObject content = new JSONObject().put("vid", "v1").put("title", "Video 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "v1.mp4");
        server.store().put("feed", new JSONObject().put("id", "v1").put("channel", "recommend").put("content", content));
        server.store().put("config", new JSONObject().put("id", "common")
                .put("collect_client_log_haokan", new JSONObject().put("switch", 1)));

        HaokanStart.home();
        JSONArray logs = server.store().all("logs");
        assertTrue("the feed card's read log reaches the log host, and its upload the internal log host",
                HaokanStart.waitFor(() -> sent(logs, "log/v.gif", "\"k\":\"read\"", "\"vid\":\"v1\"")
                        && sent(logs, "hlr/log/clientloghaokan"), 50_000));
    }

    private static boolean sent(JSONArray logs, String path, String... parts) {
        for (int i = 0; i < logs.length(); i++) {
            String log = logs.optJSONObject(i).toString().replace("\\\"", "\"");
            boolean all = path.equals(logs.optJSONObject(i).optString("path"));
            for (String part : parts) {
                all &= log.contains(part);
            }
            if (all) {
                return true;
            }
        }
        return false;
    }
}
