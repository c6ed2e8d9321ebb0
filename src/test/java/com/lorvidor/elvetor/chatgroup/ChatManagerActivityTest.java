/*
 * Tests the manage page of a group, reached from a group chat: reporting the group, then quitting
 * it with the confirm dialog either cancelled or accepted. managePage repeats the room's 更多 tap
 * until the page's intent appears, then builds that page. Each test therefore starts from a room
 * built for a fixed group id. The two quit tests sign in different users on different groups. The
 * checks read both the UI (dialog, toast, finishing state) and the records in the server's store.
 */
package com.lorvidor.elvetor.chatgroup;

import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Intent;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.UserReportActivity;
import com.lorvidor.elvetor.util.EMConstant;
import com.zalretor.android.lib.core.base.param.ReportItemData;

import java.util.List;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/** A group's page: in a group chat, 更多 opens it; its report row opens the report page for the group. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatManagerActivityTest {
    /**
     * One server for all tests of the class, so records written by one test, such as group_quits,
     * stay in the store for the next.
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
    public void theReportRowOpensTheGroupsReportPage() {
        Application app = RuntimeEnvironment.getApplication();
        // As the room list opens a room.
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatManagerActivity page = managePage(room);
        ElvetorStart.tap(page.findViewById(R.id.ll_report));
        // The report page's intent is looked for on the manage page for up to 20 s; null means the
        // row started nothing.
        Intent report = started(page, UserReportActivity.class, 20_000);
        assertNotNull("the report row opens the report page", report);
        // Both getters fall back to 0 when the extra is missing, so an intent without "type" or
        // "vid" fails these checks rather than throwing.
        assertEquals("a group's report", 6, report.getIntExtra("type", 0));
        assertEquals("of this group", 1, report.getLongExtra("vid", 0));
        List<ReportItemData> reasons = report.getParcelableArrayListExtra("category");
        // The reasons list must have as many items as the server's report_categories collection.
        // If the extra were absent, reasons would be null and size() would throw.
        assertEquals("with the server's reasons", server.store().all("report_categories").size(), reasons.size());
    }

    /** 退出本群 asks first, in a card 285 x 182 dp as the page asks; its 取消 closes it, the user stays. */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    public void quittingAsksInACardOfThePagesSize() {
        Application app = RuntimeEnvironment.getApplication();
        // Signed in before the room is built, so the room and the manage page it opens run as user
        // 10042.
        ElvetorStart.signIn(server, "{\"uid\":10042,\"nick_name\":\"小林\"}");
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatManagerActivity page = managePage(room);
        ElvetorStart.tap(page.findViewById(R.id.ll_quit));
        // A one-slot array lets the lambda hand the found fragment back, since a lambda can only
        // capture effectively final locals.
        androidx.fragment.app.DialogFragment[] asked = new androidx.fragment.app.DialogFragment[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
                // Only a DialogFragment that currently holds a dialog counts; if several match,
                // the loop keeps the last one in the fragment list.
                if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                    asked[0] = (androidx.fragment.app.DialogFragment) f;
                }
            }
            return asked[0] != null;
        }, 10_000);
        assertNotNull("退出本群 asks first", asked[0]);
        android.view.View card = asked[0].getDialog().getWindow().getDecorView();
        float density = page.getResources().getDisplayMetrics().density;
        // Under w360dp-h640dp-xxhdpi the density is 3, so the card must measure 855 x 546 px (285
        // × 3 by 182 × 3). Comparing one string shows both dimensions in a failure message.
        assertEquals("in a card of the page's size", Math.round(285 * density) + " x " + Math.round(182 * density),
                card.getWidth() + " x " + card.getHeight());
        ElvetorStart.tap(ElvetorStart.find(card, "取消"));
        // The fragment no longer holding a dialog is what the test takes as the card being closed;
        // it waits up to 5 s for that.
        waitFor(() -> asked[0].getDialog() == null, 5_000);
        assertNull("取消 closes it", asked[0].getDialog());
        assertFalse("and the user stays", page.isFinishing());
    }

    /** 退出本群 → 确定: the server lets the member go, the page closes and the room says 您已退出本群 and closes. */
    @Test
    public void quittingLeavesTheRoom() {
        Application app = RuntimeEnvironment.getApplication();
        ElvetorStart.signIn(server, "{\"uid\":10043,\"nick_name\":\"小周\"}");
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1002", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        ChatManagerActivity page = managePage(room);
        // Checks the quit row's label first, so the tap below is known to hit the quit action.
        assertEquals("退出本群", ((android.widget.TextView) page.findViewById(R.id.tv_quit)).getText().toString());
        ElvetorStart.tap(page.findViewById(R.id.ll_quit));
        android.view.View[] confirm = new android.view.View[1];
        waitFor(() -> {
            for (androidx.fragment.app.Fragment f : page.getSupportFragmentManager().getFragments()) {
                if (f instanceof androidx.fragment.app.DialogFragment && ((androidx.fragment.app.DialogFragment) f).getDialog() != null) {
                    // Takes the confirm view from inside the live dialog. A dialog without that id
                    // leaves the slot null, so the wait keeps polling.
                    confirm[0] = ((androidx.fragment.app.DialogFragment) f).getDialog().findViewById(R.id.id_dialog_confirm_view);
                }
            }
            return confirm[0] != null;
        }, 10_000);
        ElvetorStart.tap(confirm[0]);
        // The room finishing is the last step waited for; the page, the toast and the server
        // record are checked only after it.
        waitFor(room::isFinishing, 20_000);
        assertTrue("the page closes", page.isFinishing());
        assertTrue("the room says so", org.robolectric.shadows.ShadowToast.showedToast("您已退出本群"));
        assertTrue("and closes", room.isFinishing());
        // The store must hold a group_quits record whose uid is "10043", the user signed in at the
        // start of this test.
        assertNotNull("the server let the member go", server.store().find("group_quits", "uid", "10043"));
    }

    /** The room's 更多, tapped until the group has come, and the group's page that it opens. */
    private static ChatManagerActivity managePage(ChatGroupActivity room) {
        // Taps 更多 about once a second for up to 60 s, since the page opens only after the group
        // has come. If it never opens, the calling test fails here before any page is built.
        Intent manage = null;
        for (long end = System.currentTimeMillis() + 60_000; manage == null && System.currentTimeMillis() < end; ) {
            waitFor(() -> room.findViewById(R.id.iv_more) != null, 1_000);
            room.findViewById(R.id.iv_more).performClick();
            manage = started(room, ChatManagerActivity.class, 1_000);
        }
        assertNotNull("更多 opens the group's page once the group has come", manage);
        return Robolectric.buildActivity(ChatManagerActivity.class, manage).setup().get();
    }
}
