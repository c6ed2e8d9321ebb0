/*
 * Runs a Robolectric check that a template on the home screen's second bottom tab opens the
 * template preview activity, and that the preview then shows, plays and closes correctly. Each
 * test first saves a "vlog" record in the local HaokanServer's store and removes it again in a
 * finally block. The preview helper does the shared steps. It writes the tab config, opens home,
 * selects the tab and waits for the title. It then taps the title, checks the intent that was
 * fired and builds the preview activity from that intent. The card helper walks up from a found
 * title to its list item, so tests can ask whether that item's play button is still shown.
 */
package com.baidu.haokan.app.feature.vlog.templatepreview;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.home.BottomBarManager;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/** The vlog template preview (job H5): a template of the vlog tab's template group opens its preview page. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TemplatePreviewActivityTest {

    @Test
    public void aTemplateOpensItsPreview() throws Exception {
        HaokanServer server = HaokanServer.get();
        JSONArray tabs = new JSONArray();
        // Three tabs are written in order, so index 1 is the "vlog" tab that the test selects
        // after home opens.
        for (String[] t : new String[][]{{"index", "首页"}, {"vlog", "拍摄"}, {"my", "我的"}}) {
            tabs.put(new JSONObject().put("tabId", t[0]).put("titleOn", t[1]).put("titleOff", t[1]));
        }
        BottomBarManager.getInstance().updateConfig(tabs.toString()); // the splash config of an earlier start
        JSONArray videos = new JSONArray().put(new JSONObject().put("nid", "n2").put("title", "Beach Day")
                .put("coverImage", server.baseUrl() + "c2.png")
                .put("videoInfo", new JSONObject().put("vid", "n2").put("vTime", 12).put("playUrl", server.baseUrl() + "n2.mp4")));
        // One record with id t2 holds a single video, so "Beach Day" is the only title the tab can
        // list for it.
        server.store().put("vlog", new JSONObject().put("id", "t2").put("type", 2).put("title", "Summer").put("videos", videos));
        // The store is shared across tests, so the record is removed in finally even when an
        // assertion fails.
        try {
            HomeActivity home = HaokanStart.home();
            ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
            View root = home.getWindow().getDecorView();
            // The tab loads its list asynchronously, so the test polls for up to 20 s before
            // tapping.
            assertTrue("the template", waitFor(() -> find(root, "Beach Day") != null, 20_000));
            click(root, "Beach Day");
            // Under Robolectric a tap only records the intent it starts; no activity is launched,
            // so the test reads the intent back and builds the activity itself.
            Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            assertEquals(TemplatePreviewActivity.class.getName(), open.getComponent().getClassName());
            // The page is only built when the intent names TemplatePreviewActivity; setup() takes
            // it through create, start and resume so its views exist.
            View page = Robolectric.buildActivity(TemplatePreviewActivity.class, open).setup().get().getWindow().getDecorView();
            assertTrue("its preview", waitFor(() -> find(page, "Beach Day") != null, 20_000));
        } finally {
            server.store().remove("vlog", "t2");
        }
    }

    @Test
    public void aTemplateOtherThanTheFirstPlaysInItsPreview() throws Exception {
        HaokanServer server = HaokanServer.get();
        // Two templates are listed and the second is tapped, so the check fails if the preview
        // always starts on its first card.
        JSONArray videos = new JSONArray().put(template(server, "n4", "Hill Run")).put(template(server, "n5", "River Ride"));
        server.store().put("vlog", new JSONObject().put("id", "t4").put("type", 2).put("title", "Outdoors").put("videos", videos));
        try {
            View page = preview("River Ride").get().getWindow().getDecorView();
            // A card counts as playing once its play button is no longer shown, which means
            // shown(...) returned null for that card.
            assertTrue("the tapped template's card plays", waitFor(() -> find(page, "River Ride") != null
                    && shown(card(find(page, "River Ride")), R.id.btn_play) == null, 20_000));
        } finally {
            server.store().remove("vlog", "t4");
        }
    }

    @Test
    public void thePreviewClosesAfterItsCardPlayed() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("vlog", new JSONObject().put("id", "t5").put("type", 2).put("title", "Autumn")
                .put("videos", new JSONArray().put(template(server, "n6", "Leaf Fall"))));
        try {
            ActivityController<TemplatePreviewActivity> preview = preview("Leaf Fall");
            View page = preview.get().getWindow().getDecorView();
            assertTrue("the card plays", waitFor(() -> find(page, "Leaf Fall") != null
                    && shown(card(find(page, "Leaf Fall")), R.id.btn_play) == null, 20_000));
            // The close button is pressed only after playback has started, so closing is tested
            // while the video runs.
            shown(page, R.id.btn_close).performClick();
            assertTrue(preview.get().isFinishing());
            // finish() only marks the activity as finishing, so the controller must run the
            // remaining lifecycle steps before isDestroyed() can be true.
            preview.pause().stop().destroy();
            assertTrue(preview.get().isDestroyed());
        } finally {
            server.store().remove("vlog", "t5");
        }
    }

    /**
     * Builds one template entry whose file names come from nid; for "n4" the cover is baseUrl +
     * "n4.png" and the play URL is baseUrl + "n4.mp4".
     */
    private static JSONObject template(HaokanServer server, String nid, String title) throws Exception {
        return new JSONObject().put("nid", nid).put("title", title).put("coverImage", server.baseUrl() + nid + ".png")
                .put("videoInfo", new JSONObject().put("vid", nid).put("vTime", 12).put("playUrl", server.baseUrl() + nid + ".mp4"));
    }

    /** Starts the program with the vlog tab, taps the template that reads title there and opens the preview it starts. */
    private static ActivityController<TemplatePreviewActivity> preview(String title) throws Exception {
        // These are the same tab config steps as in the first test, so a preview opened here
        // starts from the same home screen.
        JSONArray tabs = new JSONArray();
        for (String[] t : new String[][]{{"index", "首页"}, {"vlog", "拍摄"}, {"my", "我的"}}) {
            tabs.put(new JSONObject().put("tabId", t[0]).put("titleOn", t[1]).put("titleOff", t[1]));
        }
        BottomBarManager.getInstance().updateConfig(tabs.toString()); // the splash config of an earlier start
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(1).select();
        View root = home.getWindow().getDecorView();
        assertTrue("the template", waitFor(() -> find(root, title) != null, 20_000));
        click(root, title);
        Intent open = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(TemplatePreviewActivity.class.getName(), open.getComponent().getClassName());
        // The controller is returned rather than the activity, so callers can go on driving the
        // lifecycle, as thePreviewClosesAfterItsCardPlayed does.
        return Robolectric.buildActivity(TemplatePreviewActivity.class, open).setup();
    }

    /** The preview's card that shows view. */
    private static View card(View view) {
        // The view must sit inside a RecyclerView, because the loop stops only at a direct child
        // of one, which is that list's item.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }
}
