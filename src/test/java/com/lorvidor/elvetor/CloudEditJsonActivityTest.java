/*
 * Reuses CloudAddActivityTest.cloudPage with this class's own server, so the page lists the seeded
 * settings, including the array value of square_items_order. The test finds the first laid-out row
 * whose 编辑 button is visible, taps it, and checks that the editor's intent carries that value
 * unchanged under "jsonStr". It then builds the editor and checks that its 确定 runs getJSON() in
 * the web view, read from Robolectric's record of the last evaluated script.
 */
package com.lorvidor.elvetor;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.webkit.WebView;

import androidx.recyclerview.widget.RecyclerView;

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
 * The cloud control page's list value (设置 → 云控 in the localtest channel's build): its 编辑 opens
 * the JSON editor with the value, whose 确定 asks the editor for the edited JSON.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = MainApplication.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class CloudEditJsonActivityTest {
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
    public void aListValuesEditOpensTheEditorWhoseConfirmAsksForTheJson() throws Exception {
        CloudControlActivity page = CloudAddActivityTest.cloudPage(server);
        RecyclerView params = page.findViewById(R.id.rv_cloud_control);
        View edit = null;
        // Only rows the RecyclerView has laid out as children are scanned, and the loop ends at
        // the first visible 编辑.
        for (int i = 0; i < params.getChildCount() && edit == null; i++) {
            View button = params.getChildAt(i).findViewById(R.id.btn_json_edit);
            edit = button.getVisibility() == View.VISIBLE ? button : null;
        }
        assertNotNull("the list value has its 编辑", edit);
        ElvetorStart.tap(edit);
        Intent editor = ElvetorStart.started(page, CloudEditJsonActivity.class, 10_000);
        assertNotNull("编辑 opens the JSON editor", editor);
        // The same string that cloudPage stored for square_items_order.
        assertEquals("[\"video\",\"chat\"]", editor.getStringExtra("jsonStr"));

        CloudEditJsonActivity json = Robolectric.buildActivity(CloudEditJsonActivity.class, editor).setup().get();
        ElvetorStart.tap(json.findViewById(R.id.btn_confirm_edit));
        // Only the script call is checked; the editor's answer is not read back here.
        assertEquals("确定 asks the editor for its JSON", "getJSON()",
                shadowOf((WebView) json.findViewById(R.id.wv_json_editor)).getLastEvaluatedJavascript());
    }
}
