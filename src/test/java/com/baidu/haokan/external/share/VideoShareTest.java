/*
 * Seeds one recommend-channel video with a share link, opens the home with autoplay type 0, and
 * finds that video's card in the feed. The card's more button opens the share panel twice: once
 * for copy link, checked on the clipboard, and once for system share, checked as a chooser intent
 * whose inner send text ends with the link. The card then opens the detail page, whose share
 * button opens the panel a third time for WeChat. Each new panel is told apart from the previous
 * one by identity, and entries are tapped with touch events at their centre. The seeded video is
 * removed afterwards.
 */
package com.baidu.haokan.external.share;

import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.onScreen;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.newhaokan.view.index.uiutils.AutoPlayHelper;
import com.baidu.haokan.widget.likebutton.LikeButtonTest;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * A video shares (job H9): the feed card's more button opens the share panel with the video's share
 * link, where copy link puts it on the clipboard and system share offers it to the phone's apps; the
 * detail page's share button opens the panel too, and a share to WeChat goes to the WeChat SDK,
 * which finds no WeChat on this device. The entries are tapped where their words show in the
 * panel's window.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VideoShareTest {

    @Test
    public void theFeedCardAndTheDetailPageShareTheVideo() throws Exception {
        HaokanServer server = HaokanServer.get();
        // LikeButtonTest.video builds the feed item; the share link s/v1 is added under
        // content.yummy_share, and the clipboard and chooser checks compare against it.
        JSONObject video = LikeButtonTest.video(server, "v1", "Video A").put("channel", "recommend");
        video.getJSONObject("content").put("yummy_share", new JSONObject().put("url", server.baseUrl() + "s/v1")
                .put("title", "Video A"));
        server.store().put("feed", video);
        try {
            AutoPlayHelper.setFeedAutoPlayType(0);
            HomeActivity home = HaokanStart.home();
            View window = home.getWindow().getDecorView();
            assertTrue("the feed shows the card", waitFor(() -> find(window, "Video A") != null, 30_000));
            View card = find(window, "Video A");
            // Walks up from the title's view to the RecyclerView's direct child, the whole card,
            // so later id lookups search only this card; it throws if no ancestor is a
            // RecyclerView.
            while (!(card.getParent() instanceof RecyclerView)) {
                card = (View) card.getParent();
            }
            View more = shown(card, R.id.more_img);
            // A touch sent through the window, not performClick, so the view's own touch handling
            // runs as it would for a finger.
            tap(window, more);
            // null means no panel had opened before, so any showing popup counts.
            tap(panelAfter(null), "复制链接");
            ClipboardManager clipboard = (ClipboardManager) home.getSystemService(Context.CLIPBOARD_SERVICE);
            // contentEquals compares the expected String with the clip's CharSequence text, which
            // need not be a String.
            assertTrue("copy link copies the share link", waitFor(() -> clipboard.hasPrimaryClip()
                    && (server.baseUrl() + "s/v1").contentEquals(clipboard.getPrimaryClip().getItemAt(0).getText()), 10_000));

            // The panel from the copy step is remembered, so the next wait holds out for a newer
            // panel instead of reusing this one.
            PopupWindow first = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            tap(window, more);
            tap(panelAfter(first), "更多");
            // The one-slot array keeps the first started activity across polls, because each
            // getNextStartedActivity call takes the intent off the shadow's queue and a later poll
            // would lose it.
            Intent[] chooser = {null};
            assertTrue("system share offers the share link to the phone's apps", waitFor(() -> {
                if (chooser[0] == null) {
                    chooser[0] = shadowOf(home).getNextStartedActivity();
                }
                return chooser[0] != null;
            }, 10_000));
            assertEquals(Intent.ACTION_CHOOSER, chooser[0].getAction());
            Intent send = chooser[0].getParcelableExtra(Intent.EXTRA_INTENT);
            // Only the end of the text is checked, so any words placed before the link still pass.
            assertTrue(send.getStringExtra(Intent.EXTRA_TEXT).endsWith(server.baseUrl() + "s/v1"));

            // A click on the card's bottom area is expected to bring up the home's
            // mVideoDetailFragment, which the next wait looks into.
            shown(card, R.id.bottom_blank_layout).performClick();
            assertTrue("the detail page shows its share button",
                    waitFor(() -> shown(home.mVideoDetailFragment.getView(), R.id.detail_bottom_share) != null, 20_000));
            // Remembered before the click, so panelAfter ignores this earlier panel.
            PopupWindow second = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            shown(home.mVideoDetailFragment.getView(), R.id.detail_bottom_share).performClick();
            tap(panelAfter(second), "微信");
            String notInstalled = home.getString(R.string.not_installed_weixin);
            assertTrue("no WeChat on this device: the share says so", waitFor(
                    () -> ShadowToast.showedCustomToast(notInstalled, R.id.toast_text), 30_000));
        } finally {
            // Runs even when an assertion fails, so the seeded v1 does not stay in the store's
            // feed.
            server.store().remove("feed", "v1");
        }
    }

    /** The share panel that opens after the earlier one (null: none), once it shows. */
    private static PopupWindow panelAfter(PopupWindow earlier) {
        // A lambda cannot assign a local variable, so the latest popup is kept in this slot
        // between polls and returned afterwards.
        PopupWindow[] panel = {null};
        assertTrue("the share panel opens", waitFor(() -> {
            panel[0] = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
            // Takes the latest popup only if it is showing and is not the same object as earlier;
            // with earlier null, any showing popup passes.
            return panel[0] != null && panel[0] != earlier && panel[0].isShowing();
        }, 10_000));
        return panel[0];
    }

    /** A finger's tap through the panel's window on the entry that reads word, once it shows there. */
    private static void tap(PopupWindow panel, String word) {
        // The root view of the panel's content is the top view of its window, so coordinates from
        // getLocationInWindow match events dispatched to it.
        View window = panel.getContentView().getRootView();
        // Waits up to 5 s for the entry with this word to be on screen before tapping it.
        assertTrue("the panel shows " + word, waitFor(() -> onScreen(find(window, word)), 5_000));
        tap(window, find(window, word));
    }

    /**
     * Sends a down and then an up at the target's centre, in window coordinates, to the given
     * window view; for example, a 100 by 40 view at (20, 300) is tapped at (70, 320).
     */
    private static void tap(View window, View target) {
        int[] at = new int[2];
        target.getLocationInWindow(at);
        float x = at[0] + target.getWidth() / 2f;
        float y = at[1] + target.getHeight() / 2f;
        long now = SystemClock.uptimeMillis();
        window.dispatchTouchEvent(MotionEvent.obtain(now, now, MotionEvent.ACTION_DOWN, x, y, 0));
        // The up event keeps the same down time and is stamped 50 ms after it, so the pair reads
        // as one short press.
        window.dispatchTouchEvent(MotionEvent.obtain(now, now + 50, MotionEvent.ACTION_UP, x, y, 0));
    }
}
