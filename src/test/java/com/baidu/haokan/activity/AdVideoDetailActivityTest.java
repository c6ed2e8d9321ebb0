/*
 * Builds ad JSON as the ad_video scheme link carries it and opens AdVideoDetailActivity through
 * SchemeActivity, as a phone would. The tests then check the page against HaokanServer: the
 * landing URL loaded in the webview, and a stored visit log holding the ad's extra parameter. They
 * also tap the player's mute button and the banner head through the window, and fling the landing
 * container. Each test calls HaokanStart.home() first, so the program is running against the
 * server. With the looper paused, the tests move time themselves through waitFor, tap and
 * ShadowSystemClock.
 */
package com.baidu.haokan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.webkit.WebView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.ad.detail.WebViewContainer;
import com.baidu.haokan.app.hkvideoplayer.HkVideoManager;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import java.time.Duration;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowSystemClock;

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
        // ep-tea is the marker that logged() searches for; landing_url and the operate url both
        // point at landing/tea on the server.
        JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", "ad1")
                .put("extraParam", "ep-tea")
                .put("video", new JSONObject().put("url", base + "ad1.mp4").put("cover", base + "ad1.jpg").put("duration", 15))
                .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("landing_url", base + "landing/tea"))
                .put("operate", new JSONObject().put("type", "url").put("desc", "查看详情").put("url", base + "landing/tea")));
        AdVideoDetailActivity page = open(ad);
        WebView web = page.findViewById(R.id.mwebview);
        // With the paused looper the load happens later, so waitFor keeps idling the main looper
        // until the webview's shadow reports that URL.
        assertTrue("the landing page loads", HaokanStart.waitFor(
                () -> (base + "landing/tea").equals(shadowOf(web).getLastLoadedUrl()), 10_000));
        // The log is matched on the extra parameter only, by scanning every entry the server
        // stored under ad_logs.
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
        // The brand name shows up in the bottom banner only after setup, so the test waits for it
        // before tapping anything near the banner.
        assertTrue("the banner shows", HaokanStart.waitFor(() -> HaokanStart.find(banner, "Tea Co") != null, 10_000));

        // The mute button sits in the player view that getHkVideoView returns, and the tap is
        // dispatched from the window at the button's centre. A view lying over it would take the
        // touch, and the mute state would not flip.
        View mute = page.getHkVideoView(false).findViewById(R.id.mute_iv);
        HaokanStart.tap(mute);
        assertTrue("muted", HkVideoManager.getInstance().isPlayerMute());
        HaokanStart.tap(mute);
        assertTrue("unmuted", !HkVideoManager.getInstance().isPlayerMute());
        // tap has already idled the looper, so the intent the banner head started can be read
        // straight from the page's shadow.
        HaokanStart.tap(banner.findViewById(R.id.fl_head_img));
        Intent next = shadowOf(page).getNextStartedActivity();
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
    }

    /**
     * A fast fling up on the landing page under the player (web style 2) carries the page up over
     * the frames that follow, not to the top in one frame.
     */
    @Test
    public void aFlingUpOnTheLandingPageMovesItOverFrames() throws Exception {
        HaokanServer server = HaokanServer.get();
        HaokanStart.home();
        String base = server.baseUrl();
        JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", "ad4")
                .put("exp", new JSONObject().put("webview_style", 2))
                .put("video", new JSONObject().put("url", base + "ad4.mp4").put("cover", base + "ad4.jpg").put("duration", 15))
                .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("landing_url", base + "landing/tea"))
                .put("operate", new JSONObject().put("type", "url").put("desc", "查看详情").put("url", base + "landing/tea")));
        AdVideoDetailActivity page = open(ad);
        WebViewContainer box = page.findViewById(R.id.web_scroll);
        // The container's top margin is its offset below the player; the fling test compares it
        // before the gesture, after the release and after one frame.
        int top = box.getTopMargin();
        assertTrue("the landing page starts under the player", top > 0);

        long start = SystemClock.uptimeMillis();
        // The touches start 100 px below the container's top and move up 50 px per 10 ms step, so
        // the finger covers 100 px in 20 ms before the release.
        float y = top + 100;
        box.dispatchTouchEvent(MotionEvent.obtain(start, start, MotionEvent.ACTION_DOWN, 500, y, 0));
        // Advancing the clock between events gives each one a later event time, from which the
        // container can measure a speed.
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        box.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_MOVE, 500, y - 50, 0));
        ShadowSystemClock.advanceBy(Duration.ofMillis(10));
        box.dispatchTouchEvent(MotionEvent.obtain(start, SystemClock.uptimeMillis(), MotionEvent.ACTION_UP, 500, y - 100, 0));
        int released = box.getTopMargin();
        assertTrue("the drag moves the page up", released < top && released > 0);

        // One 16 ms frame passes before a single computeScroll, the call drawFrame would trigger.
        // The margin must then lie strictly between 0 and the released value.
        ShadowSystemClock.advanceBy(Duration.ofMillis(16));
        box.computeScroll(); // the next frame
        assertTrue("one frame after the fling the page is on its way, not at the top: " + box.getTopMargin(),
                box.getTopMargin() > 0 && box.getTopMargin() < released);
    }

    /** Opens the ad's link as a phone would: the scheme page starts the ad's detail page. */
    private static AdVideoDetailActivity open(JSONObject ad) {
        // The ad travels as JSON text in the params query parameter; appendQueryParameter encodes
        // it, so its quotes and braces reach SchemeActivity intact.
        Uri link = Uri.parse("baidulazymelon://ad/video").buildUpon().appendQueryParameter("params", ad.toString()).build();
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class)).setup().get();
        // SchemeActivity only starts the next page, so the test builds that intent's activity
        // itself; checking the class first gives a clear failure if the link is routed elsewhere.
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertEquals(AdVideoDetailActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(AdVideoDetailActivity.class, next).setup().get();
    }

    /**
     * True when any stored ad_logs entry has a params object whose ad string contains
     * "extra_param":"value" as literal text. An entry without params is skipped, and the match
     * needs the ad serialized with no spaces around the colon.
     */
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
