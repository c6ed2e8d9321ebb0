package com.baidu.fc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.activity.HomeActivity;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The ad's command button (job H8): a small-image ad with a "check" operator in the mini video
 * channel shows its operator's text as a button; the button logs a button click to the ad server
 * and opens the operator's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdCommandButtonTest {

    @Test
    public void adButtonOpensTheOperatorsPage() throws Exception {
        HaokanServer server = HaokanServer.get();
        String base = server.baseUrl();
        HomeActivity home = HaokanStart.miniVideoAd("ad_small_image",
                new JSONObject().put("type", "check").put("desc", "查看详情").put("url", base + "landing/button"));
        View root = home.getWindow().getDecorView();
        assertTrue("the ad shows its button", HaokanStart.waitFor(() -> HaokanStart.find(root, "查看详情") != null, 20_000));
        while (shadowOf(home).getNextStartedActivity() != null) {
            // pages the start opened
        }
        HaokanStart.click(root, "查看详情");
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "landing/button", page.getStringExtra("url"));
        assertTrue("the button click is logged", HaokanStart.waitFor(() -> logged(server, "\"da_area\":\"button\""), 20_000));
    }

    private static boolean logged(HaokanServer server, String part) {
        JSONArray logs = server.store().all("ad_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject params = logs.optJSONObject(i).optJSONObject("params");
            if (params != null && params.optString("ad").contains(part)) {
                return true;
            }
        }
        return false;
    }
}
