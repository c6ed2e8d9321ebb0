package com.baidu.haokan.swan.qrcode;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.zxing.ZxingPluginProvided;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.g.a_2;

import java.util.concurrent.atomic.AtomicReference;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A mini app's code scan (job H10): the host's scan runs in the scan delegation of the main
 * process, which starts the scanner plug-in; the code that the scanner reads goes back to the
 * mini app, and the agent closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ScanActivityTest {

    @Test
    public void theScannedCodeGoesBackToTheMiniApp() {
        HaokanStart.home();
        SwanAppActivity swan = Robolectric.buildActivity(SwanAppActivity.class).setup().get();
        AtomicReference<String> scanned = new AtomicReference<>();
        new ScanCodeHandler().a(swan, new a_2() {
            @Override
            public void onSuccess(String code, String format, String charset) {
                scanned.set(code);
            }

            @Override
            public void onFailed() {
                scanned.set("failed");
            }
        });
        Intent intent = shadowOf(swan).getNextStartedActivity();
        assertEquals(MainProcessDelegateActivity.class.getName(), intent.getComponent().getClassName());
        MainProcessDelegateActivity agent = Robolectric.buildActivity(MainProcessDelegateActivity.class, intent).setup().get();
        assertTrue(ZxingPluginProvided.fromSwan);

        // The scanner plug-in reads a code.
        ZxingPluginProvided.onScanResultListener.onScanResult("https://example.com/qr/1");
        assertTrue(HaokanStart.waitFor(() -> scanned.get() != null, 10_000));
        assertEquals("https://example.com/qr/1", scanned.get());
        assertTrue(agent.isFinishing());
    }
}
