/*
 * Three Robolectric tests drive the column page through records put in the test server's store.
 * The first builds a pay-column feed card and a column with two episodes, starts the home screen
 * and checks where the list player and its pay layer lie. It then taps the column bar and builds
 * ColumnDetailActivity from the captured intent. The second opens the page for an id the store
 * lacks, waits for the error view, then adds the record and retries through the error view's
 * refresh button. The third drags the pager and reads the tab strip's indicator position by
 * drawing the strip into a recording canvas.
 */
package com.baidu.haokan.newhaokan.view.column.activity;

import static com.baidu.haokan.HaokanStart.click;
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
import android.graphics.Paint;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.widget.NoneNetworkView;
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
 * The column screen (job H6): a pay-column card in the recommend feed shows its column bar; a tap
 * on the bar opens the column's page, which asks the server for the column and lists its episodes;
 * a column the server does not know shows the page's error view. The locked card's pay layer lies
 * in the list player over the card.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class ColumnDetailActivityTest {

    @Test
    public void columnBarOpensTheColumnWithItsEpisodes() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The column's nid c1 is the id that the column record below is stored under, and the nid
        // that the last assertion expects the page to request.
        JSONObject column = new JSONObject().put("nid", "c1").put("title", "Column 1").put("status", 1)
                .put("chapter_num", 2).put("chapter_num_total", 2);
        JSONObject content = new JSONObject().put("vid", "p1").put("title", "Paid video 1").put("duration", "95")
                .put("video_src", server.baseUrl() + "p1.mp4").put("column", column);
        // The tplName pay_column_video on this recommend record picks the pay-column card, whose
        // bar shows the column's title, Column 1.
        server.store().put("feed", new JSONObject().put("id", "p1").put("channel", "recommend")
                .put("tplName", "pay_column_video").put("content", content));
        // The column has two episodes; the page waits for the second, Episode 2, as the sign that
        // the whole list is shown.
        JSONArray items = new JSONArray().put(new JSONObject().put("vid", "e1").put("title", "Episode 1").put("status", 1))
                .put(new JSONObject().put("vid", "e2").put("title", "Episode 2").put("status", 1));
        server.store().put("column", new JSONObject().put("id", "c1").put("title", "Column 1").put("status", 1)
                .put("chapter_num", 2).put("chapter_num_total", 2).put("items", items));

        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue("the card's column bar shows", waitFor(() -> find(root, "Column 1") != null, 30_000));
        // The list player shows the locked card's pay layer over the card, not over the top bar,
        // with its texts one under another.
        assertTrue("the pay layer shows", waitFor(() -> shown(root, R.id.payment_video_buy_hint_layout) != null, 10_000));
        // Each pair holds x then y in window pixels, so index 1 compares the tops.
        int[] player = new int[2];
        int[] card = new int[2];
        home.getHkVideoView().getLocationInWindow(player);
        // findViewById returns the first match of a depth-first search, so this is the first
        // card's thumbnail inside the feed list.
        root.findViewById(R.id.fragment_index_recycler_view).findViewById(R.id.video_thumb).getLocationInWindow(card);
        assertEquals("the player lies over its card", card[1], player[1]);
        int[] desc = new int[2];
        int[] buy = new int[2];
        shown(root, R.id.payment_video_buy_desc_text).getLocationInWindow(desc);
        shown(root, R.id.payment_video_buy_desc_btn).getLocationInWindow(buy);
        // The button's top must sit at or below the text's bottom: a text top of 400 with a height
        // of 48 needs a button top of at least 448.
        assertTrue("the buy button lies under the pay text",
                buy[1] >= desc[1] + shown(root, R.id.payment_video_buy_desc_text).getHeight());
        click(root, "Column 1");
        // Robolectric records started activities instead of launching them; this takes a recorded
        // intent, or null when none was started.
        Intent sent = shadowOf(home).getNextStartedActivity();
        assertNotNull("the bar opens a page", sent);
        assertEquals(ColumnDetailActivity.class.getName(), sent.getComponent().getClassName());

        // The captured intent, with its extras, builds the page, and setup runs it through create,
        // start and resume so that its request goes out.
        ColumnDetailActivity page = Robolectric.buildActivity(ColumnDetailActivity.class, sent).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        assertTrue("the page lists the episodes", waitFor(() -> find(pageRoot, "Episode 2") != null, 20_000));
        View author = shown(pageRoot, R.id.author_layout);
        // A non-zero width and height show that the author row took part in layout.
        assertTrue("the introduction page's author row has its size", author.getWidth() > 0 && author.getHeight() > 0);
        // The server's request log must hold a call to column/detail with nid c1, the column the
        // bar carried.
        assertTrue("asked for column c1", server.requests().stream()
                .anyMatch(r -> r.path.equals("column/detail") && r.find("nid").equals("c1")));
    }

    @Test
    public void aColumnTheServerLacksShowsTheErrorView() throws Exception {
        HaokanServer.get().pointAppAt();
        android.app.Application app = RuntimeEnvironment.getApplication();
        // The page is started from the application context, so its intent is read from the
        // application's shadow below.
        ColumnDetailActivity.startColumnDetailActivity(app, "missing", "index");
        Intent sent = shadowOf(app).getNextStartedActivity();
        ColumnDetailActivity page = Robolectric.buildActivity(ColumnDetailActivity.class, sent).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        // The view with id fragment_error_text is the NoneNetworkView whose refresh button the
        // retry below clicks.
        assertTrue("the error view shows", waitFor(() -> shown(pageRoot, R.id.fragment_error_text) != null, 20_000));
        // Once the server knows the column, a retry lists its episodes in place of the error view.
        JSONArray items = new JSONArray().put(new JSONObject().put("vid", "e9").put("title", "Episode 9").put("status", 1));
        // The record is stored under the id missing, the id the page was opened with, so the
        // retry's request now finds a column.
        HaokanServer.get().store().put("column", new JSONObject().put("id", "missing").put("title", "Column 9").put("status", 1)
                .put("chapter_num", 1).put("chapter_num_total", 1).put("items", items));
        ((NoneNetworkView) shown(pageRoot, R.id.fragment_error_text)).refreshButton.performClick();
        // Episode 9 exists only in the record added after the error, so finding it shows that the
        // retry made a new request.
        assertTrue("the retry lists the episodes", waitFor(() -> find(pageRoot, "Episode 9") != null, 20_000));
        // shown gives null once no shown view has the id, which this equality with null checks.
        assertEquals("the error view is gone", null, shown(pageRoot, R.id.fragment_error_text));
    }

    @Test
    public void draggingThePagerMovesTheTabIndicator() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.pointAppAt();
        JSONArray items = new JSONArray().put(new JSONObject().put("vid", "e1").put("title", "Episode 1").put("status", 1));
        server.store().put("column", new JSONObject().put("id", "c2").put("title", "Column 2").put("status", 1)
                .put("chapter_num", 1).put("chapter_num_total", 1).put("items", items));
        android.app.Application app = RuntimeEnvironment.getApplication();
        ColumnDetailActivity.startColumnDetailActivity(app, "c2", "index");
        ColumnDetailActivity page = Robolectric.buildActivity(ColumnDetailActivity.class,
                shadowOf(app).getNextStartedActivity()).setup().get();
        View pageRoot = page.getWindow().getDecorView();
        assertTrue("the page lists the episodes", waitFor(() -> find(pageRoot, "Episode 1") != null, 20_000));
        View strip = shown(pageRoot, R.id.column_slide_tabs);
        ViewPager pager = (ViewPager) shown(pageRoot, R.id.veiwpager);
        // The indicator position is read before any drag, as the baseline.
        float before = indicatorLeft(strip);
        // The catalog page is dragged halfway back towards the introduction; the pager's own drag
        // stands in for a finger, whose drag the page's swipe-back layout takes first on this host.
        pager.beginFakeDrag();
        // A positive dx moves the content right, towards the previous page, and half the width
        // leaves the drag halfway; the fake drag is not ended, so the pager stays mid-drag while
        // the strip is read.
        pager.fakeDragBy(pager.getWidth() / 2f);
        // Moving towards the earlier tab must bring the indicator's left edge below the baseline.
        assertTrue("the indicator follows the page", indicatorLeft(strip) < before);
    }

    /** Where the strip draws its indicator line. */
    private static float indicatorLeft(View strip) {
        // A one-element array lets the anonymous canvas below write the value back, since a
        // captured local cannot be reassigned.
        float[] left = new float[1];
        // The canvas draws into a throwaway bitmap of the strip's size; Bitmap.createBitmap throws
        // on a zero width or height, so the strip must already be laid out.
        strip.draw(new Canvas(Bitmap.createBitmap(strip.getWidth(), strip.getHeight(), Bitmap.Config.ARGB_8888)) {
            @Override
            public void drawRect(float l, float top, float right, float bottom, Paint paint) {
                // Each drawRect call overwrites the value, so the left edge of the last rectangle
                // drawn is kept; shapes drawn through other canvas calls are not seen.
                left[0] = l;
            }
        });
        // The result stays 0 when the strip draws no rectangle.
        return left[0];
    }
}
