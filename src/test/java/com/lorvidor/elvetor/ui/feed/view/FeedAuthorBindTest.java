/*
 * Drives the follow button of the resumed feed video as a signed-in account that has no phone,
 * against a local ElvetorServer started once for the class. The click must first start
 * PhoneNumberBindActivity. The test builds that activity from the captured intent, types the phone
 * and asks for a code, then reads the code from the server's store under "code:" plus the phone.
 * Submitting the code should bind the phone, close the bind page and let the server record a
 * follow of the video's author.
 */
package com.lorvidor.elvetor.ui.feed.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import com.google.gson.JsonObject;
import com.lorvidor.elvetor.ElvetorStart;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.ui.feed.FeedDataStore;
import com.lorvidor.elvetor.ui.feed.VideoInfoFragment;
import com.lorvidor.elvetor.ui.main.FourFeedActivity;
import com.zalretor.login.PhoneNumberBindActivity;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.elvetor.ElvetorServer;

/**
 * A signed-in user without a phone taps a feed video's follow button: the phone-bind page opens,
 * and once the texted code binds the phone, the follow goes through.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class FeedAuthorBindTest {
    /**
     * Used both for the number typed into the bind page and for the store key under which the
     * server keeps the texted code, so the two must stay the same value.
     */
    private static final String PHONE = "13800000001";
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
    public void followAsksForAPhoneThenFollows() throws Exception {
        // The sign-in JSON carries no phone field, which is what makes the follow ask for a bind
        // first. The returned object is read again at the end, where it is expected to hold the
        // bound phone.
        JsonObject account = ElvetorStart.signIn(server, "{\"uid\":20002,\"nick_name\":\"小雨\"}");
        FourFeedActivity main = ElvetorStart.mainScreen();
        VideoInfoFragment info = ElvetorStart.waitFor(() -> shown(main.getSupportFragmentManager()));
        assertNotNull("a feed video shows its buttons", info);
        // Read before the click, so the follow record is matched against the author of the video
        // that was on screen when the button was pressed.
        long author = FeedDataStore.getInstance().getCurrentVideo().getAuthorId();

        info.getView().findViewById(R.id.author_follow_view).performClick();
        Intent open = ElvetorStart.started(main, PhoneNumberBindActivity.class, 10_000);
        assertNotNull("follow asks for a phone first", open);
        // Robolectric records a started activity's intent instead of launching it, so the bind
        // page is built from that intent and run through setup here.
        PhoneNumberBindActivity bind = Robolectric.buildActivity(PhoneNumberBindActivity.class, open).setup().get();
        ((EditText) bind.findViewById(R.id.login_etxt_moble_num)).setText(PHONE);
        bind.findViewById(R.id.login_txt_get_code).performClick();
        // The code is not typed from a known value: the test waits up to 20 seconds for the server
        // to store it, then copies that stored value into the code field.
        assertTrue("the server texts a code", ElvetorStart.waitFor(() -> server.store().get("code:" + PHONE) != null, 20_000));
        ((EditText) bind.findViewById(R.id.login_etxt_verify_code)).setText(server.store().get("code:" + PHONE));
        bind.findViewById(R.id.login_etxt_in_system).performClick();

        // The store's uid and follow_uid are read with getAsString, so the long author id is
        // turned into a string before the two are compared.
        assertTrue("once bound, the follow of the video's author goes through", ElvetorStart.waitFor(() ->
                server.store().all("follows").stream().anyMatch(f -> "20002".equals(f.get("uid").getAsString())
                        && String.valueOf(author).equals(f.get("follow_uid").getAsString())), 20_000));
        assertEquals(PHONE, AccountUtils.getPhone(main));
        assertEquals("the server keeps the phone on the account", PHONE, account.get("phone").getAsString());
        assertTrue("the bind page closes", bind.isFinishing());
    }

    /**
     * Depth-first search through each fragment and its child fragment manager, returning the first
     * VideoInfoFragment that has a view and is resumed. A page of the feed that is paused or has
     * no view is skipped, so the test acts on the visible video. Returns null when no fragment
     * matches.
     */
    private static VideoInfoFragment shown(FragmentManager manager) {
        for (Fragment fragment : manager.getFragments()) {
            if (fragment instanceof VideoInfoFragment && fragment.getView() != null && fragment.isResumed()) {
                return (VideoInfoFragment) fragment;
            }
            VideoInfoFragment inner = shown(fragment.getChildFragmentManager());
            if (inner != null) {
                return inner;
            }
        }
        return null;
    }
}
