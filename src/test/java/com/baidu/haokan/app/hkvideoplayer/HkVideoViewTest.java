package com.baidu.haokan.app.hkvideoplayer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.graphics.Rect;
import android.os.Looper;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.feature.index.IndexAct;
import com.baidu.haokan.app.feature.video.SmallVideoCurCoordinateEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.config.CoverPolicy;
import com.baidu.haokan.app.hkvideoplayer.fullscreen.guide.FullScreenButtonConfig;
import com.baidu.haokan.newhaokan.view.index.fragment.IndexChannelAct;
import com.baidu.haokan.widget.likebutton.LikeButton;
import com.google.android.material.tabs.TabLayout;
import com.lorvidor.elvetor.R;

import java.time.Duration;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The feed's player (job H2): from the program's start, the index feed's first card (its author
 * row of head, name and line, and follow button side by side) plays its video in the home's list
 * player (auto play, on the host's MediaPlayer and TextureView), whose cover fills it and hides at
 * the video's first frame, and whose start button shows (its time only with its control bar); a tap on its cover goes on playing it,
 * a tap on the next card's cover plays that one; the full-screen
 * button turns it full screen, where a like is taken back by a second tap, and back returns it to
 * the list; a tap on the playing card's body opens its detail page, which goes on playing it. The
 * player's times count as it plays, in the list, in full screen and on the detail, and pause holds them.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class HkVideoViewTest {

    @Test
    public void firstIndexCardPlaysInTheListPlayer() throws Exception {
        HomeActivity home = playingV1();
        View root = home.getWindow().getDecorView();
        assertNotNull(home.getHkVideoView().getParent());
        View first = card(root, "Video v1");
        for (int id : new int[] {R.id.author_head_view, R.id.author_nick, R.id.author_desc, R.id.feed_subscribe_button}) {
            assertTrue("the card's author row shows " + first.getResources().getResourceEntryName(id),
                    HaokanStart.onScreen(first.findViewById(id)));
        }
        Rect line = new Rect();
        Rect follow = new Rect();
        first.findViewById(R.id.author_desc).getGlobalVisibleRect(line);
        first.findViewById(R.id.feed_subscribe_button).getGlobalVisibleRect(follow);
        assertTrue("the follow button lies beside the author's line, not on it", follow.left >= line.right);
        HkVideoView listPlayer = home.getHkVideoView();
        View playerCover = listPlayer.findViewById(R.id.cover_iv);
        assertTrue("the player's cover fills it", playerCover.getHeight() == listPlayer.getHeight());
        assertTrue("its cover hides once the video shows its first frame", HaokanStart.waitFor(() -> !playerCover.isShown(), 10_000));
        assertTrue("the player's start button shows", HaokanStart.onScreen(listPlayer.findViewById(R.id.start_btn)));
        assertFalse("its time shows only with its control bar", listPlayer.findViewById(R.id.current_time_tv).isShown());
        timesCount(listPlayer);

        tap(cover(root, "Video v1"));
        // What the tap starts runs on the main looper: 1.5 s of its clock, whatever the machine's speed.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1_500));
        assertTrue("a tap on the playing card goes on playing it", home.getHkVideoView().isPlayingVid("v1"));
        tap(cover(root, "Video v2"));
        assertTrue("a tap on the next card plays it", HaokanStart.waitFor(
                () -> home.getHkVideoView().isPlayingVid("v2"), 50_000));

        HkVideoView player = home.getHkVideoView();
        player.findViewById(R.id.fullscreen_btn).performClick();
        assertTrue("full screen", HaokanStart.waitFor(player::isFullscreen, 20_000));
        timesCount(player);
        LikeButton like = (LikeButton) player.findViewById(R.id.like_btn_video_view);
        like.performClick(); // likes
        like.performClick(); // un-likes
        assertTrue("un-liking in full screen un-likes", HaokanStart.waitFor(() -> HaokanServer.get().requests().stream()
                .anyMatch(r -> r.path.equals("video/v1/like") && "v2".equals(r.find("vid")) && "0".equals(r.find("type"))), 20_000));
        home.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
        assertTrue("back to the list", HaokanStart.waitFor(() -> !player.isFullscreen(), 20_000));
        assertTrue("the list player shows its own row", player.topContainer.isShown()
                && !player.findViewById(R.id.layout_full_screen_title).isShown());
        assertTrue(player.isPlayingVid("v2"));

        HaokanStart.shown(card(root, "Video v2"), R.id.bottom_blank_layout).performClick();
        assertTrue("the detail page opens", HaokanStart.waitFor(
                () -> home.mVideoDetailFragment != null && home.mVideoDetailFragment.isShowing(), 20_000));
        assertTrue("the page asks for its detail", HaokanStart.waitFor(() -> HaokanServer.get().requests().stream()
                .anyMatch(r -> r.path.equals("video/v1/detail") && "v2".equals(r.find("vid"))), 20_000));
        assertTrue("it goes on playing the card's video",
                player.isPlayingVid("v2") && HkVideoPlayer.getGlobalPlayState() == 2);
        timesCount(player);
        player.findViewById(R.id.start_btn).performClick();
        assertTrue("paused", HaokanStart.waitFor(() -> HkVideoPlayer.getGlobalPlayState() == 5, 10_000));
        TextView current = player.findViewById(R.id.current_time_tv);
        String held = current.getText().toString();
        HaokanStart.waitFor(() -> false, 3_000);
        assertEquals("pause holds the time", held, current.getText().toString());
    }

    /**
     * The channel tab 小视频 pauses the 推荐 page that it leaves; after a trip from there to 我的
     * and back, the tab 推荐 plays its list's video again with no drag, under its header in place.
     */
    @Test
    public void backOnRecommendItsPlayerPlaysAgain() throws Exception {
        HomeActivity home = playingV1();
        IndexAct index = home.getIndexFragment();
        IndexChannelAct recommend = (IndexChannelAct) index.getCurrentAct();
        HaokanStart.click(index.mTabStrip, "小视频");
        assertTrue("the page left pauses", HaokanStart.waitFor(() -> !recommend.mResumed, 10_000));
        TabLayout tabs = home.findViewById(R.id.home_tab_layout);
        tabs.getTabAt(2).select();
        HaokanStart.waitFor(() -> false, 2_000);
        tabs.getTabAt(0).select();
        HaokanStart.waitFor(() -> false, 2_000);
        HaokanStart.click(index.mTabStrip, "推荐");
        assertTrue("the list plays again", HaokanStart.waitFor(() -> home.getHkVideoView().isPlayingVid("v1"), 20_000));
        assertEquals("the header stands in its place", 0f, home.getTopBar().getY(), 0f);
    }

    /**
     * The index card's own controls leave each other free: its start button lies off the middle
     * of its cover, and its follow control #feed_subscribe_view holds the 关注 button (an empty
     * box under the button before).
     */
    @Test
    public void aCardsCoverAndFollowControlAreNotCovered() throws Exception {
        View first = card(showingV1().getWindow().getDecorView(), "Video v1");
        View start = first.findViewById(R.id.start_button);
        View cover = first.findViewById(R.id.video_thumb);
        assertFalse("the start button leaves the cover's middle free",
                new Rect(start.getLeft(), start.getTop(), start.getRight(), start.getBottom())
                        .contains((cover.getLeft() + cover.getRight()) / 2, (cover.getTop() + cover.getBottom()) / 2));
        assertNotNull("the follow control holds 关注", HaokanStart.find(first.findViewById(R.id.feed_subscribe_view), "关注"));
    }

    @Test
    public void aSmallVideosCoverIsReplacedUnlessItsCropAreaIsValid() {
        VideoEntity entity = new VideoEntity();
        entity.video_cover_deal_type = 2;
        assertTrue("without a crop area the blurred cover stands behind it", CoverPolicy.needCoverReplace(entity));
        entity.smallVideoCurCoordinateEntity = new SmallVideoCurCoordinateEntity();
        entity.smallVideoCurCoordinateEntity.right = 100;
        entity.smallVideoCurCoordinateEntity.bottom = 100;
        assertFalse("a valid crop area fills the player", CoverPolicy.needCoverReplace(entity));
    }

    @Test
    public void theFullScreenGuidesWindowIsInPercents() {
        assertTrue("50% lies within the default 45-55%", FullScreenButtonConfig.getInstance().isPercentInRange(50));
        assertFalse(FullScreenButtonConfig.getInstance().isPercentInRange(60));
    }

    /** The player's total time shows the video's length (95 s) and its current time rises. */
    private static void timesCount(HkVideoView player) {
        TextView current = player.findViewById(R.id.current_time_tv);
        TextView total = player.findViewById(R.id.total_time_tv);
        String now = current.getText().toString();
        assertTrue("the total shows the length and the current time rises from " + now, HaokanStart.waitFor(() ->
                "01:35".equals(total.getText().toString()) && current.getText().toString().compareTo(now) > 0, 20_000));
    }

    /** The program started with two feed videos in the store, its list player playing the first. */
    public static HomeActivity playingV1() throws Exception {
        HomeActivity home = showingV1();
        assertTrue("the list player plays v1", HaokanStart.waitFor(
                () -> home.getHkVideoView() != null && home.getHkVideoView().isPlayingVid("v1"), 50_000));
        return home;
    }

    /** The program started with two feed videos in the store, the first one's card shown. */
    private static HomeActivity showingV1() throws Exception {
        HaokanServer server = HaokanServer.get();
        for (String vid : new String[] {"v1", "v2"}) {
            JSONObject content = new JSONObject().put("vid", vid).put("title", "Video " + vid)
                    .put("duration", "95").put("author", vid).put("video_src", server.baseUrl() + vid + ".mp4")
                    .put("url", server.baseUrl() + vid + ".mp4");
            server.store().put("feed", new JSONObject().put("id", vid).put("channel", "recommend")
                    .put("content", content));
        }
        HomeActivity home = HaokanStart.home();
        View root = home.getWindow().getDecorView();
        assertTrue("the card shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Video v1") != null, 50_000));
        return home;
    }

    /** The cover of the feed card with that title. */
    private static View cover(View root, String title) {
        return card(root, title).findViewById(R.id.video_thumb);
    }

    /** The feed card with that title. */
    public static View card(View root, String title) {
        View card = HaokanStart.find(root, title);
        assertNotNull(title, card);
        while (!(card.getParent() instanceof RecyclerView)) {
            card = (View) card.getParent();
        }
        return card;
    }

    private static void tap(View view) {
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
    }
}
