/*
 * Puts one row straight into the frame watcher's Trace table and opens the trace list. It waits
 * until the row's cost time is shown, taps the row's short trace text, and checks that the detail
 * page is started with the whole WatchTrace as a serializable extra. The keys in the ContentValues
 * must match the table's column names, or the row is not listed and the wait times out.
 * TraceDao.clearAll in finally removes the inserted row so other tests start from an empty table.
 */
package com.baidu.haokan.debugtools.fpswatcher.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ContentValues;
import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.debugtools.fpswatcher.store.db.TraceDao;
import com.baidu.haokan.debugtools.fpswatcher.store.db.WatchTrace;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The trace list of the frame watcher (job H10), as the watcher's overlay opens it: the traces
 * kept in its database show as rows, and a row's tap opens that trace's detail page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TraceActivityTest {

    @Test
    public void aKeptTraceIsListedAndOpensItsDetail() {
        HaokanStart.home();
        ContentValues row = new ContentValues();
        row.put("lossTime", "3 frames");
        row.put("costTime", 1200L);
        row.put("count", 4);
        row.put("trace", "at com.lorvidor.elvetor.Foo.run");
        row.put("introTrace", "Foo.run");
        TraceDao.getDatabase().insert("Trace", null, row);
        try {
            TraceActivity page = Robolectric.buildActivity(TraceActivity.class,
                    new Intent(Application.get(), TraceActivity.class)).setup().get();
            View root = page.getWindow().getDecorView();
            // "耗时: 1200" is the costTime 1200 inserted above as the list shows it; polling covers
            // the list loading after setup.
            assertTrue(HaokanStart.waitFor(() -> HaokanStart.find(root, "耗时: 1200") != null, 20_000));
            // The tap goes to the introTrace text "Foo.run", the short form of the full trace.
            HaokanStart.click(root, "Foo.run");
            Intent detail = shadowOf(page).getNextStartedActivity();
            assertEquals(TraceDetailActivity.class.getName(), detail.getComponent().getClassName());
            // The full trace string comes back from the extra, so the list passes the whole row,
            // not only its short text.
            assertEquals("at com.lorvidor.elvetor.Foo.run", ((WatchTrace) detail.getSerializableExtra("trace")).getTrace());
        } finally {
            TraceDao.clearAll();
        }
    }
}
