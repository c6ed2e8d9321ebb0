package com.baidu.haokan.newhaokan.view.live.fragment;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.ImageView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.subscribe.author.UgcActivity;
import com.baidu.haokan.scheme.builder.SchemeBuilder;
import com.baidu.haokan.scheme.dispatch.DispatchListener;
import com.baidu.haokan.scheme.dispatch.SchemeDispatcher;
import com.baidu.haokan.scheme.handler2.LiveRoomHandler;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import java.util.ArrayList;
import java.util.List;

import standin.haokan.HaokanServer;

/**
 * The live channel's author row (job H6): signed in, the live page's row shows the followed
 * authors who are live (the server's living/subauthors), and no others; a tap on a name opens
 * that author's page. Under it, each live room's card shows its cover (a placeholder that stands out
 * from the page while the picture cannot load), and a tap on it reaches the live room's handler with
 * the room's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveChannelActTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void rowShowsFollowedAuthorsWhoAreLive() throws Exception {
        HaokanServer server = HaokanServer.get();
        for (String id : new String[] {"a1", "a2", "a3"}) {
            server.store().put("authors", new JSONObject().put("id", id).put("name", "Author " + id));
        }
        server.store().put("follows", new JSONObject().put("id", "a1"));
        server.store().put("follows", new JSONObject().put("id", "a2"));
        for (String id : new String[] {"a1", "a3"}) {
            server.store().put("feed", new JSONObject().put("id", "r" + id).put("channel", "haokan_live").put("tplName", "live")
                    .put("type", "live").put("content", new JSONObject().put("vid", "r" + id).put("room_id", "1" + id)
                            .put("title", "Room " + id).put("author", "Author " + id).put("appid", id).put("live_status", "1")));
        }
        HomeActivity home = HaokanStart.home();
        HaokanStart.signIn(home, tab -> true);
        HaokanStart.tap(((TabLayout) home.findViewById(R.id.home_tab_layout)).getTabAt(0).view);
        View root = home.getWindow().getDecorView();
        assertTrue("the channel bar shows", waitFor(() -> find(root, "直播") != null, 20_000));
        click(root, "直播");
        assertTrue("the row shows the followed live author",
                waitFor(() -> find(shown(root, R.id.author_list), "Author a1") != null, 30_000));
        View row = shown(root, R.id.author_list);
        assertNull("not the followed author who is not live", find(row, "Author a2"));
        assertNull("not the live author who is not followed", find(row, "Author a3"));
        // The index pager's smooth scroll to the live page moves on each drawn frame, as on a phone.
        // Each refresh of the page sets the row anew, so the name is tapped as it shows then.
        View[] name = new View[1];
        assertTrue("the row comes into sight", waitFor(() -> {
            HaokanStart.drawFrame(root);
            name[0] = find(shown(root, R.id.author_list), "Author a1");
            return HaokanStart.onScreen(name[0]);
        }, 10_000));
        HaokanStart.tapAt(name[0], name[0].getWidth() / 2f, name[0].getHeight() / 2f);
        Intent page = shadowOf(home).getNextStartedActivity();
        assertEquals("a tap on the name opens the author's page", UgcActivity.class.getName(), page.getComponent().getClassName());
        assertEquals("a1", page.getStringExtra("appid"));

        View card = (View) find(root, "Author a3").getParent();
        ImageView cover = card.findViewById(R.id.live_thumb_left);
        View behind = cover;
        while (!(behind.getBackground() instanceof ColorDrawable)) {
            behind = (View) behind.getParent();
        }
        assertNotEquals("the card's cover stands out from the page", ((ColorDrawable) behind.getBackground()).getColor(),
                ((BitmapDrawable) cover.getDrawable()).getBitmap().getPixel(0, 0));
        List<String> rooms = new ArrayList<>();
        SchemeDispatcher.getInstance().addListener(new DispatchListener() {
            public void onFailure(SchemeBuilder builder, Throwable throwable) { }
            public void onFinish(SchemeBuilder builder, boolean result) { }
            public void onStart(SchemeBuilder builder) { }
            public void onSuccess(SchemeBuilder builder) { }
            public boolean shouldHandle(SchemeBuilder builder, Class handler) {
                rooms.add(handler.getSimpleName() + " " + builder.getExtraValue("room_id", ""));
                return false;
            }
        });
        HaokanStart.tap(cover);
        assertEquals("a tap on the card reaches the live room", List.of(LiveRoomHandler.class.getSimpleName() + " 1a3"), rooms);
    }
}
