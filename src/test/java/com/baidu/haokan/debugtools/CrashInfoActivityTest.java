package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.crashhandler.CrashHandler;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.baidu.rm.utils.StorageUtils2;
import com.lorvidor.elvetor.R;

import java.io.File;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The crash log page (job H10), as the user opens it from the settings' debug tools: the program's
 * crashes (uncaught exceptions, which its crash handler logs) show, newest first, each row within
 * the screen, and the clear button empties the list and the log file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class CrashInfoActivityTest {

    @Test
    public void theLoggedCrashesShowNewestFirstAndClearEmptiesThem() throws InterruptedException {
        SettingActivity settings = HaokanStart.settings(HaokanStart.home());
        File log = new File(StorageUtils2.getCachePath(), CrashInfoActivity.ERROR_LOG_FILE);
        try {
            assertTrue("the crash handler is in place", HaokanStart.waitFor(
                    () -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler, 20_000));
            crash("first failure");
            crash("second failure");
            HaokanStart.tap(scrolledTo(settings.findViewById(R.id.rl_debug_tools)));
            DebugActivity debug = HaokanStart.open(settings, DebugActivity.class);
            HaokanStart.tap(scrolledTo(debug.findViewById(R.id.rl_crash_log)));
            CrashInfoActivity page = HaokanStart.open(debug, CrashInfoActivity.class);
            RecyclerView list = page.findViewById(R.id.rv_crash_list);
            assertTrue(HaokanStart.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() == 2, 20_000));
            assertTrue("both rows show", HaokanStart.onScreen(list.getChildAt(1)));
            assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_crash_detail)).getText().toString()
                    .startsWith("java.lang.IllegalStateException: second failure"));
            assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.tv_crash_time)).getText().toString().isEmpty());

            HaokanStart.tap(page.findViewById(R.id.tv_clear_crash));
            assertTrue(HaokanStart.waitFor(() -> list.getAdapter().getItemCount() == 0, 20_000));
            assertFalse(log.exists());
        } finally {
            log.delete();
        }
    }

    /** The row of a page's scrolling list, scrolled to its top as the user does. */
    private static View scrolledTo(View row) {
        ((ScrollView) row.getParent().getParent()).scrollTo(0, row.getTop());
        return row;
    }

    /** A thread of the program's process that ends in an uncaught exception. */
    private static void crash(String what) throws InterruptedException {
        Thread thread = new Thread(() -> {
            throw new IllegalStateException(what);
        });
        thread.start();
        thread.join();
    }
}
