/*
 * Opens the home with a mini video ad whose operate block is a check link to landing/tea, then
 * checks the ad's text, layout, show log and click. The layout checks walk up from the brand's
 * view to reach the 广告 flag, the operate row with the more button and the pull-to-refresh frame,
 * comparing positions in window coordinates. GraphicsMode NATIVE makes Robolectric measure and lay
 * out text for real, which these position and line-count checks need.
 */
package com.baidu.haokan.ad.holder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.app.activity.HomeActivity;

import com.lorvidor.elvetor.R;

import in.srain.cube.views.ptr.PtrFrameLayout;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The mini video feed's ad (job H8): the mini video channel's answer carries an image ad for its
 * first floor; the channel shows it among its videos with its title and brand, logs its showing
 * to the ad server, and its title opens the ad's landing page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdMiniVideoFeedHolderTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void miniVideoFeedShowsItsAd() throws Exception {
        HaokanServer server = HaokanServer.get();
        String base = server.baseUrl();
        // The second argument is the ad's operate block: a check button labelled 查看详情 whose URL is
        // the landing page the click must open.
        HomeActivity home = HaokanStart.miniVideoAd(null,
                new JSONObject().put("type", "check").put("desc", "查看详情").put("url", base + "landing/tea"));
        View root = home.getWindow().getDecorView();
        assertTrue("the ad shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Fresh Tea Shop") != null, 20_000));
        assertNotNull(HaokanStart.find(root, "Mountain Spring Tea Company"));
        assertNotNull(HaokanStart.find(root, "Mini one"));
        View brand = HaokanStart.find(root, "Mountain Spring Tea Company");
        // The flag is looked up in the brand view's parent, so the brand and the flag must share
        // that parent.
        TextView flag = ((View) brand.getParent()).findViewById(R.id.ad_flag_name);
        // Both edges are in the same parent's coordinates, so a flag left edge past the brand's
        // right edge means the two do not overlap.
        assertTrue("the brand and 广告 stand apart", flag.getLeft() > brand.getRight());
        View row = brand;
        // Climbs to the view with id common_ad_operate, the row that also holds the more button.
        while (row.getId() != R.id.common_ad_operate) {
            row = (View) row.getParent();
        }
        int[] at = new int[2];
        int[] more = new int[2];
        flag.getLocationInWindow(at);
        row.findViewById(R.id.ad_more_img).getLocationInWindow(more);
        // Window coordinates are used because the flag and the more button sit in different
        // parents; the flag's right edge, at[0] plus its width, must not pass the button's left
        // edge.
        assertTrue("广告 reads on one line before the more button", flag.getLineCount() == 1 && at[0] + flag.getWidth() <= more[0]);
        View frame = brand;
        while (!(frame instanceof PtrFrameLayout)) {
            frame = (View) frame.getParent();
        }
        View pull = ((PtrFrameLayout) frame).getHeaderView();
        int[] header = new int[2];
        int[] bar = new int[2];
        pull.getLocationInWindow(header);
        home.getTopBar().getLocationInWindow(bar);
        // The header's bottom, its top plus its height, must be at or above the top bar's bottom,
        // so at rest the bar covers the header.
        assertTrue("the pull header hides under the top bar at rest",
                header[1] + pull.getHeight() <= bar[1] + home.getTopBar().getHeight());
        // The show is found as an ad_logs record whose ad parameter contains da_page NAVIDEO.
        assertTrue("its show is logged", HaokanStart.waitFor(() -> logged(server, "\"da_page\":\"NAVIDEO\""), 20_000));
        // Drains every intent started so far, so the one read after the click is the landing page.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // pages the start opened
        }
        HaokanStart.click(root, "Fresh Tea Shop");
        Intent landing = shadowOf(home).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(base + "landing/tea", landing.getStringExtra("url"));
    }

    /**
     * Scans every ad_logs record and matches part as a substring of the params' ad string; a
     * record without params is skipped, and one without ad reads as an empty string.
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
