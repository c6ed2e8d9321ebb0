/*
 * Walks the report path from the main screen's feed. shown searches the fragment tree for a
 * resumed VideoInfoFragment, and its share button opens a popup. 举报 in that popup must start
 * UserReportActivity, which the test builds from the captured intent. Picking 垃圾广告 and tapping
 * submit must store a report on the local server with report_id 4 and the intent's vid. The page
 * must then finish with the thanks toast.
 */
package com.lorvidor.elvetor;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * A video's report: the share panel's 举报 opens the report page with the server's reasons; a
 * reason picked and sent reaches the server under the video, and the page thanks and closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserReportActivityTest {
    /**
     * Answers the main screen's and the report page's calls; the reports it receives are read back
     * from its store.
     */
    private static ElvetorServer server;

    @BeforeClass
    public static void startServer() throws Exception {
        server = new ElvetorServer();
        server.start();
    }

    @AfterClass
    public static void stopServer() {
        server.stop();
    }

    @Test
    public void aVideoIsReportedWithTheReasonPicked() throws Exception {
        FourFeedActivity main = ElvetorStart.mainScreen();
        // Polls shown until a feed video's fragment is up with its view, since the feed fills from
        // the server.
        VideoInfoFragment info = waitFor(() -> shown(main.getSupportFragmentManager()));
        assertNotNull("a feed video shows its buttons", info);
        info.getView().findViewById(R.id.share).performClick();
        // The application's latest popup counts only while showing; a popup already dismissed
        // yields null and the poll goes on.
        PopupWindow panel = waitFor(() -> {
            PopupWindow latest = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            return latest != null && latest.isShowing() ? latest : null;
        });
        assertNotNull("the share panel opens", panel);
        click(panel.getContentView(), "举报");
        Intent intent = ElvetorStart.started(main, UserReportActivity.class, 20_000);
        assertNotNull("举报 opens the report page", intent);

        UserReportActivity report = Robolectric.buildActivity(UserReportActivity.class, intent).setup().get();
        // The reasons come from the server, so the list is polled until it holds 垃圾广告.
        View reason = waitFor(() -> ElvetorStart.find(report.findViewById(R.id.report_type_list), "垃圾广告"));
        ElvetorStart.tap(reason);
        ElvetorStart.tap(report.findViewById(R.id.report_submit_text));
        // The store starts empty in this class's single test, so its first report is the one just
        // sent.
        JsonObject sent = waitFor(() -> server.store().all("reports").isEmpty() ? null : server.store().all("reports").get(0));
        assertNotNull("the report reaches the server", sent);
        // Compared as strings, so the check holds whether the server kept the id as a number or a
        // string.
        assertEquals("4", sent.get("report_id").getAsString());
        // If the intent carried no vid, the expected value is "0", from getLongExtra's default.
        assertEquals(String.valueOf(intent.getLongExtra("vid", 0)), sent.get("vid").getAsString());
        assertTrue("the page thanks and closes", waitFor(report::isFinishing, 20_000));
        assertTrue(ShadowToast.showedToast("举报成功，处理结果微叭小助手会以私信的形式反馈给您"));
    }

    /**
     * Depth-first over fragments: each fragment is checked before its children. The first
     * VideoInfoFragment that has a view and is resumed is returned, or null if none qualifies.
     */
    private static VideoInfoFragment shown(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof VideoInfoFragment && fragment.getView() != null && fragment.isResumed()) {
                return (VideoInfoFragment) fragment;
            }
            // Fragments that don't match are still searched inside, since the video's fragment can
            // be nested in the feed's own fragments.
            VideoInfoFragment inner = shown(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
