/*
 * Holds three tests of the download center. The first seeds two suggested apps, opens the center
 * through the app-center link, and checks that the downloaded suggestion ends up in exactly one
 * row, among the downloads, while the other keeps its single row. The second posts a
 * download-status event on EventBus right after the center opens and collects the exceptions the
 * bus reports for the center's handlers. The third lets an ad video page fetch a padded apk from
 * the test server, then opens the center from the home's menu and checks the row's size text, the
 * contrast of its install label and the installer intent. Helpers draw the screen to measure
 * contrast and count rows by their text.
 */
package com.baidu.haokan.app.feature.downloadcenter;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.net.Uri;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.fc.sdk.ProgressDownloadButton;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.AdVideoDetailActivity;
import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.scheme.SchemeActivity;
import com.baidu.haokan.widget.ProgressButton;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.SubscriberExceptionEvent;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.Collections;
import java.util.List;

import standin.haokan.HaokanServer;

/**
 * The download center (job H5): the program's link opens it, and with no downloads yet it lists
 * the apps the server suggests; a suggestion downloaded is listed once, among the downloads. An
 * app that an ad fetched is listed with its size and a readable 安装, which starts the installer.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class DownloadCenterActivityTest {

    @Test
    public void theLinkOpensTheCenterWithTheSuggestedApps() throws Exception {
        // Two suggestions let the check after the download tell the downloaded app's row from one
        // that stays a plain suggestion.
        HaokanServer.get().store().put("apps", new JSONObject().put("id", "7").put("app_name", "Weather Owl")
                .put("app_size", 12).put("desc", "Forecasts").put("url", HaokanServer.get().baseUrl() + "owl.apk"));
        HaokanServer.get().store().put("apps", new JSONObject().put("id", "8").put("app_name", "Moon Maps")
                .put("app_size", 9).put("desc", "Maps").put("url", HaokanServer.get().baseUrl() + "moon.apk"));
        try {
            HaokanStart.home();
            Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://my/appcenter"));
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
            // The link activity's own start is recorded, not performed; a null here means the link
            // led nowhere.
            Intent open = shadowOf(scheme).getNextStartedActivity();
            assertNotNull("the link opens a page", open);
            assertEquals(DownloadCenterActivity.class.getName(), open.getComponent().getClassName());

            DownloadCenterActivity page = Robolectric.buildActivity(DownloadCenterActivity.class, open).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the suggested app", waitFor(() -> find(root, "Weather Owl") != null, 40_000));
            // asked must give a non-null value for the user/appguesslike path, the request the
            // suggestions come from.
            assertNotNull(asked("user/appguesslike"));
            // The first suggestion downloaded: it is listed once, among the downloads, and the
            // other suggestion once.
            shown(root, R.id.progress_btn).performClick();
            String downloading = String.format(page.getString(R.string.group_title), page.getString(R.string.is_downloading), 1);
            assertTrue("among the downloads", waitFor(() -> find(root, downloading) != null, 40_000));
            RecyclerView list = page.findViewById(R.id.recycler_view);
            // rows counts only laid-out children, so both counts of 1 show that the downloaded app
            // is not listed twice and that the other suggestion is not dropped.
            assertEquals(1, rows(list, "Weather Owl"));
            assertEquals(1, rows(list, "Moon Maps"));
        } finally {
            HaokanServer.get().store().remove("apps", "7");
            HaokanServer.get().store().remove("apps", "8");
        }
    }

    @Test
    public void aDownloadStatusBeforeTheSuggestionsLeavesTheCenterWhole() throws Exception {
        HaokanStart.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://my/appcenter"));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        DownloadCenterActivity page = Robolectric.buildActivity(DownloadCenterActivity.class,
                shadowOf(scheme).getNextStartedActivity()).setup().get();
        // The collector is registered only after setup, so it sees failures of handlers run from
        // this post on.
        Failures failures = new Failures();
        EventBus.getDefault().register(failures);
        try {
            // a download's status, as a row posts it, before any suggestion came
            EventBus.getDefault().post(new TabParamBuilder().setType(19003).setObj(HaokanServer.get().baseUrl() + "owl.apk"));
        } finally {
            // Unregistering in finally keeps this collector off the default bus for later tests,
            // even if post throws.
            EventBus.getDefault().unregister(failures);
        }
        // of(page) keeps only failures whose causing subscriber is the center itself, so
        // exceptions from other subscribers do not fail this test.
        assertEquals("the center took the status without failing", Collections.emptyList(), failures.of(page));
    }

    /** What the event bus caught from its subscribers' handlers. */
    public static class Failures {
        /**
         * Filled by onEvent in delivery order and never cleared, so one Failures instance serves
         * one test.
         */
        private final List<SubscriberExceptionEvent> caught = new ArrayList<>();

        @Subscribe
        public void onEvent(SubscriberExceptionEvent event) {
            caught.add(event);
        }

        /**
         * Matches by identity, not equals, and returns the throwables in the order they were
         * caught; an empty list means nothing thrown by that subscriber was caught.
         */
        List<Throwable> of(Object subscriber) {
            List<Throwable> out = new ArrayList<>();
            for (SubscriberExceptionEvent event : caught) {
                if (event.causingSubscriber == subscriber) {
                    out.add(event.throwable);
                }
            }
            return out;
        }
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void anAdsFetchedAppReadsItsSizeAndInstalls() throws Exception {
        HaokanServer server = HaokanServer.get();
        String base = server.baseUrl();
        // copyOf pads the resource with zero bytes up to exactly 3 500 000 bytes, or cuts it
        // there, fixing the size the center shows: 3 500 000 / 1 048 576 ≈ 3.34, hence the "3.3M"
        // expected below.
        byte[] apk = Arrays.copyOf(DownloadCenterActivityTest.class.getResourceAsStream("/ad/tea.apk").readAllBytes(), 3_500_000);
        // The files entry carries the length and the bytes as base64; the ad's download URL, base
        // + "files/tea.apk", names it by its id.
        server.store().put("files", new JSONObject().put("id", "tea.apk").put("size", apk.length)
                .put("base64", Base64.getEncoder().encodeToString(apk)));
        // Gives the home's menu a 下载中心 entry whose scheme opens the center.
        server.store().put("ucenter_menu", new JSONObject().put("id", "appcenter").put("main_title", "下载中心")
                .put("scheme", "baidulazymelon://my/appcenter"));
        try {
            HomeActivity home = HaokanStart.home();
            // The operate block of type download gives the ad a download action for package
            // com.example.tea; its apk_label, Tea, is the text later searched for in the center.
            JSONObject ad = new JSONObject().put("tplName", "ad_video").put("content", new JSONObject().put("id", "ad4")
                    .put("exp", new JSONObject().put("banner_style", 3))
                    .put("video", new JSONObject().put("url", base + "ad4.mp4").put("cover", base + "ad4.jpg"))
                    .put("ad_common", new JSONObject().put("title", "Fresh Tea Shop").put("brand_name", "Tea Co"))
                    .put("operate", new JSONObject().put("type", "download").put("desc", "立即下载").put("url", base + "files/tea.apk")
                            .put("package_name", "com.example.tea").put("apk_label", "Tea")));
            // The whole ad JSON travels as the params query parameter of the ad-video link.
            Uri link = Uri.parse("baidulazymelon://ad/video").buildUpon().appendQueryParameter("params", ad.toString()).build();
            // setClass with the home as context makes the intent explicit for SchemeActivity.
            SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                    new Intent(Intent.ACTION_VIEW, link).setClass(home, SchemeActivity.class)).setup().get();
            AdVideoDetailActivity detail = HaokanStart.open(scheme, AdVideoDetailActivity.class);
            // Each shown call looks inside the view before it, so the button found is the one
            // within the bottom banner.
            View button = shown(shown(detail.getWindow().getDecorView(), R.id.web_banner_bottom), R.id.auto_complete_download_progress_btn);
            button.performClick();
            // The click first opens a dialog, whose positive button confirms the download.
            ShadowDialog.getLatestDialog().findViewById(R.id.positive_button).performClick();
            String fetched = detail.getString(R.string.ad_button_install);
            // The ad's button text turning into ad_button_install is taken as the sign that the
            // fetch finished.
            assertTrue("the ad fetches the app", waitFor(() -> fetched.equals(((ProgressDownloadButton) button).mText), 40_000));

            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
            View tab = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(tab, "下载中心") != null, 20_000));
            // Drains the intents recorded so far, so the next one read after the click is the
            // center's.
            while (shadowOf(home).getNextStartedActivity() != null) {
                // the pages opened before
            }
            HaokanStart.click(tab, "下载中心");
            DownloadCenterActivity page = HaokanStart.open(home, DownloadCenterActivity.class);
            View root = page.getWindow().getDecorView();
            String install = page.getString(R.string.download_install);
            assertTrue("the app is listed", waitFor(() -> find(root, "Tea") != null, 20_000));
            View row = find(root, "Tea");
            // Climbs from the text view to the RecyclerView's direct child, the row, so the button
            // and the size are looked up within that row only.
            while (!(row.getParent() instanceof RecyclerView)) {
                row = (View) row.getParent();
            }
            ProgressButton installButton = row.findViewById(R.id.progress_btn);
            assertEquals(install, installButton.mText);
            // 3.3M matches the padded file's size worked out above.
            assertNotNull("its size", find(row, "3.3M"));
            // 4.5 is the contrast ratio required for normal-size text.
            assertTrue("安装 reads on its ground", contrast(root, installButton) >= 4.5);
            HaokanStart.tap(installButton);
            // Tapping install must start an activity whose intent type is the apk MIME type.
            Intent installer = shadowOf(page).getNextStartedActivity();
            assertNotNull("安装 starts the installer", installer);
            assertEquals("application/vnd.android.package-archive", installer.getType());
        } finally {
            server.store().remove("files", "tea.apk");
            server.store().remove("ucenter_menu", "appcenter");
        }
    }

    /** The contrast ratio of the drawn button's word to its ground (the colour beside the word). */
    private static double contrast(View root, View button) {
        // Needs the native graphics mode this test declares, so that drawing the root fills the
        // bitmap with real pixels.
        Bitmap screen = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(screen));
        int[] at = new int[2];
        button.getLocationInWindow(at);
        int y = at[1] + button.getHeight() / 2;
        // The ground colour is taken a tenth of the width in from the button's left edge, on its
        // middle row, where the word is assumed not to reach.
        double ground = luminance(screen.getPixel(at[0] + button.getWidth() / 10, y));
        // Starting at 1, the ratio of a colour to itself, means a button with no visible text
        // scores 1.
        double most = 1;
        // Scans the middle half of the width and of the height and keeps the highest ratio any
        // pixel gives against the ground; black on white gives (1 + 0.05) / (0 + 0.05) = 21.
        for (int x = at[0] + button.getWidth() / 4; x < at[0] + button.getWidth() * 3 / 4; x++) {
            for (int dy = -button.getHeight() / 4; dy <= button.getHeight() / 4; dy++) {
                double word = luminance(screen.getPixel(x, y + dy));
                most = Math.max(most, (Math.max(word, ground) + 0.05) / (Math.min(word, ground) + 0.05));
            }
        }
        return most;
    }

    /**
     * Relative luminance of an sRGB colour: each channel is scaled to 0..1 and linearised, then
     * weighted, with alpha ignored.
     */
    private static double luminance(int color) {
        double[] c = {Color.red(color) / 255.0, Color.green(color) / 255.0, Color.blue(color) / 255.0};
        for (int i = 0; i < 3; i++) {
            // Example: channel value 128 is 0.502, above 0.03928, so it becomes ((0.502 + 0.055) /
            // 1.055)^2.4 ≈ 0.216; white gives 1 and black gives 0.
            c[i] = c[i] <= 0.03928 ? c[i] / 12.92 : Math.pow((c[i] + 0.055) / 1.055, 2.4);
        }
        return 0.2126 * c[0] + 0.7152 * c[1] + 0.0722 * c[2];
    }

    /**
     * Counts the laid-out child rows whose view tree holds the text; rows that are scrolled off
     * and recycled are not counted.
     */
    private static int rows(RecyclerView list, String text) {
        int rows = 0;
        for (int i = 0; i < list.getChildCount(); i++) {
            rows += find(list.getChildAt(i), text) != null ? 1 : 0;
        }
        return rows;
    }
}
