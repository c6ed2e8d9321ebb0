/*
 * Starts the mini video channel with a small-image ad whose operate object has type check, a desc
 * text and a landing address on the test server. It then checks the operator's button in two ways.
 * One test clicks the button and expects a WebViewActivity on the landing address plus an ad log
 * whose ad field marks the button area. The other rebinds the same ad cell with and without the
 * operator and checks that the button goes and comes back.
 */
package com.baidu.fc.sdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.fc.sdk.mini.AdFeedMiniBaseView;
import com.baidu.fc.sdk.mini.ImageAd;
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
        // Empties the queue of activities started before the click, so the next read returns only
        // the page the button opened.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // pages the start opened
        }
        HaokanStart.click(root, "查看详情");
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), page.getComponent().getClassName());
        assertEquals(base + "landing/button", page.getStringExtra("url"));
        // The log reaches the server some time after the click, so it is polled the same way the
        // button was.
        assertTrue("the button click is logged", HaokanStart.waitFor(() -> logged(server, "\"da_area\":\"button\""), 20_000));
    }

    /**
     * The ad's cell as the feed reuses it: it shows an ad without an operator, then the ad with
     * its button again, and the button shows once more.
     */
    @Test
    public void aReusedAdCellShowsItsButtonAgain() throws Exception {
        String base = HaokanServer.get().baseUrl();
        HomeActivity home = HaokanStart.miniVideoAd("ad_small_image",
                new JSONObject().put("type", "check").put("desc", "查看详情").put("url", base + "landing/button"));
        View root = home.getWindow().getDecorView();
        assertTrue("the ad shows its button", HaokanStart.waitFor(() -> HaokanStart.find(root, "查看详情") != null, 20_000));
        View cell = HaokanStart.find(root, "查看详情");
        // Climbs from the text view holding the desc up the parent chain to the ad cell that bound
        // it.
        while (!(cell instanceof AdFeedMiniBaseView)) {
            cell = (View) cell.getParent();
        }
        AdFeedMiniBaseView adCell = (AdFeedMiniBaseView) cell;
        AdBaseModel ad = adCell.model;
        // Copying through a string gives a separate JSON tree, so removing operate leaves the
        // bound ad's own raw JSON intact for the rebind below.
        JSONObject plain = new JSONObject(ad.mCommon.rawJson.toString());
        plain.getJSONObject("content").remove("operate");
        // A new ImageAd with the same type, pid and extraParam but no operator, bound into the
        // same cell and page as the feed does on reuse.
        adCell.bindData(new ImageAd(ad.type, plain, ad.mCommon.pid, ad.mCommon.extraParam), adCell.mPage);
        assertTrue("no button without an operator", HaokanStart.find(adCell, "查看详情") == null);
        adCell.bindData(ad, adCell.mPage);
        assertNotNull("the button shows again", HaokanStart.find(adCell, "查看详情"));
    }

    /**
     * True when any stored ad log has a params object whose ad string contains part; logs without
     * params are skipped.
     */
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
