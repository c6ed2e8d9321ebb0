/*
 * Checks the block switch on a private chat's more page. The server's block state for the current
 * token and partner is set to "1" before the page is built. The switch must show it as checked
 * once the server has answered. Tapping the switch must turn it off only after the server replies,
 * and must leave "0" stored under the same key. The report row's label is also checked on screen.
 */
package com.lorvidor.elvetor.chat.private_chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.SwitchCompat;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.zalretor.android.foundation.ticket.TicketManager;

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

/** A private chat's "more" page (the intent the chat's title sends): the block switch follows and sets the server's state. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ManageReportActivityTest {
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
    public void theBlockSwitchShowsAndChangesTheServersBlockAfterItsAnswer() {
        // The block key is scoped by the app's current token, so it is read here to build the same
        // key the server uses.
        String token = TicketManager.get().fetchToken().getToken();
        // Stored before the page is built, so the page's first fetch already sees the partner
        // blocked.
        server.store().put("banned:" + token + ":20001", "1");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), ManageReportActivity.class).putExtra("t_uid", "20001");
        ManageReportActivity page = Robolectric.buildActivity(ManageReportActivity.class, open).setup().get();
        SwitchCompat block = page.findViewById(R.id.switch_ban);
        // Polls up to twenty seconds, since the switch is set from the server's answer, not from
        // the intent.
        assertTrue("the switch shows the server's block", ElvetorStart.waitFor(block::isChecked, 20_000));

        View report = ElvetorStart.find(page.findViewById(R.id.rl_report), "举报");
        assertTrue("the report row shows its label", report != null && ElvetorStart.onScreen(report));
        ElvetorStart.tap(block);
        // Waits for the switch to turn off instead of checking at once, because the page changes
        // it only after the server's reply.
        assertTrue("the switch turns off after the server's answer", ElvetorStart.waitFor(() -> !block.isChecked(), 20_000));
        // The server stores "0" for unblocked, under the same key that was set to "1" above.
        assertEquals("0", server.store().get("banned:" + token + ":20001"));
    }
}
