/*
 * Starts the program and opens the cashier URL through PaymentCustomWebViewActivity.start. It
 * builds the page from the intent that start sent and checks that the webview loaded exactly that
 * URL. A click on the title bar's left layout must then show the pay-cancelled text as a custom
 * toast in R.id.toast_text and leave the page finishing.
 */
package com.baidu.haokan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.webkit.WebView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.widget.WebViewWithState;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * The pay web page (job H10): the cashier page that the program opens loads from the stand-in
 * server; leaving it unpaid by its back button tells the user the payment was cancelled.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PaymentCustomWebViewActivityTest {

    @Test
    public void leavingTheCashierUnpaidTellsThePaymentWasCancelled() {
        HomeActivity home = HaokanStart.home();
        // The assertion below compares this full string, query included, with the webview's last
        // loaded URL.
        String url = HaokanServer.get().baseUrl() + "mo/q/qianbaocashier?scene_id=3";
        PaymentCustomWebViewActivity.start(home, url);
        Intent intent = shadowOf(home).getNextStartedActivity();
        assertEquals(PaymentCustomWebViewActivity.class.getName(), intent.getComponent().getClassName());
        PaymentCustomWebViewActivity page = Robolectric.buildActivity(PaymentCustomWebViewActivity.class, intent).setup().get();
        WebView web = ((WebViewWithState) page.findViewById(R.id.webview)).getmWebview();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());

        page.findViewById(R.id.titlebar_left_layout).performClick();
        String cancelled = page.getString(R.string.toast_pay_canceled);
        // The toast can come from work posted after the click, so waitFor idles the paused looper
        // until it shows.
        assertTrue(HaokanStart.waitFor(() -> ShadowToast.showedCustomToast(cancelled, R.id.toast_text), 10_000));
        assertTrue(page.isFinishing());
    }
}
