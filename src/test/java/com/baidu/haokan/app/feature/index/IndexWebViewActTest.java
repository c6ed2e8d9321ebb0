/*
 * Checks that an index channel of type h5 loads its url. The test registers one channel with that
 * type and url through IndexChannelManagerTest's helpers and starts the app with secondStart. It
 * then clicks the channel's title and polls until the index web view's inner WebView has last
 * loaded exactly that url.
 */
package com.baidu.haokan.app.feature.index;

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

/** A web channel of the index (job H1): its page in the channel bar loads the channel's url. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexWebViewActTest {

    @Test
    public void webChannelLoadsItsPage() throws Exception {
        String url = HaokanServer.get().baseUrl() + "h5/otters";
        channels(channel("Otter page", "otter_page").put("type", "h5").put("url", url));
        View root = secondStart();
        // The channel bar may fill in asynchronously, so waitFor polls for up to 40 seconds for a
        // view showing the title before the click.
        assertTrue("the channel bar shows", waitFor(() -> find(root, "Otter page") != null, 40_000));
        click(root, "Otter page");
        assertTrue("the page loads", waitFor(() -> {
            View web = shown(root, R.id.index_webview);
            // Robolectric's shadow records the last url given to the WebView. Only an exact match
            // with the channel's url passes, and a web view that is not yet shown keeps the wait
            // polling.
            return web != null && url.equals(shadowOf(((WebViewWithState) web).getmWebview()).getLastLoadedUrl());
        }, 30_000));
    }
}
