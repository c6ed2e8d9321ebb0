/*
 * Seeds the test server with two authors, only the first of them followed, and one follow-channel
 * video by each. It then opens the 关注 tab from the home's bottom bar and checks each card's
 * duration text, author name and follow button. The card helper climbs from a title's text view to
 * the list row that holds it, so each card's own views are looked up by id inside that row and not
 * anywhere in the window.
 */
package com.baidu.haokan.newhaokan.view.subscribe.holder;

import static com.baidu.haokan.HaokanStart.click;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The 关注 tab's followed feed (video/v1/feed/subscribe): each video card shows its length, its
 * author's name, and 关注 only for an author the user does not follow yet.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class SubscribeMyViewHolderTest {

    @Test
    public void cardsShowLengthAuthorAndFollowOnlyForOthers() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a1").put("name", "Chef Li"));
        server.store().put("authors", new JSONObject().put("id", "a2").put("name", "Baker Wang"));
        // Only a1 is followed, so the card by a2 is the one that must offer 关注.
        server.store().put("follows", new JSONObject().put("id", "a1"));
        // Each row holds id, title, author id and duration in seconds: 131 s is 2 min 11 s and is
        // expected as 02:11, and 75 s as 01:15.
        String[][] videos = {{"f1", "Noodles at noon", "a1", "131"}, {"f2", "Bread at dawn", "a2", "75"}};
        for (String[] v : videos) {
            server.store().put("feed", new JSONObject().put("id", v[0]).put("channel", "follow")
                    .put("content", new JSONObject().put("vid", v[0]).put("title", v[1]).put("appid", v[2])
                            .put("duration", v[3]).put("video_src", server.baseUrl() + v[0] + ".mp4")));
        }

        View root = HaokanStart.home().getWindow().getDecorView();
        View bar = root.findViewById(R.id.home_tab_layout);
        assertTrue("the bottom bar shows", waitFor(() -> find(bar, "关注") != null, 20_000));
        click(bar, "关注");
        // Only the later title is awaited, but card() below needs both titles found, because a
        // missing title gives find a null result and the climb then fails.
        assertTrue("both cards show", waitFor(() -> find(root, "Bread at dawn") != null, 30_000));

        View followed = card(root, "Noodles at noon");
        assertEquals("02:11", ((TextView) followed.findViewById(R.id.video_duration)).getText().toString());
        assertEquals("Chef Li", ((TextView) followed.findViewById(R.id.logo_text)).getText().toString());
        // isShown is false when the button or any of its ancestors is not visible, so the button
        // may be hidden at any level of the card.
        assertFalse("no 关注 for a followed author", followed.findViewById(R.id.subscribe_follow_btn).isShown());
        View other = card(root, "Bread at dawn");
        assertEquals("01:15", ((TextView) other.findViewById(R.id.video_duration)).getText().toString());
        assertEquals("Baker Wang", ((TextView) other.findViewById(R.id.logo_text)).getText().toString());
        assertTrue("关注 for an author not followed", other.findViewById(R.id.subscribe_follow_btn).isShown());
    }

    /**
     * Walks up from the view showing the title until its parent is a RecyclerView, which gives the
     * list row. The title must be found and must sit inside a RecyclerView, or the climb reaches a
     * null parent and throws.
     */
    private static View card(View root, String title) {
        View card = find(root, title);
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        return card;
    }
}
