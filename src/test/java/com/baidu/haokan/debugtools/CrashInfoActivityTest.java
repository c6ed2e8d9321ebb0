package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.crashhandler.CrashHandler;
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
 * The crash log page (job H10), as the debug screen opens it: the program's crashes (uncaught
 * exceptions, which its crash handler logs) show, newest first, and the clear button empties the
 * list and the log file.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class CrashInfoActivityTest {

    @Test
    public void theLoggedCrashesShowNewestFirstAndClearEmptiesThem() throws InterruptedException {
        HaokanStart.home();
        File log = new File(StorageUtils2.getCachePath(), CrashInfoActivity.ERROR_LOG_FILE);
        try {
            assertTrue("the crash handler is in place", HaokanStart.waitFor(
                    () -> Thread.getDefaultUncaughtExceptionHandler() instanceof CrashHandler, 20_000));
            crash("first failure");
            crash("second failure");
            CrashInfoActivity page = Robolectric.buildActivity(CrashInfoActivity.class,
                    new Intent(Application.get(), CrashInfoActivity.class)).setup().get();
            RecyclerView list = page.findViewById(R.id.rv_crash_list);
            assertTrue(HaokanStart.waitFor(() -> list.getAdapter().getItemCount() == 2 && list.getChildCount() > 0, 20_000));
            assertTrue(((TextView) list.getChildAt(0).findViewById(R.id.tv_crash_detail)).getText().toString()
                    .startsWith("java.lang.IllegalStateException: second failure"));
            assertFalse(((TextView) list.getChildAt(0).findViewById(R.id.tv_crash_time)).getText().toString().isEmpty());

            page.findViewById(R.id.tv_clear_crash).performClick();
            assertTrue(HaokanStart.waitFor(() -> list.getAdapter().getItemCount() == 0, 20_000));
            assertFalse(log.exists());
        } finally {
            log.delete();
        }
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
