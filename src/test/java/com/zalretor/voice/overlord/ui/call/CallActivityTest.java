/*
 * Two Robolectric tests of the hotline call. The first seeds a callee in the server's
 * hotline_users store and a saved login, goes from the home tab's 热线 list to CallActivity, mutes
 * and hangs up, then rates the call. Along the way it checks that the server's hotline_lines
 * record moves from status 1 to 2 and that a hotline_feedback record arrives with level 10.
 * Robolectric only records activity starts, so each next screen is built here from the Intent the
 * previous one started. The second test uses NotificationServiceImpl alone, with no server or
 * screen.
 */
package com.zalretor.voice.overlord.ui.call;

import static com.lorvidor.elvetor.ElvetorStart.click;
import static com.lorvidor.elvetor.ElvetorStart.clickable;
import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.started;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.voice.overlord.service.CallNotificationService;
import com.zalretor.voice.overlord.service.NotificationServiceImpl;
import com.zalretor.voice.overlord.ui.EvaluateActivity;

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
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * Voice hotline: a signed-in user calls a recent callee from the hotline tab, the call connects,
 * the caller mutes it by 静音 (whose picture turns to muted), hangs up, and rates the call on the page that follows.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class CallActivityTest {
    /**
     * Started before and stopped after all tests in the class; only the first test uses it.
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
    public void callerCallsHangsUpAndRatesTheCall() throws InterruptedException {
        JsonObject callee = new JsonObject();
        callee.addProperty("uid", "10003");
        callee.addProperty("nick_name", "晴天");
        callee.addProperty("portrait", "");
        // Seeds the one callee the hotline lists; the line is later looked up by channel_name
        // channel_10003, matching this uid.
        server.store().add("hotline_users", callee);
        // A login saved directly means the tap on the callee dials at once instead of asking to
        // sign in first.
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"uid\":10009,\"nick_name\":\"小白\"}", LoginRsp.class));
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions("android.permission.RECORD_AUDIO");
        FourFeedActivity main = ElvetorStart.mainScreen();
        click(main.findViewById(R.id.bottom_tab), "首页");
        shadowOf(Looper.getMainLooper()).idle();
        // The home fragment's view is taken once and reused for both the tab click and the search.
        View home = main.getSupportFragmentManager().findFragmentByTag("tag_home").getView();
        click(home, "热线");
        View recent = waitFor(() -> find(home, "晴天"));
        assertNotNull("the hotline lists the recent callees", recent);
        clickable(recent).performClick();

        Intent dial = started(main, CallActivity.class, 50_000);
        assertNotNull("a tap dials the callee", dial);
        CallActivity call = Robolectric.buildActivity(CallActivity.class, dial).setup().get();
        // The test keeps this one record and reads its status again after hanging up, so it relies
        // on the store updating it in place.
        JsonObject line = waitFor(() -> server.store().find("hotline_lines", "channel_name", "channel_10003"));
        assertNotNull("the line reached the server", line);
        assertEquals("the callee picks up", 1, line.get("status").getAsInt());
        assertTrue("the call connects", waitFor(() -> ShadowToast.showedToast("已接通，请用听筒接听"), 50_000));
        // Any service the call activity started counts if its component's class name is
        // CallNotificationService's.
        assertTrue("the ongoing-call notice starts", shadowOf(call).getAllStartedServices().stream()
                .anyMatch(i -> CallNotificationService.class.getName().equals(i.getComponent().getClassName())));

        // 静音 shows its picture; a tap through the window mutes the call and turns the picture to muted.
        android.widget.TextView mute = call.findViewById(R.id.incall_mute);
        // Index 1 of getCompoundDrawables is the top drawable (left, top, right, bottom); it is
        // kept to compare with the picture after the tap.
        android.graphics.drawable.Drawable unmuted = mute.getCompoundDrawables()[1];
        assertNotNull("静音 shows a picture", unmuted);
        ElvetorStart.tap(mute);
        assertEquals("取消静音", mute.getText().toString());
        // Pictures are compared by constant state, which drawables loaded from one resource share,
        // so a different state means a different picture.
        assertTrue("muted, the picture changes", mute.getCompoundDrawables()[1] != null
                && mute.getCompoundDrawables()[1].getConstantState() != unmuted.getConstantState());

        ElvetorStart.tap(call.findViewById(R.id.incall_cancel));
        // The wait scans every showing dialog's window for a 确定 view and takes the first one
        // found.
        View confirm = waitFor(() -> ShadowDialog.getShownDialogs().stream().filter(Dialog::isShowing)
                .map(d -> find(d.getWindow().getDecorView(), "确定")).filter(v -> v != null).findFirst().orElse(null));
        assertNotNull("hanging up a connected call asks first", confirm);
        clickable(confirm).performClick();
        // Confirming ends the call and starts EvaluateActivity; by then the server's line has
        // status 2.
        Intent rate = started(call, EvaluateActivity.class, 50_000);
        assertNotNull("the ended call opens its rating", rate);
        assertEquals("hung up", 2, line.get("status").getAsInt());

        EvaluateActivity evaluate = Robolectric.buildActivity(EvaluateActivity.class, rate).setup().get();
        // The rating panel's smile view must be on screen before its choices are tapped.
        assertTrue("the rating slides in", ElvetorStart.waitFor(() -> ElvetorStart.onScreen(evaluate.findViewById(R.id.smile)), 5_000));
        ElvetorStart.tap(ElvetorStart.find(evaluate.findViewById(R.id.content), "满意"));
        ElvetorStart.tap(ElvetorStart.find(evaluate.findViewById(R.id.content), "提交"));
        // The feedback is matched to this call by the line's line_id; choosing 满意 must store level
        // 10.
        JsonObject rated = waitFor(() -> server.store().find("hotline_feedback", "line_id", line.get("line_id").getAsString()));
        assertNotNull("the rating reaches the server", rated);
        assertEquals(10, rated.get("level").getAsInt());
    }

    /** The ongoing-call notice, taken away when a call ends, comes back for the next call. */
    @Test
    public void theCallNoticeShowsAgainAfterItWasCancelled() {
        Context app = RuntimeEnvironment.getApplication();
        NotificationServiceImpl notices = new NotificationServiceImpl();
        // The service is set up with the application before its first show.
        notices.init(app);
        Intent open = new Intent(app, CallActivity.class);
        notices.showNotificationWithIntent("语音畅聊", "正在通话", R.drawable.incall_default_avatar, open);
        // Showing, cancelling and showing again must leave exactly one notification posted, so a
        // cancel must not block later shows.
        notices.cancelNotification();
        notices.showNotificationWithIntent("语音畅聊", "正在通话", R.drawable.incall_default_avatar, open);
        assertEquals("the notice shows again", 1,
                shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
