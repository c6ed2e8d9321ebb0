/*
 * Drives the live tab's media page with the setup the game page's tests use.
 * LiveGameActTest.liveTabWith puts one live room of channel live_media by the given author on the
 * test server, names the live tab's pages in the common config, starts home twice and opens the
 * live tab. Each test then taps the media page's title and waits for the room's author text. The
 * second test also climbs from that text to the list's card and checks the card's layout and its
 * click handler.
 */
package com.baidu.haokan.newhaokan.view.live.fragment;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.onScreen;
import static com.baidu.haokan.HaokanStart.tap;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/** The live tab's media page (job H6): it asks the server for its rooms and shows them. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@LooperMode(LooperMode.Mode.PAUSED)
public class LiveMediaActTest {

    @Test
    public void liveTabsMediaPageShowsItsRooms() throws Exception {
        // liveTabWith returns the home window's decor view once the live page is in sight, so
        // every find below searches the whole window.
        View root = LiveGameActTest.liveTabWith("Media lives", "live_media", "Station 1");
        // The page is reached by tapping its title text in the live tab's strip.
        tap(find(root, "Media lives"));
        // Only presence in the view tree is checked here, not whether the text is in sight.
        assertTrue("the media page shows its room", waitFor(() -> find(root, "Station 1") != null, 30_000));
    }

    /** The media page's card shows its room's cover with the title and author under it, and takes taps. */
    @Test
    public void liveTabsMediaCardShowsItsCoverWithTheTextsUnderIt() throws Exception {
        View root = LiveGameActTest.liveTabWith("Media lives", "live_media", "Station 1");
        tap(find(root, "Media lives"));
        // Each poll draws a frame first so the pager's move and the list's layout go on. onScreen,
        // rather than a non-null find, makes sure the card is in sight before its sizes are read.
        assertTrue("the media page shows its room", waitFor(() -> {
            HaokanStart.drawFrame(root);
            return onScreen(find(root, "Station 1"));
        }, 30_000));
        View card = find(root, "Station 1");
        // The card is whichever ancestor is a direct child of the RecyclerView, however deep the
        // author's text sits inside it.
        while (!(card.getParent() instanceof androidx.recyclerview.widget.RecyclerView)) {
            card = (View) card.getParent();
        }
        View cover = card.findViewById(R.id.live_media_cover);
        View title = card.findViewById(R.id.live_media_title);
        // A cover 1000 pixels wide needs a height of at least 500, so a cover collapsed to zero
        // height fails.
        assertTrue("the card shows its cover", cover.getHeight() >= cover.getWidth() / 2);
        // Comparing each top with the bottom above it means cover, title and author stack downward
        // without overlapping.
        assertTrue("the title and author under it", title.getTop() >= cover.getBottom()
                && card.findViewById(R.id.live_media_author).getTop() >= title.getBottom());
        // The ancestor reached by climbing must be the item layout's root view, and it must carry
        // a click listener itself.
        assertTrue("the card takes taps", card.getId() == R.id.live_media_root_view && card.hasOnClickListeners());
    }
}
