/*
 * Runs the account center flow against an ElvetorServer started once for the class. User 10001 is
 * signed in, the main screen opens the me tab, and the edit button in that tab's fragment must
 * start AccountCenterActivity. The center, built from the recorded intent, first shows the stored
 * nickname. rename then drives the nickname row and its popup. The new name must appear in the
 * label, in a toast, in the server's accounts store and in AccountUtils. Back must finish the
 * center with the new nickname in its result intent.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.elvetor.ElvetorServer;

/**
 * The account center: the me tab's edit button opens it; a new nickname is saved on the server,
 * shown and kept, and its back hands it back.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AccountCenterActivityTest {
    /**
     * Static because the BeforeClass and AfterClass methods that start and stop it must be static;
     * every test in the class shares it.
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
    public void editOpensTheAccountCenterWhereANewNicknameIsSaved() throws Exception {
        ElvetorStart.signIn(server, "{\"uid\":10001,\"nick_name\":\"小雨\"}").addProperty("nick_name", "小雨");
        FourFeedActivity main = ElvetorStart.mainScreen();

        ElvetorStart.click(main.findViewById(R.id.bottom_tab), "我的");
        View[] edit = new View[1];
        // After the tab click, the fragment and its view may not exist yet, so both nulls are
        // tolerated while polling; the button is kept in a one-slot array because a lambda cannot
        // assign a local.
        assertTrue("the me tab shows its header", ElvetorStart.waitFor(() -> {
            Fragment user = main.getSupportFragmentManager().findFragmentByTag("tag_user");
            edit[0] = user == null || user.getView() == null ? null : user.getView().findViewById(R.id.edit);
            return edit[0] != null;
        }, 10_000));
        edit[0].performClick();
        Intent open = ElvetorStart.started(main, AccountCenterActivity.class, 10_000);
        assertNotNull("the edit button opens the account center", open);
        AccountCenterActivity center = Robolectric.buildActivity(AccountCenterActivity.class, open).setup().get();
        TextView nick = center.findViewById(R.id.account_center_tv_user_nick);
        assertEquals("小雨", nick.getText().toString());

        rename(center, "小雨点");
        assertTrue("a new nickname is shown once the server took it",
                ElvetorStart.waitFor(() -> "小雨点".contentEquals(nick.getText()), 20_000));
        assertTrue(ShadowToast.showedToast("修改成功"));
        // Reads the row with uid 10001 from the server's accounts table, so the save must have
        // reached the server and not only the view.
        assertEquals("小雨点", server.store().find("accounts", "uid", "10001").get("nick_name").getAsString());
        assertEquals("小雨点", AccountUtils.getNickName(center));

        ElvetorStart.tap(center.findViewById(R.id.layout_back));
        // Checked at once, without polling: the tap itself must finish the center.
        assertTrue("back closes the account center", center.isFinishing());
        assertEquals("and hands back the new nickname", "小雨点",
                shadowOf(center).getResultIntent().getStringExtra("nick_name"));
    }

    /** The nickname row, then its popup's field and its confirm button. */
    private static void rename(AccountCenterActivity center, String nick) {
        View row = center.findViewById(R.id.layout_edit_user_nick);
        long now = SystemClock.uptimeMillis();
        // The row gets a real touch sequence, down and then up 50 ms later at (1, 1), instead of
        // performClick, so touch listeners on it run as well as click handling.
        row.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, 1, 1, 0));
        row.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, 1, 1, 0));
        View[] popup = new View[1];
        // The popup is found by scanning every fragment for a resumed one whose view holds the
        // nickname field; that view is kept for the next steps.
        assertTrue("the row opens the nickname popup", ElvetorStart.waitFor(() -> {
            for (Fragment fragment : center.getSupportFragmentManager().getFragments()) {
                if (fragment.isResumed() && fragment.getView() != null
                        && fragment.getView().findViewById(R.id.pop_user_nick) != null) {
                    popup[0] = fragment.getView();
                    return true;
                }
            }
            return false;
        }, 10_000));
        ((EditText) popup[0].findViewById(R.id.pop_user_nick)).setText(nick);
        // This click sends the rename; the caller then waits for the label, toast and store to
        // change.
        popup[0].findViewById(R.id.btn_continue_update).performClick();
    }
}
