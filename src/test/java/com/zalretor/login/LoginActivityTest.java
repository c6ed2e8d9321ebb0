package com.zalretor.login;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.tap;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import androidx.appcompat.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.voice.overlord.ui.call.CallActivity;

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
 * Sign-in as an action asks for it: a signed-out user calls from the hotline tab, signs in with a
 * texted code as a new user, fills in the profile, which the server keeps and the me tab shows, and
 * the call goes on; the tabs, fields and buttons are tapped through the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {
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
    public void newUserSignsInWithACodeAndTheCallGoesOn() throws InterruptedException {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        FourFeedActivity main = ElvetorStart.mainScreen();
        click(main.findViewById(R.id.bottom_tab), "首页");
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.getSupportFragmentManager().findFragmentByTag("tag_home").getView();
        tap(find(home, "热线"));
        View callee = waitFor(() -> find(home, "晴天"));
        assertNotNull(callee);
        clickable(callee).performClick();
        Dialog ask = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().orElse(null));
        assertNotNull("a signed-out call asks to sign in", ask);
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent loginPage = started(main, LoginActivity.class, 50_000);
        assertNotNull("the dialog opens the login page", loginPage);
        Activity login = Robolectric.buildActivity(LoginActivity.class, loginPage).setup().get();
        tap(login.findViewById(R.id.login_etxt_moble_num));
        ((TextView) login.findViewById(R.id.login_etxt_moble_num)).setText("13800138000");
        tap(login.findViewById(R.id.login_txt_get_code));
        String code = waitFor(() -> server.store().get("code:13800138000"));
        assertNotNull("the server texts a code", code);
        tap(login.findViewById(R.id.login_etxt_verify_code));
        ((TextView) login.findViewById(R.id.login_etxt_verify_code)).setText(code);
        tap(login.findViewById(R.id.login_etxt_in_system));

        Intent profilePage = started(login, LoginNextActivity.class, 50_000);
        assertNotNull("a new user fills in the profile", profilePage);
        assertTrue("signed in", AccountUtils.isLogin(RuntimeEnvironment.getApplication()));
        Activity profile = Robolectric.buildActivity(LoginNextActivity.class, profilePage).setup().get();
        assertNull("one gender row: not the gender page's", profile.findViewById(R.id.login_sex_choose_boy));
        tap(profile.findViewById(R.id.nick_name));
        ((TextView) profile.findViewById(R.id.nick_name)).setText("新朋友");
        tap(profile.findViewById(R.id.male));
        tap(profile.findViewById(R.id.ok));
        assertTrue("the profile is saved", waitFor(profile::isFinishing, 50_000));
        assertEquals("on the new user's account", "新朋友", server.store().find("accounts", "phone", "13800138000").get("nick_name").getAsString());
        assertEquals(1, server.store().find("accounts", "phone", "13800138000").get("sex").getAsInt());
        assertNotNull("the call goes on", started(main, CallActivity.class, 50_000));
        click(main.findViewById(R.id.bottom_tab), "我的");
        assertTrue("the me tab shows the chosen name", waitFor(() -> main.findViewById(R.id.scroll_title) != null
                && "新朋友".contentEquals(((TextView) main.findViewById(R.id.scroll_title)).getText()), 30_000));
    }
}
