package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.CompoundButton;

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

/** The settings page, as the "me" tab opens it: the push switch shows and saves the server's setting. */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class UserSettingActivityTest {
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
    public void pushSwitchFollowsAndSetsTheServersSetting() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();
        CompoundButton push = settings.findViewById(R.id.setting_push_switch);
        assertTrue("the switch shows the server's setting (on)", ElvetorStart.waitFor(push::isChecked, 20_000));

        String token = TicketManager.get().fetchToken().getToken();
        ElvetorStart.waitFor(() -> false, 1_000);
        push.performClick();
        assertTrue("turning it off is saved on the server",
                ElvetorStart.waitFor(() -> "0".equals(server.store().get("push_switch:" + token)), 20_000));
        assertEquals(false, push.isChecked());
    }
}
