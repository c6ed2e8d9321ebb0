/*
 * Checks the author page against the test server. Each test puts author and feed records into the
 * server's store, starts the home screen and taps the card's author name. It then builds the
 * UgcActivity from the intent that the tap recorded and checks the page. The first test follows
 * the author and checks the server's follow record and fan count, the button's drawn colours and
 * the title-bar button once the header folds. The second checks where the tab strip lands after
 * folding, and the third seeds null live_info and author_conf. Each test removes the records it
 * put, in a finally block, so later tests start without them.
 */
package com.baidu.haokan.app.feature.subscribe.author;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The author page (job H5): a feed card's author name opens the author's page, which shows the
 * server's author and the author's videos; following there takes effect on the server, and the
 * button's 已关注 shows on a ground of its own, other than 关注's, on which it reads (drawn); the
 * title bar's follow button shows only once the header has scrolled away.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UgcActivityTest {

    /**
     * Native graphics mode lets ground() read real pixels from the button after draw(); without it
     * the bitmap would not hold the button's rendering.
     */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void cardAuthorOpensThePageAndFollowing() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The fan count starts at 41 so that one follow should make it 42, which is checked after
        // the click.
        server.store().put("authors", new JSONObject().put("id", "a1").put("name", "Kitchen Cat")
                .put("description", "Cooks with cats").put("fansCnt", 41));
        // v1 sits in the recommend channel so its card, with the author name to tap, reaches the
        // home feed.
        video(server, "v1", "recommend", "Soup of the day", "a1");
        // v2 is in another channel but has the same appid, so its title on the author page comes
        // from the author's video list rather than from the home card.
        video(server, "v2", "other", "Pie in the oven", "a1");
        try {
            HomeActivity home = HaokanStart.home();
            View decor = home.getWindow().getDecorView();
            assertTrue("the card shows its author", waitFor(() -> find(decor, "Kitchen Cat") != null, 30_000));
            HaokanStart.click(decor, "Kitchen Cat");
            // The click only records the intent it started; the page is built from that intent by
            // hand on the next step.
            Intent open = shadowOf(home).getNextStartedActivity();
            assertEquals(UgcActivity.class.getName(), open.getComponent().getClassName());

            UgcActivity page = Robolectric.buildActivity(UgcActivity.class, open).setup().get();
            View root = page.getWindow().getDecorView();
            assertTrue("the author's videos", waitFor(() -> find(root, "Pie in the oven") != null, 20_000));
            // The info request must carry the card's appid as app_id, traced from video(..., "a1")
            // through the card to the page.
            assertEquals("a1", asked("author/v1/info").find("app_id"));
            assertTrue("the header", waitFor(() -> page.mHeaderName.getText().toString().equals("Kitchen Cat"), 20_000));

            // Read before the click, this is the unfollowed ground that the followed one must
            // differ from.
            int follow = ground(page.mHeaderSubscribeButton);
            page.mHeaderSubscribeButton.performClick();
            // The follow is first checked in the server's store, and only then on the page.
            assertTrue("followed", waitFor(() -> server.store().get("follows", "a1") != null, 20_000));
            // The store can hold the follow before the page has handled the answer, so the checked
            // state is waited for separately before the button is drawn again.
            assertTrue(waitFor(() -> page.mHeaderSubscribeButton.isChecked(), 20_000));
            int followed = ground(page.mHeaderSubscribeButton);
            int words = page.mHeaderSubscribeButton.getCurrentTextColor();
            assertTrue("已关注's ground is not 关注's", followed != follow);
            // Each luminance gets 0.05 added before the ratio is taken: with white text (1.0) on a
            // ground of 0.2, the ratio is 1.05 / 0.25 = 4.2 and fails, and on black (0.0) it is
            // 1.05 / 0.05 = 21.
            double light = Math.max(Color.luminance(followed), Color.luminance(words)) + 0.05;
            double dark = Math.min(Color.luminance(followed), Color.luminance(words)) + 0.05;
            assertTrue("已关注 reads on its ground", light / dark >= 4.5);
            assertNotNull(asked("subscribe/v1/attention"));
            assertTrue("one more fan", waitFor(() -> server.store().get("authors", "a1").optInt("fansCnt") == 42, 20_000));

            // isShown is false while the expanded header is on screen.
            assertFalse("at rest the title bar shows no second follow button", page.mNavBarSubscribeButton.isShown());
            // Folds the app bar as a scroll to the top would, without sending touch events.
            page.setAppBarLayoutFold();
            assertTrue("with the header folded away it shows", waitFor(() -> page.mNavBarSubscribeButton.isShown(), 10_000));
        } finally {
            server.store().remove("follows", "a1");
            server.store().remove("authors", "a1");
            server.store().remove("feed", "v1");
            server.store().remove("feed", "v2");
        }
    }

    /** Folded (the page scrolled up), the tab strip stops below the title bar, whose back button lay over it. */
    @Test
    public void foldedTabsStayBelowTheTitleBar() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a1").put("name", "Kitchen Cat"));
        video(server, "v1", "recommend", "Soup of the day", "a1");
        try {
            HomeActivity home = HaokanStart.home();
            View decor = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(decor, "Kitchen Cat") != null, 30_000));
            HaokanStart.click(decor, "Kitchen Cat");
            UgcActivity page = HaokanStart.open(home, UgcActivity.class);
            View root = page.getWindow().getDecorView();
            // "video" is the tab's label text; waiting for it means the tab strip has been laid
            // out.
            assertTrue(waitFor(() -> find(root, "video") != null, 20_000));
            page.setAppBarLayoutFold();
            // Positions read before mIsScrollTop turns true would belong to the unfolded layout.
            assertTrue("folded", waitFor(() -> page.mIsScrollTop, 10_000));
            int[] tab = new int[2];
            int[] bar = new int[2];
            find(root, "video").getLocationInWindow(tab);
            page.mNavBar.getLocationInWindow(bar);
            // With the title bar at y = 72 and 144 px high, the tab must start at y of 216 or
            // more.
            assertTrue("the video tab starts below the title bar", tab[1] >= bar[1] + page.mNavBar.getHeight());
        } finally {
            server.store().remove("authors", "a1");
            server.store().remove("feed", "v1");
        }
    }

    /** An author whose live_info (and author_conf) the server sends as null still gets its page. */
    @Test
    public void anAuthorWithNullLiveInfoStillOpensItsPage() throws Exception {
        HaokanServer server = HaokanServer.get();
        // JSONObject.NULL sends both keys with a JSON null value, which differs from leaving them
        // out.
        server.store().put("authors", new JSONObject().put("id", "a1").put("name", "Kitchen Cat")
                .put("live_info", JSONObject.NULL).put("author_conf", JSONObject.NULL));
        video(server, "v1", "recommend", "Soup of the day", "a1");
        try {
            HomeActivity home = HaokanStart.home();
            View decor = home.getWindow().getDecorView();
            assertTrue(waitFor(() -> find(decor, "Kitchen Cat") != null, 30_000));
            HaokanStart.click(decor, "Kitchen Cat");
            UgcActivity page = HaokanStart.open(home, UgcActivity.class);
            assertTrue("the header", waitFor(() -> page.mHeaderName.getText().toString().equals("Kitchen Cat"), 20_000));
        } finally {
            server.store().remove("authors", "a1");
            server.store().remove("feed", "v1");
        }
    }

    /** The button's ground as drawn, at its top left corner. */
    private static int ground(View button) {
        // The button must already be laid out; a zero width or height makes createBitmap throw.
        Bitmap drawn = Bitmap.createBitmap(button.getWidth(), button.getHeight(), Bitmap.Config.ARGB_8888);
        button.draw(new Canvas(drawn));
        // Two pixels in from the corner, the sample falls on the fill rather than on the outermost
        // row and column.
        return drawn.getPixel(2, 2);
    }

    private static void video(HaokanServer server, String vid, String channel, String title, String appId)
            throws JSONException {
        // appid ties the card to the author record, and the author text is what the test taps on
        // the home feed.
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "60")
                .put("author", "Kitchen Cat").put("appid", appId).put("video_src", server.baseUrl() + vid + ".mp4");
        // The channel decides which feed list carries the card.
        server.store().put("feed", new JSONObject().put("id", vid).put("channel", channel).put("content", content));
    }
}
