/*
 * Seeds two halo replies, one live and one with status deleted. It opens my halos page from the
 * third tab's entry and checks that both rows render, the deleted one under its placeholder text.
 * It also confirms the page asked halo/replyList, then reaches the detail page two ways: through
 * the more button's sheet and its confirm, and through a plain tap on the row. Each started intent
 * is consumed when read, so the second read sees only the intent from the row tap.
 */
package com.baidu.haokan.newhaokan.view.personalcenter.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.halo.activity.HaloDetailActivity;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

import standin.haokan.HaokanServer;

/**
 * My halos (job H7): the my tab's halo entry opens the page, whose first tab lists the halos the
 * user commented in (a deleted halo under its placeholder title); a row opens the halo's detail.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class MyHaloActivityTest {

    @Test
    public void haloEntryListsTheHalosTakenPartIn() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("ucenter_menu", new JSONObject().put("id", "halo").put("main_title", "我的光圈")
                .put("scheme", "baidulazymelon://my/halo"));
        // The records differ by status: publish is expected to show its title, and deleted is
        // expected to show the placeholder text checked below.
        server.store().put("halo_reply", halo("x1", "Weekend trip", "publish", "Count me in"));
        server.store().put("halo_reply", halo("x2", "Gone one", "deleted", "Too late"));
        HomeActivity home = HaokanStart.home();
        ((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(2).select();
        View tab = home.getWindow().getDecorView();
        assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(tab, "我的光圈") != null, 20_000));
        HaokanStart.click(tab, "我的光圈");
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(MyHaloActivity.class.getName(), intent.getComponent().getClassName());

        MyHaloActivity page = Robolectric.buildActivity(MyHaloActivity.class, intent).setup().get();
        View root = page.getWindow().getDecorView();
        assertTrue("the halos show", HaokanStart.waitFor(() -> HaokanStart.find(root, "Weekend trip") != null, 20_000));
        // The deleted halo's row is found by the placeholder text, not by its own title.
        assertNotNull(HaokanStart.find(root, "该光圈已删除"));
        // asked returns the request the app made to that path; non-null means the page made that
        // request.
        assertNotNull(HaokanStart.asked("halo/replyList"));
        // A row's more button asks in a sheet; its confirm opens the halo.
        View row = HaokanStart.find(root, "Weekend trip");
        // Climbs from the title text to the nearest ancestor holding an img_more, which is this
        // halo's row.
        while (row.findViewById(R.id.img_more) == null) {
            row = (View) row.getParent();
        }
        row.findViewById(R.id.img_more).performClick();
        // The wait also requires tx_done in the latest dialog, so an earlier dialog, or one
        // without that button, does not satisfy it.
        assertTrue("the sheet asks", HaokanStart.waitFor(() -> ShadowDialog.getLatestDialog() != null
                && ShadowDialog.getLatestDialog().findViewById(R.id.tx_done) != null, 10_000));
        Dialog sheet = ShadowDialog.getLatestDialog();
        // The sheet's title must equal the halo_ask_delete resource, read from the page so that
        // any change to the string is followed.
        assertEquals(page.getString(R.string.halo_ask_delete), ((TextView) sheet.findViewById(R.id.tx_title)).getText().toString());
        sheet.findViewById(R.id.tx_done).performClick();
        // The confirm starts the detail page; reading that intent here removes it, so the next
        // read gets the row tap's intent.
        assertEquals(HaloDetailActivity.class.getName(), shadowOf(page).getNextStartedActivity().getComponent().getClassName());
        HaokanStart.click(root, "Weekend trip");
        Intent detail = shadowOf(page).getNextStartedActivity();
        assertEquals(HaloDetailActivity.class.getName(), detail.getComponent().getClassName());
    }

    /**
     * Builds a reply record whose id and halo_id are the same; status chooses a live or deleted
     * halo, and create_time_text is a fixed string.
     */
    private static JSONObject halo(String id, String title, String status, String comment) throws Exception {
        return new JSONObject().put("id", id)
                .put("halo_info", new JSONObject().put("halo_id", id).put("title", title).put("status", status))
                .put("comment", new JSONObject().put("content", comment).put("create_time_text", "1小时前"));
    }
}
