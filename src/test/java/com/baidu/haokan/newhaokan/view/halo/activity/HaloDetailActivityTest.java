/*
 * One Robolectric test puts a halo detail record in the server's store, starts the home, then
 * hands a halo link to SchemeActivity and checks that it starts HaloDetailActivity. It builds that
 * page from the captured intent, waits for the record's title, text and author, and checks that
 * halo/detail was requested. A long press on the title must bring a dialog with the copy entry,
 * and clicking that entry must put the title on the clipboard.
 */
package com.baidu.haokan.newhaokan.view.halo.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Intent;
import android.net.Uri;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.haokan.HaokanServer;

/**
 * A halo's page (job H7): a halo's link opens its detail, whose header shows the halo from the
 * server (title, text, author) above its comments; a long press on the title offers to copy it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HaloDetailActivityTest {

    @Test
    public void haloLinkShowsTheHalo() throws Exception {
        HaokanServer server = HaokanServer.get();
        // The record's id and its halo_id, h1, match the halo_id in the link below.
        server.store().put("halo_detail", new JSONObject().put("id", "h1")
                .put("halo_info", new JSONObject().put("halo_id", "h1").put("halo_type", 1).put("title", "Picnic plans")
                        .put("content", "Who brings the cake?").put("status", "publish"))
                .put("author_info", new JSONObject().put("displayname", "Ann").put("third_id", "u1")
                        .put("medal_info", new JSONObject())));
        HaokanStart.home();
        Uri link = Uri.parse("baidulazymelon://halo/details?halo_id=h1&entry=message");
        // setClass targets SchemeActivity directly, so Robolectric builds it with the link as its
        // data, without resolving the scheme.
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, link).setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class)).setup().get();
        // The scheme page's recorded start must be for the halo's page.
        Intent intent = shadowOf(scheme).getNextStartedActivity();
        assertEquals(HaloDetailActivity.class.getName(), intent.getComponent().getClassName());

        HaloDetailActivity page = Robolectric.buildActivity(HaloDetailActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        // Only the title is waited for; once it shows, the text and the author from the same
        // record are expected at once.
        assertTrue("the halo shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Picnic plans") != null, 20_000));
        assertNotNull(HaokanStart.find(root, "Who brings the cake?"));
        assertNotNull(HaokanStart.find(root, "Ann"));
        assertNotNull(HaokanStart.asked("halo/detail"));

        HaokanStart.find(root, "Picnic plans").performLongClick();
        // The menu entry's text is read from the app's own string resource, so the lookup matches
        // whatever that resource holds.
        String copy = page.getString(R.string.copy);
        // getLatestDialog is null until a dialog has been shown, so it is checked before its
        // window is read.
        assertTrue("the menu sheet", HaokanStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && HaokanStart.find(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copy) != null, 10_000));
        HaokanStart.click(ShadowDialog.getLatestDialog().getWindow().getDecorView(), copy);
        ClipboardManager clipboard = page.getSystemService(ClipboardManager.class);
        // The first clip item must hold exactly the title text.
        assertEquals("Picnic plans", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }
}
