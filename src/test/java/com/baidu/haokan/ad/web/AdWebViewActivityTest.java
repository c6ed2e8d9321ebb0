/*
 * Gives two public static helpers and one test built from them. openAdDetail feeds an ad_video
 * JSON through an ad/video deep link and builds the AdVideoDetailActivity that the link started.
 * The ad's operate URL is itself a webview deep link to landing/shoes. tapBanner clicks the
 * banner's 去看看 button and builds the AdWebViewActivity the click started. The test checks that the
 * page loaded landing/shoes and that an ad log written after the tap carries the ad's extraParam.
 */
package com.baidu.haokan.ad.web;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.AdVideoDetailActivity;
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
 * An ad's landing page (job H8): the button of a video ad's banner on its detail page opens the
 * ad's page in the ad web view, and the click reaches the ad server's log.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdWebViewActivityTest {

    /** A video ad's detail page, whose banner button opens the ad's landing page (with its share content, if any). */
    public static AdVideoDetailActivity openAdDetail(String shareContent) throws Exception {
        HaokanServer server = HaokanServer.get();
        // The home is opened before the deep link is handled, so the app's start has already run.
        HaokanStart.home();
        String base = server.baseUrl();
        // The landing link is a webview deep link whose url_key holds the page address;
        // share_content is added only when the caller gives one.
        Uri.Builder landing = Uri.parse("baidulazymelon://webview").buildUpon().appendQueryParameter("url_key", base + "landing/shoes");
        if (shareContent != null) {
            landing.appendQueryParameter("share_content", shareContent);
        }
        // extraParam ep-shoes is the marker that clickLogged later looks for in the ad logs.
        JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", "ad2")
                .put("extraParam", "ep-shoes").put("exp", new JSONObject().put("banner_style", 3))
                .put("video", new JSONObject().put("url", base + "ad2.mp4").put("cover", base + "ad2.jpg"))
                .put("ad_common", new JSONObject().put("title", "Run Shoes").put("brand_name", "Runner"))
                .put("operate", new JSONObject().put("type", "check").put("desc", "去看看").put("url", landing.toString())));
        // The whole ad travels as a JSON string in the params query parameter; the scheme activity
        // starts the detail page, which is built from that intent.
        Uri link = Uri.parse("baidulazymelon://ad/video").buildUpon().appendQueryParameter("params", ad.toString()).build();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class)).setup().get();
        return Robolectric.buildActivity(AdVideoDetailActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
    }

    /** The landing page that a tap on the detail page's banner button opens. */
    public static AdWebViewActivity tapBanner(AdVideoDetailActivity detail) {
        View banner = HaokanStart.shown(detail.getWindow().getDecorView(), R.id.web_banner_bottom);
        HaokanStart.click(banner, "去看看");

        // The deep link resolves to AdWebViewActivity with the plain landing URL in its url extra,
        // not the deep link itself.
        Intent landing = shadowOf(detail).getNextStartedActivity();
        assertEquals(AdWebViewActivity.class.getName(), landing.getComponent().getClassName());
        assertEquals(HaokanServer.get().baseUrl() + "landing/shoes", landing.getStringExtra("url"));
        return Robolectric.buildActivity(AdWebViewActivity.class, landing).setup().get();
    }

    @Test
    public void bannerButtonOpensLandingPageAndLogsTheClick() throws Exception {
        HaokanServer server = HaokanServer.get();
        AdVideoDetailActivity detail = openAdDetail(null);
        // The log count before the tap marks where to start looking, so records written before the
        // click are not taken for it.
        int logsBefore = server.store().all("ad_logs").length();
        AdWebViewActivity page = tapBanner(detail);
        WebView web = page.findViewById(R.id.mwebview);
        String base = server.baseUrl();
        // The load is polled because it may happen after the activity's setup returns.
        assertTrue(HaokanStart.waitFor(() -> (base + "landing/shoes").equals(shadowOf(web).getLastLoadedUrl()), 10_000));
        assertTrue("the click is logged", HaokanStart.waitFor(() -> clickLogged(server, logsBefore), 20_000));
    }

    /**
     * Looks only at records from index from onward and returns true when one of them has ep-shoes
     * in its params' ad string.
     */
    private static boolean clickLogged(HaokanServer server, int from) {
        JSONArray logs = server.store().all("ad_logs");
        for (int i = from; i < logs.length(); i++) {
            if (logs.optJSONObject(i).optJSONObject("params").optString("ad").contains("ep-shoes")) {
                return true;
            }
        }
        return false;
    }
}
