/*
 * Runs two sign-in flows against an ElvetorServer that is started once for the class, each
 * beginning from a signed-out main screen. The server's store is seeded with messages and accounts
 * and is also read back for texted codes and saved profiles. This lets the tests check what the
 * server kept as well as what the screens show. Screens are followed by waiting for each started
 * intent and building the next activity from it.
 */
package com.zalretor.login;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.tap;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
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

import androidx.fragment.app.DialogFragment;

import com.google.gson.JsonParser;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatGroupActivity;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.voice.overlord.ui.call.CallActivity;

import java.time.Duration;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * Sign-in as an action asks for it: a signed-out user calls from the hotline tab, signs in with a
 * texted code as a new user, fills in the profile, which the server keeps and the me tab shows, and
 * the call goes on; after a wrong code the page waits for another try, and the right one opens the
 * private chat that a group room's member card asked for; the tabs, fields and buttons are tapped
 * through the window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LoginActivityTest {
    /**
     * Shared by both tests. It is started before the first test and stopped after the last.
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
    public void newUserSignsInWithACodeAndTheCallGoesOn() throws InterruptedException {
        // Audio recording permission is granted up front for the call, which the flow resumes
        // after sign-in.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        FourFeedActivity main = ElvetorStart.mainScreen();
        click(main.findViewById(R.id.bottom_tab), "首页");
        // In paused looper mode, this runs the tab switch's posted work so that the home fragment
        // exists to be looked up.
        shadowOf(Looper.getMainLooper()).idle();
        View home = main.getSupportFragmentManager().findFragmentByTag("tag_home").getView();
        tap(find(home, "热线"));
        // The hotline list fills asynchronously, so the test waits for the callee's name instead
        // of searching for it once.
        View callee = waitFor(() -> find(home, "晴天"));
        assertNotNull(callee);
        clickable(callee).performClick();
        // The first dialog still showing is taken as the sign-in prompt. Its positive button leads
        // to the login page.
        Dialog ask = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing).findFirst().orElse(null));
        assertNotNull("a signed-out call asks to sign in", ask);
        ((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        Intent loginPage = started(main, LoginActivity.class, 50_000);
        assertNotNull("the dialog opens the login page", loginPage);
        Activity login = Robolectric.buildActivity(LoginActivity.class, loginPage).setup().get();
        tap(login.findViewById(R.id.login_etxt_moble_num));
        ((TextView) login.findViewById(R.id.login_etxt_moble_num)).setText("13800138000");
        tap(login.findViewById(R.id.login_txt_get_code));
        // The server keeps the texted code under "code:" followed by the phone number, so the test
        // reads the code from the store.
        String code = waitFor(() -> server.store().get("code:13800138000"));
        assertNotNull("the server texts a code", code);
        tap(login.findViewById(R.id.login_etxt_verify_code));
        ((TextView) login.findViewById(R.id.login_etxt_verify_code)).setText(code);
        tap(login.findViewById(R.id.login_etxt_in_system));

        // As a new user, this account goes on from sign-in to the profile page.
        Intent profilePage = started(login, LoginNextActivity.class, 50_000);
        assertNotNull("a new user fills in the profile", profilePage);
        assertTrue("signed in", AccountUtils.isLogin(RuntimeEnvironment.getApplication()));
        Activity profile = Robolectric.buildActivity(LoginNextActivity.class, profilePage).setup().get();
        // The profile layout is expected to hold a single gender row, so the separate gender
        // page's id must be absent.
        assertNull("one gender row: not the gender page's", profile.findViewById(R.id.login_sex_choose_boy));
        tap(profile.findViewById(R.id.nick_name));
        ((TextView) profile.findViewById(R.id.nick_name)).setText("新朋友");
        // Choosing male is expected to be stored as sex 1 on the account.
        tap(profile.findViewById(R.id.male));
        tap(profile.findViewById(R.id.ok));
        // The page finishes once the profile is saved, and only then are the stored fields read.
        assertTrue("the profile is saved", waitFor(profile::isFinishing, 50_000));
        assertEquals("on the new user's account", "新朋友", server.store().find("accounts", "phone", "13800138000").get("nick_name").getAsString());
        assertEquals(1, server.store().find("accounts", "phone", "13800138000").get("sex").getAsInt());
        // The call that was asked for before sign-in is started from the main screen afterwards.
        assertNotNull("the call goes on", started(main, CallActivity.class, 50_000));
        click(main.findViewById(R.id.bottom_tab), "我的");
        // The me tab's views may not exist right after the click, so the id is checked for null
        // before its text is read.
        assertTrue("the me tab shows the chosen name", waitFor(() -> main.findViewById(R.id.scroll_title) != null
                && "新朋友".contentEquals(((TextView) main.findViewById(R.id.scroll_title)).getText()), 30_000));
    }

    /**
     * A signed-out user opens a room from the chat page; a member's 私聊 asks to sign in, and after a
     * wrong code and then the right one the private chat with that member opens.
     */
    @Test
    @Config(qualifiers = "w360dp-h640dp-xxhdpi")
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aWrongCodeThenTheRightOneOpensThePrivateChat() throws InterruptedException {
        // The message's sender id, 20009, is the member whose card is opened and whose id the
        // private chat must carry.
        server.store().add("chat_messages:g1002", JsonParser.parseString("{\"msg_id\":\"g1002_m1\",\"content_type\":1,\"send_time\":"
                + System.currentTimeMillis() + ",\"content\":{\"body\":\"今天读哪本书\"},\"from\":{\"id\":\"20009\"},\"to\":{\"id\":\"g1002\"}}").getAsJsonObject());
        // This phone already has an account, so the right code is expected to open the chat as the
        // next started screen.
        server.store().add("accounts", JsonParser.parseString("{\"uid\":50077,\"phone\":\"13900139000\",\"nick_name\":\"老读者\"}").getAsJsonObject());
        FourFeedActivity main = ElvetorStart.mainScreen();
        tap(find(main.getWindow().getDecorView(), "聊天"));
        clickable(waitFor(() -> find(main.getWindow().getDecorView(), "读书会"))).performClick();
        ChatGroupActivity room = Robolectric.buildActivity(ChatGroupActivity.class, started(main, ChatGroupActivity.class, 20_000)).setup().get();
        View row = waitFor(() -> find(room.getWindow().getDecorView(), "今天读哪本书"));
        // Climbs from the message text up to the first ancestor that holds an avatar, which is the
        // message row.
        while (row.findViewById(R.id.avatar) == null) {
            row = (View) row.getParent();
        }
        tap(row.findViewById(R.id.avatar));
        // The member card is shown by a DialogFragment, so the dialogs of showing dialog fragments
        // are searched for the 私聊 button.
        View card = waitFor(() -> room.getSupportFragmentManager().getFragments().stream().filter(f -> f instanceof DialogFragment)
                .map(f -> ((DialogFragment) f).getDialog()).filter(d -> d != null && d.isShowing())
                .map(d -> find(d.getWindow().getDecorView(), "私聊")).filter(v -> v != null).findFirst().orElse(null));
        // Advances the paused main looper by 500 ms so that delayed work the card posted runs
        // before the tap.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
        tap(card);
        // The card's own dialog may also be showing, so only an AlertDialog is taken as the
        // sign-in prompt.
        Dialog ask = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(d -> d instanceof AlertDialog && d.isShowing()).findFirst().orElse(null));
        tap(((AlertDialog) ask).getButton(DialogInterface.BUTTON_POSITIVE));
        Activity login = Robolectric.buildActivity(LoginActivity.class, started(room, LoginActivity.class, 20_000)).setup().get();
        TextView phone = login.findViewById(R.id.login_etxt_moble_num);
        TextView code = login.findViewById(R.id.login_etxt_verify_code);
        tap(phone);
        phone.setText("13900139000");
        tap(login.findViewById(R.id.login_txt_get_code));
        String texted = waitFor(() -> server.store().get("code:13900139000"));
        tap(code);
        // Picks a code that is sure to differ from the texted one: if 111111 was texted, 222222 is
        // typed, and otherwise 111111.
        code.setText(texted.equals("111111") ? "222222" : "111111");
        tap(login.findViewById(R.id.login_etxt_in_system));
        // A rejected code shows this toast and leaves the login page open for another try.
        assertTrue("the wrong code is told", waitFor(() -> ShadowToast.showedToast("登录失败，请稍后重试"), 20_000));
        assertFalse("the login page stays for another try", login.isFinishing());
        tap(code);
        code.setText(texted);
        tap(login.findViewById(R.id.login_etxt_in_system));
        // Takes the next intent started from the room after login, since the login page itself was
        // opened from the room.
        Intent chat = ElvetorStart.nextStarted(room, 20_000);
        assertNotNull("the right code opens the private chat", chat);
        // The data extra is JSON text, and the member is matched by its t_uid given as a string.
        assertTrue("with the member", chat.getStringExtra("data").contains("\"t_uid\":\"20009\""));
    }
}
