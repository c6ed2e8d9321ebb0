/*
 * Exercises UserSettingActivity against the local server in four tests, each building the page
 * from an intent with NEW_TASK and SINGLE_TOP. The push switch must come up checked, and once
 * tapped off, the server must hold "0" under push_switch plus the request token. A release in the
 * store must produce an UpdateDialog showing its name and notes. With the call permissions and
 * overlay granted, the voice switch must start CallService. Sign-out must ask through a
 * ConfirmDialog, then finish the page, clear the kept login and drop the server session.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.uikit.dialog.ConfirmDialog;
import com.lorvidor.elvetor.utilView.UpdateDialog;

import com.zalretor.android.foundation.ticket.TicketManager;
import com.zalretor.voice.overlord.service.CallService;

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
import org.robolectric.shadows.ShadowSettings;

import standin.elvetor.ElvetorServer;

/**
 * The settings page, as the "me" tab opens it: the push switch shows and saves the server's setting;
 * the update check offers the server's newer release; turning on taking calls starts the call service;
 * signing out clears the kept sign-in.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class UserSettingActivityTest {
    /**
     * Started once for the class's four tests and stopped after them.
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
    public void pushSwitchFollowsAndSetsTheServersSetting() {
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();
        CompoundButton push = settings.findViewById(R.id.setting_push_switch);
        // Up to 20 s: the switch shows checked only once the server's setting has arrived.
        assertTrue("the switch shows the server's setting (on)", ElvetorStart.waitFor(push::isChecked, 20_000));

        // push_switch entries in the store are keyed by the request token, read here from
        // TicketManager.
        String token = TicketManager.get().fetchToken().getToken();
        // The switch ignores taps while a request of its own is out (the "on" just shown is sent
        // back to the server first): tap until the page takes it.
        assertTrue("the switch takes a tap once its requests are answered", ElvetorStart.waitFor(() -> {
            // Tapped only while still checked, so a poll after the switch has gone off never turns
            // it back on.
            if (push.isChecked()) {
                ElvetorStart.tap(push);
            }
            return !push.isChecked();
        }, 20_000));
        assertTrue("turning it off is saved on the server",
                ElvetorStart.waitFor(() -> "0".equals(server.store().get("push_switch:" + token)), 20_000));
        // Still off once the server holds "0", so the page did not flip the switch back after the
        // save.
        assertEquals(false, push.isChecked());
    }

    @Test
    public void checkForUpdatesOffersTheServersNewerRelease() {
        JsonObject release = new JsonObject();
        // The prompt's title must carry the version name, 发现新版本 9.9.9, and its body the document
        // text.
        release.addProperty("version", 99_999);
        release.addProperty("version_name", "9.9.9");
        release.addProperty("document", "修复了播放卡顿");
        // Points at the local server's base URL; the test never accepts the prompt, so nothing is
        // fetched from it.
        release.addProperty("url", server.baseUrl() + "elvetor-9.9.9.apk");
        server.store().add("releases", release);
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();

        // The version row must be on screen before the check is tapped.
        assertTrue("the row shows the version", ElvetorStart.waitFor(() -> ElvetorStart.onScreen(settings.findViewById(R.id.setting_version_new)), 10_000));
        ElvetorStart.tap(settings.findViewById(R.id.layout_set_check_new));
        assertTrue("the update prompt shows the server's release", ElvetorStart.waitFor(() -> {
            Dialog shown = ShadowDialog.getLatestDialog();
            // The latest dialog must be an UpdateDialog that is showing, with both texts in its
            // decor view.
            return shown instanceof UpdateDialog && shown.isShowing()
                    && ElvetorStart.find(shown.getWindow().getDecorView(), "发现新版本 9.9.9") != null
                    && ElvetorStart.find(shown.getWindow().getDecorView(), "修复了播放卡顿") != null;
        }, 20_000));
    }

    @Test
    public void takingCallsTurnedOnStartsTheCallService() {
        Application app = RuntimeEnvironment.getApplication();
        // Signed in first; the page must then show the voice row for this user.
        ElvetorStart.signIn(server, "{\"uid\":10007,\"nick_name\":\"小周\"}");
        // The user has granted what taking calls asks for: the microphone and the overlay.
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO, Manifest.permission.VIBRATE,
                Manifest.permission.DISABLE_KEYGUARD, Manifest.permission.WAKE_LOCK);
        // The overlay is granted through ShadowSettings, as drawing over other apps is a setting,
        // not a runtime permission.
        ShadowSettings.setCanDrawOverlays(true);
        Intent open = new Intent(app, UserSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();

        assertEquals("the page offers taking calls", View.VISIBLE, settings.findViewById(R.id.setting_voice).getVisibility());
        ElvetorStart.tap(settings.findViewById(R.id.voice_switch));
        // Services the page starts are queued on the application's shadow; the loop drops others
        // until CallService is found or the queue is empty, leaving null.
        Intent started = shadowOf(app).getNextStartedService();
        while (started != null && !CallService.class.getName().equals(started.getComponent().getClassName())) {
            started = shadowOf(app).getNextStartedService();
        }
        assertNotNull("the call service starts", started);
        // Besides the start, CallService must report itself enabled for the application.
        assertTrue("and stays on for this user", CallService.isEnabled(app));
    }

    @Test
    public void logoutAsksFirstThenSignsOutOnTheServerAndClosesThePage() {
        ElvetorStart.signIn(server, "{\"uid\":10001}");
        Intent open = new Intent(RuntimeEnvironment.getApplication(), UserSettingActivity.class)
                .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        // The page of a user signed in with only a uid; sign-out is then asked of the server for
        // that session.
        UserSettingActivity settings = Robolectric.buildActivity(UserSettingActivity.class, open).setup().get();

        ElvetorStart.tap(settings.findViewById(R.id.layout_logout));
        // A one-slot array so the lambda can hand out the dialog it finds.
        Fragment[] asked = new Fragment[1];
        assertTrue("a confirm dialog asks first", ElvetorStart.waitFor(() -> {
            // The confirm dialog is looked up by the tag ConfirmDialog's simple class name, and
            // counts only once its view exists.
            asked[0] = settings.getSupportFragmentManager().findFragmentByTag(ConfirmDialog.class.getSimpleName());
            return asked[0] != null && asked[0].getView() != null;
        }, 10_000));
        Fragment ask = asked[0];
        // Checked before the answer, so a page that closed on the first tap alone fails here.
        assertTrue("the page stays until the user answers", !settings.isFinishing());

        ElvetorStart.click(ask.getView(), "确认");
        assertTrue("after the server's answer the page closes", ElvetorStart.waitFor(settings::isFinishing, 20_000));
        assertFalse("the kept sign-in is cleared", AccountUtils.isLogin(RuntimeEnvironment.getApplication()));
        // The session key uses the token TicketManager holds after sign-out; the server must have
        // no session stored under it.
        assertNull("and the server's session", server.store().get("session:" + TicketManager.get().fetchToken().getToken()));
    }
}
