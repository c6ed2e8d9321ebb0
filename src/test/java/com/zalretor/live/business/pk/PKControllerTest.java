/*
 * Drives the PK button on LiveStreamPushActivity for anchor 10001 against the server's store.
 * pushingPage saves the login, starts the page with room 20001's record and builds the activity
 * from the intent Robolectric recorded. Mode choices are found in whichever DialogFragment is
 * showing, through dialogView. The random mode then goes on to an AlertDialog and the point mode
 * to a fragment tagged pk_match. Results are checked in the store: the pk_sessions row that the
 * invitation wrote and the users row of its invited uid. One test adds a pk_banned row and clears
 * it in finally, so the other tests keep the PK right.
 */
package com.zalretor.live.business.pk;

import static com.lorvidor.elvetor.ElvetorStart.find;
import static com.lorvidor.elvetor.ElvetorStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;
import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.commonlib.LoginRsp;
import com.zalretor.live.R;
import com.zalretor.live.business.pushstream.activity.LiveStreamPushActivity;
import com.zalretor.live.network.entity.RoomResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * Live PK: on the anchor's pushing page the PK button checks the anchor's right, offers the modes,
 * and the random mode matches a live anchor whom the anchor then invites; the point mode lists
 * the live anchors but the anchor herself.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PKControllerTest {
    /**
     * Shared by all tests; its store carries rows between them, hence the cleanup in finally
     * below.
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
    public void randomModeMatchesALiveAnchorAndInvitesIt() throws Exception {
        ActivityController<LiveStreamPushActivity> page = pushingPage();
        LiveStreamPushActivity push = page.get();
        push.findViewById(R.id.pk_view).performClick();
        // dialogView returns null until a DialogFragment has a dialog, so waitFor keeps polling
        // until that dialog holds the mode's text.
        View modes = waitFor(() -> find(dialogView(push), "随机匹配"));
        assertNotNull("the PK right holds: the modes show", modes);
        modes.performClick();

        // Only the latest AlertDialog counts, and only once it is showing with the mode's title,
        // so an earlier or closing dialog is not taken.
        AlertDialog match = waitFor(() -> {
            AlertDialog d = (AlertDialog) ShadowAlertDialog.getLatestAlertDialog();
            return d != null && d.isShowing() && "随机匹配".equals(String.valueOf(shadowOf(d).getTitle())) ? d : null;
        });
        assertNotNull("the server matched an anchor", match);
        // The message is read as the matched anchor's nickname and is compared with the invited
        // user's row below.
        String name = shadowOf(match).getMessage().toString();
        match.getButton(DialogInterface.BUTTON_POSITIVE).performClick();

        // The session id appears only after the positive button sends the invitation; it keys the
        // pk_sessions row looked up next.
        String session = waitFor(() -> PKController.getInstance().getSessionId());
        assertEquals("pk_1", session);
        JsonObject sent = server.store().find("pk_sessions", "session_id", session);
        // invited_uid is read as a string because users rows are found by a string uid.
        JsonObject invited = server.store().find("users", "uid", sent.get("invited_uid").getAsString());
        assertEquals("the invitation goes to the matched anchor", name, invited.get("nick_name").getAsString());
        // Tearing the activity down through its lifecycle keeps it from running into the next
        // test.
        page.pause().stop().destroy();
    }

    @Test
    public void anchorWithoutPkRightIsToldWhy() throws Exception {
        JsonObject banned = new JsonObject();
        banned.addProperty("uid", "10001");
        // The string uid matches the anchor that pushingPage signs in.
        server.store().add("pk_banned", banned);
        try {
            ActivityController<LiveStreamPushActivity> page = pushingPage();
            page.get().findViewById(R.id.pk_view).performClick();
            // waitFor needs a non-null result to stop, so a shown toast maps to Boolean.TRUE and
            // its absence to null.
            assertNotNull("没有权限", waitFor(() -> ShadowToast.showedToast("没有权限") ? Boolean.TRUE : null));
            page.pause().stop().destroy();
        } finally {
            // Cleared in finally, so the ban never leaks into other tests, even when an assertion
            // fails.
            server.store().all("pk_banned").clear();
        }
    }

    @Test
    public void pointModeListsTheLiveAnchorsButNotTheAnchorHerself() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10001,\"nick_name\":\"小雨\"}");
        ActivityController<LiveStreamPushActivity> page = pushingPage();
        LiveStreamPushActivity push = page.get();
        push.findViewById(R.id.pk_view).performClick();
        View point = waitFor(() -> find(dialogView(push), "定向邀请"));
        assertNotNull("the PK right holds: the modes show", point);
        point.performClick();

        // The list counts only once the fragment exists, has a view and shows a seeded anchor's
        // name, since the rows can load after the fragment appears.
        View list = waitFor(() -> {
            Fragment match = push.getSupportFragmentManager().findFragmentByTag("pk_match");
            return match == null || match.getView() == null || find(match.getView(), "阿杰") == null ? null : match.getView();
        });
        assertNotNull("the list offers the other live anchors", list);
        assertNull("but not the anchor herself", find(list, "小雨"));
        page.pause().stop().destroy();
    }

    /** Anchor 10001 signed in, the pushing page opened with the intent the go-live page sends. */
    private static ActivityController<LiveStreamPushActivity> pushingPage() {
        AccountUtils.saveLogin(RuntimeEnvironment.getApplication(),
                new Gson().fromJson("{\"uid\":10001,\"nick_name\":\"小雨\"}", LoginRsp.class));
        // The room's store JSON is converted into the RoomResponse that the start call takes.
        RoomResponse room = new Gson().fromJson(server.store().find("rooms", "room_id", "20001"), RoomResponse.class);
        LiveStreamPushActivity.start(RuntimeEnvironment.getApplication(), room, room.getShow_id(), "rtmp://127.0.0.1/live/push");
        Intent sent;
        // Each call takes the next recorded intent, skipping any started before the pushing
        // page's.
        do {
            sent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        } while (!LiveStreamPushActivity.class.getName().equals(sent.getComponent().getClassName()));
        ActivityController<LiveStreamPushActivity> page = Robolectric.buildActivity(LiveStreamPushActivity.class, sent).setup();
        // Idling the main looper runs the work posted during setup before any click.
        shadowOf(Looper.getMainLooper()).idle();
        return page;
    }

    private static View dialogView(LiveStreamPushActivity push) {
        // Returns the decor view of the first DialogFragment whose dialog exists, or null while
        // none does.
        for (Fragment f : push.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && ((DialogFragment) f).getDialog() != null) {
                return ((DialogFragment) f).getDialog().getWindow().getDecorView();
            }
        }
        return null;
    }
}
