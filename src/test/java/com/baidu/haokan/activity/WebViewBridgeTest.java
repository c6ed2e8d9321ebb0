/*
 * Opens the page for an h5 activity link through WebViewActivityTest's helper and takes the object
 * the page registered with its WebView under the name Xsw. It then checks by reflection that the
 * object's wgz method carries @JavascriptInterface, so a script can call it, and that its answer
 * equals the zid pair in the CookieManager's cookies.
 */
package com.baidu.haokan.activity;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.webkit.CookieManager;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.baidu.haokan.Application;
import com.baidu.haokan.widget.WebViewWithState;
import com.lorvidor.elvetor.R;

import java.lang.reflect.Method;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/** The web page's Xsw bridge, as a page's script calls it: it answers the zid the page's cookies carry. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebViewBridgeTest {

    @Test
    public void aPageAsksTheXswBridgeForTheZid() throws Exception {
        WebViewActivity page = WebViewActivityTest.openWebLink(HaokanServer.get().baseUrl() + "h5/activity?id=7", null);
        WebView web = ((WebViewWithState) page.findViewById(R.id.webview)).getmWebview();
        // Robolectric's WebView shadow keeps each object added with addJavascriptInterface under
        // its name, so null here means the page never registered Xsw.
        Object xsw = shadowOf(web).getJavascriptInterface("Xsw");
        assertNotNull("the page has the Xsw bridge", xsw);
        Method wgz = xsw.getClass().getMethod("wgz", String.class);
        assertNotNull("a script may call it", wgz.getAnnotation(JavascriptInterface.class));
        String zid = (String) wgz.invoke(xsw, "risk");
        // Wrapping the header in "; " and ";" lets one contains check match a pair at the head,
        // middle or end; for a header "a=1; b=2" it becomes "; a=1; b=2;", so "; b=2;" matches the
        // last pair too.
        String cookies = "; " + CookieManager.getInstance().getCookie("https://www.baidu.com") + ";";
        assertTrue(zid + " in " + cookies, cookies.contains("; BAIDUZID=" + zid + ";"));
    }
}
