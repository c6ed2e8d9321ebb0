/*
 * Drives a mini app's pay from a real SwanAppActivity through to the main-process delegate and
 * checks the status code that the pay callback reports. Robolectric records the delegate's start
 * intent instead of launching it, so the test builds MainProcessDelegateActivity itself from that
 * intent. After that, the pay runs and the callback fires.
 */
package com.baidu.haokan.swan.pay;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.swan.pay2.SwanPayProvider;
import com.baidu.haokan.walletplugin.WalletManager;
import com.baidu.searchbox.process.ipc.agent.activity.MainProcessDelegateActivity;
import com.baidu.swan.apps.SwanAppActivity;
import com.baidu.swan.apps.runtime.SwanAppSession;

import java.util.concurrent.atomic.AtomicInteger;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A mini app's pay (job H10): the host's pay runs the order in the pay delegation of the main
 * process; with no wallet to pay through, the mini app hears that it failed, and the agent closes.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PayActivityTest {

    @Test
    public void aMiniAppPayAnswersUnpaid() {
        HaokanStart.home();
        SwanAppActivity swan = Robolectric.buildActivity(SwanAppActivity.class).setup().get();
        SwanAppSession.getInstance().setActivity(swan);
        // -1 marks that no answer has come yet; the callback's code replaces it, and the wait at
        // the end polls for that change for up to 30 seconds.
        AtomicInteger status = new AtomicInteger(-1);
        SwanPayProvider.getInstance().baiduPay(swan, "order_no=42&total=100", (code, params) -> status.set(code));
        // getNextStartedActivity pops the intent that the pay started from swan, and that intent
        // must name the delegate.
        Intent intent = shadowOf(swan).getNextStartedActivity();
        assertEquals(MainProcessDelegateActivity.class.getName(), intent.getComponent().getClassName());

        MainProcessDelegateActivity agent = Robolectric.buildActivity(MainProcessDelegateActivity.class, intent).setup().get();
        assertTrue(HaokanStart.waitFor(() -> status.get() != -1, 30_000));
        assertEquals(WalletManager.PAY_FAILED, status.get());
        assertTrue(agent.isFinishing());
    }
}
