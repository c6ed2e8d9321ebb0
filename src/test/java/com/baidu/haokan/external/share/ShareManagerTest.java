/*
 * Checks two flows through the title bar's right button. A web page opened with show_share true
 * shows the button, and its click opens a popup share panel; tapping the panel's WeChat entry must
 * end in the not-installed toast. An ad detail page reached through a banner tap is given share
 * settings with a share_type and a callback name; after the button click, its web view must be
 * sent a javascript: URL that calls that callback.
 */
package com.baidu.haokan.external.share;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.PopupWindow;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.activity.WebViewActivity;
import com.baidu.haokan.activity.WebViewActivityTest;
import com.baidu.haokan.ad.web.AdWebViewActivity;
import com.baidu.haokan.ad.web.AdWebViewActivityTest;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * The share panel, as a web page with share content opens it from its title bar: the panel shows
 * the channels; a share to WeChat goes to the WeChat SDK, which finds no WeChat on this device; an
 * ad's page that asks for a QQ share hears how it went through its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ShareManagerTest {

    @Test
    public void theWebPageSharesThroughThePanel() {
        String url = HaokanServer.get().baseUrl() + "h5/activity?id=7";
        // openWebLink comes from WebViewActivityTest; here the JSON turns the share button on and
        // gives the page a title.
        WebViewActivity page = WebViewActivityTest.openWebLink(url,
                "{\"show_share\":true,\"title\":\"好看活动\"}");
        View button = page.findViewById(R.id.titlebar_imgright);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        // The panel is a PopupWindow, found through the application shadow as the most recent one
        // shown.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the share panel opens", panel);
        assertTrue(panel.isShowing());
        // The WeChat entry is looked up by id inside the panel's content view; null fails the next
        // check.
        View weixin = HaokanStart.shown(panel.getContentView(), R.id.weixin_container);
        assertNotNull("the panel offers WeChat", weixin);
        weixin.performClick();

        // The expected words come from the app's string resource, so the check follows whatever
        // that string holds.
        String notInstalled = page.getString(R.string.not_installed_weixin);
        // Waits up to 30 s for the toast, which is shown with the toast_text view id.
        assertTrue("no WeChat on this device: the share says so", HaokanStart.waitFor(
                () -> ShadowToast.showedCustomToast(notInstalled, R.id.toast_text), 30_000));
    }

    @Test
    public void anAdPageHearsHowItsQQShareWent() throws Exception {
        // The ad page comes from a banner tap on an ad detail, both through helpers of
        // AdWebViewActivityTest; the JSON names onShared as the page's callback.
        AdWebViewActivity page = AdWebViewActivityTest.tapBanner(AdWebViewActivityTest.openAdDetail(
                "{\"show_share\":true,\"title\":\"Run Shoes\",\"share_type\":\"5\",\"callback\":\"onShared\"}"));
        View button = page.findViewById(R.id.titlebar_imgright);
        assertEquals(View.VISIBLE, button.getVisibility());
        button.performClick();

        WebView web = page.findViewById(R.id.mwebview);
        // String.valueOf turns a still-null last URL into "null", so startsWith can be called
        // before anything has loaded, and the poll keeps waiting.
        assertTrue("the page's callback gets the result", HaokanStart.waitFor(() -> String.valueOf(
                shadowOf(web).getLastLoadedUrl()).startsWith("javascript:onShared("), 30_000));
    }
}
