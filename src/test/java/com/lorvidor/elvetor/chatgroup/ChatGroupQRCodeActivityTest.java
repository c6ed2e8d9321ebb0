/*
 * Walks one path from a group chat to the group's QR page against an ElvetorServer. The room's 更多
 * is tapped until it starts the manage page. That page's invite row raises a dialog list, and its
 * 面对面扫码 entry starts the QR page. Robolectric does not launch started activities, so each caught
 * intent is handed to Robolectric.buildActivity to build the next screen. The QR page must show
 * the group's topic and a QR bitmap of non-zero width.
 */
package com.lorvidor.elvetor.chatgroup;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.util.EMConstant;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.elvetor.ElvetorServer;

/**
 * A group's QR code: in a group chat, 更多 opens the group's page, whose invite row offers 面对面扫码;
 * that opens the group's QR page with its topic and a QR code of the server's share link.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ChatGroupQRCodeActivityTest {
    /**
     * Shared by every test in the class: started once before the first test and stopped after the
     * last.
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
    public void theInviteRowShowsTheGroupsQrCode() {
        // The application context is only needed to build the room's intent through
        // ChatGroupActivity.newIntent.
        Application app = RuntimeEnvironment.getApplication();
        // As the room list opens a room.
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class,
                ChatGroupActivity.newIntent(app, "g1001", EMConstant.GroupChatSource.chat_square, null, null, null))
                .setup().get();
        Intent manage = null;
        // 更多 opens the group's page only once the group has come, so the tap is retried about once
        // a second for up to 60 s. The loop stops at the first non-null intent; if none comes,
        // manage stays null and the assertion below fails.
        for (long end = System.currentTimeMillis() + 60_000; manage == null && System.currentTimeMillis() < end; ) {
            waitFor(() -> room.findViewById(R.id.iv_more) != null, 1_000);
            room.findViewById(R.id.iv_more).performClick();
            manage = started(room, ChatManagerActivity.class, 1_000);
        }
        assertNotNull("更多 opens the group's page once the group has come", manage);
        ChatManagerActivity page = Robolectric.buildActivity(ChatManagerActivity.class, manage).setup().get();
        ElvetorStart.tap(page.findViewById(R.id.ll_qr_code));
        // The invite row is expected to raise an AlertDialog; any other kind of latest dialog
        // makes this cast throw.
        AlertDialog sheet = (AlertDialog) ShadowDialog.getLatestDialog();
        assertNotNull("the invite row offers where to share", sheet);
        ListView places = sheet.getListView();
        // The share list can fill in after the dialog shows, so the 面对面扫码 row is waited for up to
        // 5 s before its index is read.
        waitFor(() -> find(places, "面对面扫码") != null, 5_000);
        int qrRow = places.indexOfChild(find(places, "面对面扫码"));
        // The row's child index is passed as both the position and the id of the item click.
        places.performItemClick(places.getChildAt(qrRow), qrRow, qrRow);
        Intent open = started(page, ChatGroupQRCodeActivity.class, 10_000);
        assertNotNull("面对面扫码 opens the QR page", open);

        ChatGroupQRCodeActivity qr = Robolectric.buildActivity(ChatGroupQRCodeActivity.class, open).setup().get();
        // The group-name view must read exactly 今晚聊聊音乐, the expected topic text for g1001.
        assertEquals("今晚聊聊音乐", ((TextView) qr.findViewById(R.id.tv_group_name)).getText().toString());
        ImageView code = qr.findViewById(R.id.iv_qr_code);
        // Only a BitmapDrawable whose bitmap has a positive width passes, so an empty image view
        // or any other drawable kind fails.
        assertTrue("a QR code shows", code.getDrawable() instanceof BitmapDrawable
                && ((BitmapDrawable) code.getDrawable()).getBitmap().getWidth() > 0);
    }
}
