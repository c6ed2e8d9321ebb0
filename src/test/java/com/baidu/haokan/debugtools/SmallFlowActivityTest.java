/*
 * Walks the small-flow page through three steps against the sid list kept under SP_SID_DEBUG.
 * First, a two-digit sid must be refused with a toast and leave the list empty. Next, a four-digit
 * sid with the first shortcut key must be stored as "4121_1" and shown as one row. Last, that
 * row's delete must empty both the preference and the adapter. The preference is emptied before
 * the page is built so the page starts with no sids, and the old value is put back in finally.
 */
package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.rm.utils.PreferenceUtils2;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

/**
 * The small-flow page (job H10), as the debug screen opens it: a sid typed with the shortcut keys
 * is added to the kept list and shows; a malformed one is refused; a row's delete drops it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SmallFlowActivityTest {

    @Test
    public void aTypedSidIsKeptAndShownAndItsDeleteDropsIt() {
        HaokanStart.home();
        String before = PreferenceUtils2.getString(SmallFlowActivity.SP_SID_DEBUG);
        try {
            PreferenceUtils2.putString(SmallFlowActivity.SP_SID_DEBUG, "");
            SmallFlowActivity page = Robolectric.buildActivity(SmallFlowActivity.class,
                    new Intent(Application.get(), SmallFlowActivity.class)).setup().get();
            EditText input = page.findViewById(R.id.input_tv);
            RecyclerView list = page.findViewById(R.id.recycler_view);

            // "12" does not fit the expected format; the stored value must stay "", so nothing is
            // added on a refused input.
            input.setText("12");
            page.findViewById(R.id.add_btn).performClick();
            assertTrue(HaokanStart.waitFor(() -> ShadowToast.showedCustomToast("请按照格式输入正确的小流量号", R.id.toast_text), 10_000));
            assertEquals("", PreferenceUtils2.getString(SmallFlowActivity.SP_SID_DEBUG));

            input.setText("4121");
            // With this shortcut pressed, the value expected below is the typed "4121" followed by
            // "_1".
            page.findViewById(R.id.shortcut_one).performClick();
            page.findViewById(R.id.add_btn).performClick();
            assertEquals("4121_1", PreferenceUtils2.getString(SmallFlowActivity.SP_SID_DEBUG));
            assertEquals("命中的流量号为：", ((TextView) page.findViewById(R.id.sids_title)).getText().toString());
            // The row appears only after the list lays out, so the child count is polled rather
            // than read at once.
            assertTrue(HaokanStart.waitFor(() -> list.getChildCount() == 1, 10_000));
            assertEquals("4121_1", ((TextView) list.getChildAt(0).findViewById(R.id.sid_tv)).getText().toString());

            list.getChildAt(0).findViewById(R.id.delete_btn).performClick();
            // The preference must be empty right after the click, while the adapter's count is
            // polled.
            assertEquals("", PreferenceUtils2.getString(SmallFlowActivity.SP_SID_DEBUG));
            assertTrue(HaokanStart.waitFor(() -> list.getAdapter().getItemCount() == 0, 10_000));
        } finally {
            PreferenceUtils2.putString(SmallFlowActivity.SP_SID_DEBUG, before);
        }
    }
}
