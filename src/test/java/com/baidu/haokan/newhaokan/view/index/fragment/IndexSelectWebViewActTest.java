/*
 * Checks that an h5 sub-channel of the picks channel has its web view load the URL given in the
 * channel list once its tab is tapped. The test server supplies both the channel list and the page
 * at that URL.
 */
package com.baidu.haokan.newhaokan.view.index.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static com.baidu.haokan.app.feature.index.IndexChannelManagerTest.channel;
import static com.baidu.haokan.app.feature.index.IndexChannelManagerTest.channels;
import static com.baidu.haokan.app.feature.index.IndexChannelManagerTest.secondStart;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.widget.WebViewWithState;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * A web sub-channel of 精选 (job H6): its tab opens IndexSelectWebViewAct, whose web view loads the
 * channel's page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexSelectWebViewActTest {

    @Test
    public void webSubChannelLoadsItsPage() throws Exception {
        String url = HaokanServer.get().baseUrl() + "h5/otters";
        // Otter page is marked h5 and carries its url, while Otter news is an ordinary sibling, so
        // the picks page's tab strip holds more than the web tab.
        channels(channel("精选", "jingxuan"), channel("Otter news", "otter_news").put("parent", "jingxuan"),
                channel("Otter page", "otter_page").put("parent", "jingxuan").put("type", "h5").put("url", url));
        View root = secondStart();
        assertTrue("the channel bar shows", waitFor(() -> find(root, "精选") != null, 40_000));
        click(root, "精选");
        // The picks page's own tab strip (the channel bar holds the sub-channels too).
        assertTrue("the sub-channel tab shows", waitFor(() -> find(shown(root, R.id.id_index_tabs), "Otter page") != null, 20_000));
        click(shown(root, R.id.id_index_tabs), "Otter page");
        // Passes only when the index web view is shown and Robolectric's shadow of its inner
        // WebView reports url as the last URL loaded. A null view keeps the wait going rather than
        // throwing.
        assertTrue("the page loads", waitFor(() -> {
            View web = shown(root, R.id.index_webview);
            return web != null && url.equals(shadowOf(((WebViewWithState) web).getmWebview()).getLastLoadedUrl());
        }, 30_000));
    }
}
