/*
 * Robolectric tests of the discover page's address-book tab for a signed-in user. A small content
 * provider registered under the contacts authority serves as the phone's address book. The test
 * server's store holds authors with phone numbers and contact names keyed by number, and the
 * contacts permission is granted on the application's shadow before the tab opens.
 * signInAndFindAuthors signs in through the login pop-up, walks from home through the follow list
 * to the discover page, and returns the built discover activity. One test follows a matched
 * friend; the other cuts the network before the tab's first load, checks the retry view, restores
 * the network and retries. Each test's finally block signs out and deletes what it seeded.
 */
package com.baidu.haokan.newhaokan.view.subscribe.fragment;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.MatrixCursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.provider.ContactsContract;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.entity.UserEntity;
import com.baidu.haokan.external.login.LoginPopActivity;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeDiscoverActivity;
import com.baidu.haokan.newhaokan.view.subscribe.activity.SubscribeMyListActivity;
import com.baidu.haokan.widget.SubscribeButton;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * Friends from the address book (job H5): with the contacts permission, the discover page's
 * address-book tab lists the contacts who are authors here (and the others to invite); a friend's
 * button follows the friend on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeAddressBookFragmentTest {

    /** The phone's address book: two numbers. */
    public static class Contacts extends ContentProvider {
        /**
         * Ignores the uri, projection, selection and sort, and on every call returns a new cursor
         * with a single Phone.NUMBER column holding the two numbers.
         */
        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] args, String sort) {
            MatrixCursor cursor = new MatrixCursor(new String[]{ContactsContract.CommonDataKinds.Phone.NUMBER});
            cursor.addRow(new Object[]{"13800000031"});
            cursor.addRow(new Object[]{"13800000032"});
            return cursor;
        }

        /**
         * Returning true marks the provider as loaded.
         */
        @Override
        public boolean onCreate() {
            return true;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        /**
         * Writes change nothing: insert returns null, and delete and update report no rows
         * changed.
         */
        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] args) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] args) {
            return 0;
        }
    }

    @Test
    public void theAddressBookTabListsFriendsAndFollows() throws Exception {
        HaokanServer server = HaokanServer.get();
        // Only 13800000031 matches an author's phone, so Aunt Li is the friend and 13800000032
        // stays a contact to invite.
        server.store().put("authors", new JSONObject().put("id", "a31").put("name", "Aunt Li").put("phone", "13800000031"));
        // Contact records are keyed by phone number; this name is what the friend's row must show
        // as the address-book name.
        server.store().put("contacts", new JSONObject().put("id", "13800000031").put("name", "Auntie"));
        server.store().put("contacts", new JSONObject().put("id", "13800000032").put("name", "Uncle Wu"));
        // Registered under the contacts authority, so the app's contact queries are answered by
        // the cursor above.
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        try {
            SubscribeDiscoverActivity discover = signInAndFindAuthors();
            View root = discover.getWindow().getDecorView();
            discover.findViewById(R.id.subscribe_discover_tab_address_book).performClick();

            assertTrue("the friend", waitFor(() -> find(root, "Aunt Li") != null, 20_000));
            assertTrue("the contact to invite", find(root, "Uncle Wu") != null);
            // The name view's direct parent is taken as the row; the address-book name and the
            // follow button are both searched inside it.
            View row = (View) find(root, "Aunt Li").getParent();
            assertTrue("the name in the address book", find(row, "Auntie") != null);
            SubscribeButton follow = (SubscribeButton) shown(row, R.id.address_book_subscribe_button);
            follow.performClick();
            // Both the server record and the button's checked state must hold, so the wait also
            // covers the button reflecting the follow.
            assertTrue("followed", waitFor(() -> server.store().get("follows", "a31") != null && follow.isChecked(), 20_000));
        } finally {
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
            // Cleanup runs even on failure, so the authors, contacts and follow this test added do
            // not carry over to other tests.
            server.store().remove("follows", "a31");
            server.store().remove("authors", "a31");
            server.store().remove("contacts", "13800000031");
            server.store().remove("contacts", "13800000032");
        }
    }

    /**
     * The phone has no network when the address-book tab first asks for the friends: the tab stops
     * loading and offers its retry, which lists them once the network is back.
     */
    @Test
    public void theAddressBookTabOffersARetryWhenItsFirstLoadFails() throws Exception {
        HaokanServer server = HaokanServer.get();
        // Only the matched contact is seeded, because this test checks only that the friend
        // appears after the retry.
        server.store().put("authors", new JSONObject().put("id", "a31").put("name", "Aunt Li").put("phone", "13800000031"));
        server.store().put("contacts", new JSONObject().put("id", "13800000031").put("name", "Auntie"));
        Robolectric.setupContentProvider(Contacts.class, ContactsContract.AUTHORITY);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_CONTACTS);
        try {
            SubscribeDiscoverActivity discover = signInAndFindAuthors();
            View root = discover.getWindow().getDecorView();
            ConnectivityManager connectivity = (ConnectivityManager) discover.getSystemService(Context.CONNECTIVITY_SERVICE);
            // The current network info is kept so it can be restored after the failed load.
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            // Removing the active network before the tab's first click makes the tab's first load
            // run with no network.
            shadowOf(connectivity).setActiveNetworkInfo(null);
            discover.findViewById(R.id.subscribe_discover_tab_address_book).performClick();

            assertTrue("the retry shows", waitFor(() -> shown(root, R.id.address_book_error_text) != null, 20_000));
            // Once the error view shows, the loading logo must be gone as well.
            assertTrue("no more loading", shown(root, R.id.address_book_hao_logo) == null);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            // The reload button is looked up inside the error view, so the click hits the tab's
            // own retry.
            shown(shown(root, R.id.address_book_error_text), R.id.errorview_clickreload).performClick();
            assertTrue("the friend", waitFor(() -> find(root, "Aunt Li") != null, 20_000));
        } finally {
            if (UserEntity.get().isLogin()) {
                UserEntity.get().logout();
            }
            server.store().remove("authors", "a31");
            server.store().remove("contacts", "13800000031");
        }
    }

    /** Signs in from the my tab, opens the followed authors and their "find authors" page. */
    private static SubscribeDiscoverActivity signInAndFindAuthors() {
        // Index 2 is the my tab; its login entrance is the way in for a user who is not signed in.
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(waitFor(() -> find(tab, "登录 / 注册") != null, 20_000));
        HaokanStart.click(tab, "登录 / 注册");
        LoginPopActivity pop = Robolectric.buildActivity(LoginPopActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        // The pop-up is built from the captured intent and its first login button is clicked
        // directly on that built activity.
        shown(pop.getWindow().getDecorView(), R.id.login_main_btn_0_ll).performClick();
        // Both conditions are awaited: the user entity being signed in, and the tab redrawn with
        // its follow count.
        assertTrue("signed in", waitFor(() -> UserEntity.get().isLogin() && shown(tab, R.id.tv_follow) != null, 30_000));
        // Drains every intent queued during sign-in, so the next getNextStartedActivity call
        // returns the follow count's intent.
        while (shadowOf(home).getNextStartedActivity() != null) {
            // the pages the sign-in opened
        }
        pop.finish(); // the sign-in page closes, so a later sign-in can open one
        shown(tab, R.id.tv_follow).performClick();
        SubscribeMyListActivity list = Robolectric.buildActivity(SubscribeMyListActivity.class,
                shadowOf(home).getNextStartedActivity()).setup().get();
        list.findViewById(R.id.subscribe2_list_find_author).performClick();
        Intent find = shadowOf(list).getNextStartedActivity();
        assertEquals(SubscribeDiscoverActivity.class.getName(), find.getComponent().getClassName());
        return Robolectric.buildActivity(SubscribeDiscoverActivity.class, find).setup().get();
    }
}
