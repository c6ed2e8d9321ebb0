package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.rm.utils.StorageUtils2;
import com.lorvidor.elvetor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The crash log page (job H10), as the debug screen opens it: the crashes of the log file show,
 * newest first (a malformed entry is left out), and the clear button empties the list and the file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrashInfoActivityTest {

    @Test
    public void theLoggedCrashesShowNewestFirstAndClearEmptiesThem() {
        HaokanStart.home();
        File log = new File(StorageUtils2.getCachePath(), CrashInfoActivity.ERROR_LOG_FILE);
        try {
            StorageUtils2.saveString2CachePath("{\"time\":\"10:00\",\"detail\":\"NPE\"}_$_{broken}_$_"
                    + "{\"time\":\"11:00\",\"detail\":\"OOM\"}", CrashInfoActivity.ERROR_LOG_FILE);
            CrashInfoActivity page = Robolectric.buildActivity(CrashInfoActivity.class,
                    new Intent(Application.get(), CrashInfoActivity.class)).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_crash_list);
            assertTrue(HaokanStart.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0, 20_000));
            assertEquals("11:00", ((TextView) list.getChildAt(0).findViewById(R.id.tv_crash_time)).getText().toString());
            assertEquals("OOM", ((TextView) list.getChildAt(0).findViewById(R.id.tv_crash_detail)).getText().toString());

            page.findViewById(R.id.tv_clear_crash).performClick();
            assertTrue(HaokanStart.waitFor(() -> list.getAdapter().getItemCount() == 0, 20_000));
            assertFalse(log.exists());
        } finally {
            log.delete();
        }
    }
}
