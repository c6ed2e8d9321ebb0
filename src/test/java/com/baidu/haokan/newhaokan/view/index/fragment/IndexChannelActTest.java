package com.baidu.haokan.newhaokan.view.index.fragment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.activity.splash.FakeSplashActivity;
import com.lorvidor.elvetor.R;

import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanRequest;
import standin.haokan.HaokanServer;

/**
 * The index tab's channel feed (job H6): the program starts (Application, FakeSplashActivity,
 * HomeActivity), the home opens its index tab, and the recommend channel's page asks the server for
 * its feed and shows the videos it gets as cards.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class IndexChannelActTest {

    @Test
    public void recommendChannelShowsItsVideosAndLoadsMoreAtTheEnd() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.pointAppAt();
        for (int i = 1; i <= 10; i++) {
            video(server, "v" + i, "recommend", "Video " + i);
        }
        video(server, "o1", "other", "Not in this channel");

        HomeActivity home = startHome();
        RecyclerView list = null;
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < 100 && !titles.contains("Video 2"); i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            list = shownList(home.getWindow().getDecorView());
            titles.clear();
            if (list != null) {
                cardTitles(list, titles);
            }
        }
        assertTrue("cards: " + titles, titles.contains("Video 1"));
        assertTrue("cards: " + titles, titles.contains("Video 2"));
        HaokanRequest feed = first(server, "video/v1/feed");
        assertNotNull("the page asked for its feed", feed);
        assertEquals("recommend", feed.find("tag"));

        // A page is 8 videos (the request's rn): the 9th and 10th come with the next page, asked for
        // when the list's end shows.
        for (int i = 0; i < 100 && !titles.contains("Video 10"); i++) {
            list.smoothScrollToPosition(list.getAdapter().getItemCount() - 1);
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(500));
            Thread.sleep(100);
            titles.clear();
            cardTitles(list, titles);
        }
        assertTrue("cards: " + titles, titles.contains("Video 10"));
        assertTrue("cards: " + titles, !titles.contains("Not in this channel"));
    }

    private static RecyclerView shownList(View view) {
        if (view.getId() == R.id.fragment_index_recycler_view && view.isShown()) {
            return (RecyclerView) view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                RecyclerView found = shownList(((ViewGroup) view).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static HomeActivity startHome() {
        android.app.Application app = RuntimeEnvironment.getApplication();
        Intent launch = new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER)
                .setClass(app, FakeSplashActivity.class);
        FakeSplashActivity splash = Robolectric.buildActivity(FakeSplashActivity.class, launch).setup().get();
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertEquals(HomeActivity.class.getName(), next.getComponent().getClassName());
        return Robolectric.buildActivity(HomeActivity.class, next).setup().get();
    }

    private static void video(HaokanServer server, String vid, String channel, String title) throws JSONException {
        JSONObject content = new JSONObject().put("vid", vid).put("title", title).put("duration", "95")
                .put("video_src", server.baseUrl() + vid + ".mp4");
        server.store().put("feed", new JSONObject().put("id", vid).put("channel", channel).put("content", content));
    }

    private static HaokanRequest first(HaokanServer server, String path) {
        for (HaokanRequest request : server.requests()) {
            if (request.path.equals(path)) {
                return request;
            }
        }
        return null;
    }

    /** The texts of the card titles (R.id.title) in the feed lists under view. */
    private static void cardTitles(View view, List<String> out) {
        if (view.getId() == R.id.title && view instanceof TextView && view.isShown()) {
            out.add(((TextView) view).getText().toString());
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                cardTitles(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
