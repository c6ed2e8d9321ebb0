package com.baidu.haokan.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.webkit.WebView;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The program's web page, as its webview link opens it: the page of the link loads from the
 * stand-in server under the link's title; a link to no web address opens no page; the device
 * identifier goes only to a page on the white list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class WebViewActivityTest {

    /** The page that the program's webview link opens, as SchemeActivity hands it on. */
    public static WebViewActivity openWebLink(String url, String shareContent) {
        // openWebLink always starts the program first, so each caller gets a fresh home before the
        // link is handled.
        HaokanStart.home();
        // The title is fixed to 活动, which the first test reads back; share_content is added only
        // when given, so null leaves the share button hidden.
        Uri.Builder link = Uri.parse("baidulazymelon://webview").buildUpon()
                .appendQueryParameter("url_key", url).appendQueryParameter("title", "活动");
        if (shareContent != null) {
            link.appendQueryParameter("share_content", shareContent);
        }
        Intent view = new Intent(Intent.ACTION_VIEW, link.build()).setClass(
                org.robolectric.RuntimeEnvironment.getApplication(), SchemeActivity.class);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertNotNull("the link opens a page", next);
        assertEquals(WebViewActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(WebViewActivity.class, next).setup().get();
    }

    @Test
    public void aWebLinkLoadsItsPageFromTheServer() {
        String url = HaokanServer.get().baseUrl() + "h5/activity?id=7";
        WebViewActivity page = openWebLink(url, null);
        WebView web = ((com.baidu.haokan.widget.WebViewWithState) page.findViewById(R.id.webview)).getmWebview();
        assertEquals(url, shadowOf(web).getLastLoadedUrl());
        assertEquals("活动", ((TextView) page.findViewById(R.id.titlebar_title)).getText().toString());
        assertEquals("no share button without share content", View.GONE,
                page.findViewById(R.id.titlebar_imgright).getVisibility());
    }

    @Test
    public void onlyAWhiteListedPageGetsTheDeviceIdentifier() {
        String url = HaokanServer.get().baseUrl() + "h5/activity?id=7";
        WebView web = ((com.baidu.haokan.widget.WebViewWithState) openWebLink(url, null).findViewById(R.id.webview)).getmWebview();
        String ask = "baidulazymelon://action/getidentifier?callback=onId";
        // Off the white list the action loads nothing, so the last loaded URL is still the page's
        // own.
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ask);
        assertEquals("a page off the list gets no answer", url, shadowOf(web).getLastLoadedUrl());
        // Only the page URL's host goes on the list, written as a JSON array string; after this
        // the same action answers through the onId callback named in the ask URL.
        Preference.setWhiteListCloudControl(new JSONArray().put(Uri.parse(url).getHost()).toString());
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web, ask);
        // The answer is a javascript: URL calling onId with JSON object text; on failure the
        // message shows the actual URL.
        assertTrue(shadowOf(web).getLastLoadedUrl(), shadowOf(web).getLastLoadedUrl().startsWith("javascript:onId('{"));
    }

    @Test
    public void aLinkToNoWebAddressOpensNoPage() {
        // url_key carries a URL-encoded ftp address; for it SchemeActivity starts no activity and
        // finishes itself.
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://webview?url_key=ftp%3A%2F%2Fa.b%2Fc"))
                .setClass(org.robolectric.RuntimeEnvironment.getApplication(), SchemeActivity.class);
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
        assertEquals(null, shadowOf(scheme).getNextStartedActivity());
        assertTrue(scheme.isFinishing());
    }
}
