/*
 * Seeds two gift_sends rows, then walks from the main screen's 广场 tab to its 直播 tab and the hall's
 * 主播榜 entry, and builds the rank activity from the intent that the entry starts. The assertions
 * read the anchor shown in the first slot and the name in the second slot, and then use the title
 * bar's back control. The order they expect comes from the gift costs seeded here.
 */
package com.zalretor.live.business.pullstream.livehall.rank;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** Live: the hall's anchor rank lists the anchors by the gifts they received, the most first. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveHallRankActivityTest {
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
    public void anchorRankListsTheAnchorsByGiftsReceived() throws InterruptedException {
        // Uid 10002 receives 50 and uid 10003 receives 20, so the anchor with 50 is expected in
        // the first slot and the one with 20 in the second.
        sent("10003", 20);
        sent("10002", 50);
        FourFeedActivity main = ElvetorStart.mainScreen();
        click(main.findViewById(R.id.bottom_tab), "广场");
        shadowOf(Looper.getMainLooper()).idle();
        click(main.getSupportFragmentManager().findFragmentByTag("tag_plaza").getView(), "直播");
        // The rank entry appears only after the hall loads, so the test polls the whole window for
        // its text.
        View rank = waitFor(() -> find(main.getWindow().getDecorView(), "主播榜"));
        assertNotNull("the hall shows its ranks", rank);
        // The click goes to the view that clickable returns for the found text, not to the text
        // view itself.
        ElvetorStart.clickable(rank).performClick();

        Intent opened = started(main, LiveHallRankActivity.class, 50_000);
        assertNotNull("the anchor rank opens", opened);
        LiveHallRankActivity page = Robolectric.buildActivity(LiveHallRankActivity.class, opened).setup().get();
        View first = waitFor(() -> find(page.getWindow().getDecorView(), "阿杰"));
        assertNotNull("the rank lists the server's ranking", first);
        // First place is the view with id tv_name_first, so the found name must carry that id.
        assertEquals("the most given first", R.id.tv_name_first, first.getId());
        assertEquals("晴天", ((TextView) page.findViewById(R.id.tv_name_second)).getText().toString());
        assertTrue("within the screen", ElvetorStart.onScreen(first));
        ElvetorStart.tap(page.findViewById(R.id.back));
        // The back control must finish the activity, not merely hide views.
        assertTrue("the title bar's back leaves the rank", page.isFinishing());
    }

    /**
     * Adds one gift_sends row with the recipient's uid as a string and the given cost.
     */
    private static void sent(String anchor, long cost) {
        JsonObject gift = new JsonObject();
        gift.addProperty("to_uid", anchor);
        gift.addProperty("cost", cost);
        server.store().add("gift_sends", gift);
    }
}
