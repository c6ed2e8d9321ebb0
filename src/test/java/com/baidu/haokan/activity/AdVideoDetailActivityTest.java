package com.baidu.haokan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The ad video detail (job H8): a video ad's link opens its detail page, which shows the ad's
 * landing page under the player and logs the visit to the ad server with the ad's parameter.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdVideoDetailActivityTest {

    @Test
    public void adLinkOpensDetailWithLandingPageAndLogsIt() throws Exception {
        HaokanServer server = HaokanServer.get();
        HaokanStart.home();
        String base = server.baseUrl();
        JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", "ad1")
                .put("extraParam", "ep-tea")
                .put("video", new JSONObject().put("url", base + "ad1.mp4").put("cover", base + "ad1.jpg").put("duration", 15))
                .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("landing_url", base + "landing/tea"))
                .put("operate", new JSONObject().put("type", "url").put("desc", "查看详情").put("url", base + "landing/tea")));
        AdVideoDetailActivity page = open(ad);
        WebView web = page.findViewById(R.id.mwebview);
        assertTrue("the landing page loads", HaokanStart.waitFor(
                () -> (base + "landing/tea").equals(shadowOf(web).getLastLoadedUrl()), 10_000));
        assertTrue("the visit is logged", HaokanStart.waitFor(() -> logged(server, "ep-tea"), 20_000));
    }

    /**
     * Through the window: with the ad's banner under the landing page (banner style 3), the
     * player's mute button above it mutes and unmutes, and the banner's head opens the ad's page.
     */
    @Test
    public void theBottomBannerLeavesThePlayersControlsFree() throws Exception {
        HaokanServer server = HaokanServer.get();
        HaokanStart.home();
        String base = server.baseUrl();
        JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", "ad2")
                .put("exp", new JSONObject().put("banner_style", 3))
                .put("video", new JSONObject().put("url", base + "ad2.mp4").put("cover", base + "ad2.jpg").put("duration", 15))
                .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("brand_name", "Tea Co")
                        .put("landing_url", base + "landing/tea"))
                .put("operate", new JSONObject().put("type", "check").put("desc", "查看详情").put("url", base + "landing/tea")));
        AdVideoDetailActivity page = open(ad);
        View banner = page.findViewById(R.id.web_banner_bottom);
        assertTrue("the banner shows", HaokanStart.waitFor(() -> HaokanStart.find(banner, "Tea Co") != null, 10_000));

        View mute = page.getHkVideoView(false).findViewById(R.id.mute_iv);
        HaokanStart.tap(mute);
        assertTrue("muted", HkVideoManager.getInstance().isPlayerMute());
        HaokanStart.tap(mute);
        assertTrue("unmuted", !HkVideoManager.getInstance().isPlayerMute());
        HaokanStart.tap(banner.findViewById(R.id.fl_head_img));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /** Opens the ad's link as a phone would: the scheme page starts the ad's detail page. */
    private static AdVideoDetailActivity open(JSONObject ad) {
        Uri link = Uri.parse("baidulazymelon://ad/video").buildUpon().appendQueryParameter("params", ad.toString()).build();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class)).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(AdVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdVideoDetailActivity.class, next).setup().get();
    }

    private static boolean logged(HaokanServer server, String extraParam) {
        JSONArray logs = server.store().all("ad_logs");
        for (int i = 0; i < logs.length(); i++) {
            JSONObject params = logs.optJSONObject(i).optJSONObject("params");
            if (params != null && params.optString("ad").contains("\"extra_param\":\"" + extraParam + "\"")) {
                return true;
            }
        }
        return false;
    }
}
