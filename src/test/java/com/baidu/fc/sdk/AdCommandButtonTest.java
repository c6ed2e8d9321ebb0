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
        JSONObject clarity = new JSONObject().put("videoPlayUrl", base + "m1.mp4").put("key", "sd");
        server.store().put("mini", new JSONObject().put("id", "m1").put("channel", "haokan_feed")
                .put("content", new JSONObject().put("id", "m1").put("title", "Mini one").put("poster_wh", 0.56)
                        .put("videoInfo", new JSONObject().put("vid", "m1").put("duration", 15)
                                .put("multiClarity", new JSONArray().put(clarity)))
                        .put("likeInfo", new JSONObject().put("count", 3).put("text", "3"))
                        .put("authorInfo", new JSONObject().put("id", "a1").put("name", "Author one"))));
        server.store().put("mini_ad", new JSONObject().put("id", "ad1").put("channel", "haokan_feed").put("floor", 1)
                .put("tpl", "ad_small_image")
                .put("ad", new JSONObject().put("content", new JSONObject().put("id", "ad1")
                        .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("brand_name", "Tea Co")
                                .put("image_list", new JSONArray().put(new JSONObject().put("image", base + "ad1.jpg")))
                                .put("jump_url", base + "landing/tea"))
                        .put("operate", new JSONObject().put("type", "check").put("desc", "查看详情")
                                .put("url", base + "landing/button")))));
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "小视频") != null, 20_000));
        HaokanStart.click(root, "小视频");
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
