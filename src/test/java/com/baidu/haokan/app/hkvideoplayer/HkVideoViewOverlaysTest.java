package com.baidu.haokan.app.hkvideoplayer;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Rect;
import android.graphics.drawable.ColorDrawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;
import android.widget.SeekBar;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.app.hkvideoplayer.utils.CommonUtil;
import com.baidu.haokan.preference.Preference;
import com.baidu.haokan.receiver.NetworkMonitor;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

/**
 * What shows over the list player with its controls (job H2), each tapped through the window,
 * with barrages on: the control bar shows without the no-wifi layer, and its times read on it
 * (drawn); the no-wifi layer, which a play that no network blocks shows, reads 继续播放, which, the network back and its check box ticked, keeps the
 * mobile-data reminder away for a week while the card goes on playing; the barrage entry above
 * the control bar opens the input. In full screen one title row shows, the title bar with its
 * back, not the list player's row under it; the seek bar takes a tap; and the full-screen barrage
 * entry, above the time row rather than on it, opens the input too; the 3-second full-screen tip
 * covers neither the title bar's more button nor the share button and reads light on a dark ground. One test: the layer's 继续播放 and the
 * barrage input leave the player so that a later start in the same process no longer plays.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class, qualifiers = "w360dp-h640dp-xxhdpi")
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class HkVideoViewOverlaysTest {

    @Test
    public void theNoWifiLayerTheBarrageEntriesAndTheFullScreenBarTakeTaps() throws Exception {
        Preference.setBarrageShowSwitch(1);
        Preference.setBarrageDefaultSwitch(1);
        BarrageManageController.isBarrageEnabled = true;
        try {
            HomeActivity home = HkVideoViewTest.playingV1();
            HkVideoView player = home.getHkVideoView();
            BarrageManageController barrage = player.barrageController;
            showControls(player);
            assertTrue("the controls show without the no-wifi layer", HaokanStart.find(player, "继续播放") == null);
            View root = home.getWindow().getDecorView();
            Bitmap drawn = Bitmap.createBitmap(root.getWidth(), root.getHeight(), Bitmap.Config.ARGB_8888);
            root.draw(new Canvas(drawn));
            int[] at = new int[2];
            player.findViewById(R.id.current_time_tv).getLocationInWindow(at);
            // The bar's ground beside the current time, over the brightest frame (white) that the video beneath may show.
            int barGround = drawn.getPixel(at[0] / 2, at[1] + player.findViewById(R.id.current_time_tv).getHeight() / 2);
            int a = Color.alpha(barGround);
            barGround = Color.rgb(Color.red(barGround) * a / 0xFF + 0xFF - a, Color.green(barGround) * a / 0xFF + 0xFF - a,
                    Color.blue(barGround) * a / 0xFF + 0xFF - a);
            for (int id : new int[] {R.id.current_time_tv, R.id.total_time_tv}) {
                int words = ((TextView) player.findViewById(id)).getCurrentTextColor();
                double light = Math.max(Color.luminance(barGround), Color.luminance(words)) + 0.05;
                double dark = Math.min(Color.luminance(barGround), Color.luminance(words)) + 0.05;
                assertTrue("the time " + Integer.toHexString(words) + " reads on the bar " + Integer.toHexString(barGround),
                        Color.alpha(words) == 0xFF && light / dark >= 4.5);
            }
            ConnectivityManager connectivity = (ConnectivityManager) home.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo network = connectivity.getActiveNetworkInfo();
            shadowOf(connectivity).setActiveNetworkInfo(null);
            NetworkMonitor.getInstance().setConnected(false);
            player.playCurrent(); // as 继续播放, a replay or a front ad's end start the card again
            shadowOf(connectivity).setActiveNetworkInfo(network);
            HaokanStart.tap(player.findViewById(R.id.checkbox_one_week_tips));
            HaokanStart.tap(HaokanStart.find(player, "继续播放"));
            assertTrue("no reminder for a week", !CommonUtil.is4GdialogShow(0));
            assertTrue("still playing", waitFor(() -> player.isPlayingVid("v1"), 20_000));

            showControls(player);
            HaokanStart.tap(barrage.barrageSwitchView.findViewById(R.id.barrage_switch_input));
            assertTrue("the input shows", waitFor(() -> barrage.inputDialog.isAdded(), 20_000));
            barrage.inputDialog.dismiss();

            showControls(player);
            HaokanStart.tap(player.findViewById(R.id.fullscreen_btn));
            assertTrue("full screen", waitFor(player::isFullscreen, 20_000));
            View tip = player.findViewById(R.id.hk_more_tip_img);
            assertTrue("the 3-second tip shows", waitFor(tip::isShown, 5_000));
            Rect tipRect = new Rect();
            tip.getGlobalVisibleRect(tipRect);
            for (int id : new int[] {R.id.full_more_title, R.id.fullscreen_share_btn}) {
                Rect control = new Rect();
                assertTrue("the tip covers no control", !player.findViewById(id).getGlobalVisibleRect(control)
                        || !Rect.intersects(tipRect, control));
            }
            assertTrue("the tip has a ground of its own", tip.getBackground() instanceof ColorDrawable);
            int ground = ((ColorDrawable) tip.getBackground()).getColor();
            int words = ((TextView) tip).getCurrentTextColor();
            assertTrue("light words on a dark ground, readable over a dark video", Color.alpha(ground) >= 0x80
                    && Color.luminance(ground) < 0.2f && Color.alpha(words) == 0xFF && Color.luminance(words) > 0.8f);
            showControls(player);
            assertTrue("one title row, the title bar, with one back button", HaokanStart.onScreen(player.findViewById(R.id.full_back_btn))
                    && !player.findViewById(R.id.video_back_btn).isShown() && !player.findViewById(R.id.video_title_tv).isShown());
            View back = player.findViewById(R.id.full_back_btn);
            Bitmap backDrawn = Bitmap.createBitmap(back.getWidth(), back.getHeight(), Bitmap.Config.ARGB_8888);
            Canvas over = new Canvas(backDrawn);
            over.drawColor(Color.BLACK); // a dark video under the bar
            back.draw(over);
            assertTrue("the back's picture reads over a dark video", androidx.core.graphics.ColorUtils.calculateContrast(
                    backDrawn.getPixel(back.getWidth() / 2, back.getHeight() / 2), backDrawn.getPixel(2, 2)) >= 3);
            SeekBar bar = player.findViewById(R.id.progress_skb);
            HaokanStart.tapAt(bar, bar.getWidth() * 3 / 4f, bar.getHeight() / 2f);
            // The seek goes to about 3/4 of the video's 95 s.
            assertTrue("the bar seeks", waitFor(() -> position() > 60_000, 20_000));
            showControls(player);
            Rect entry = new Rect();
            Rect timeRow = new Rect();
            barrage.fullScreenSwitchView.getGlobalVisibleRect(entry);
            player.findViewById(R.id.layout_bottom).getGlobalVisibleRect(timeRow);
            assertTrue("the full-screen barrage entry lies above the time row, not on it", entry.bottom <= timeRow.top);
            HaokanStart.tap(barrage.fullScreenSwitchView.findViewById(R.id.barrage_switch_input));
            assertTrue("the input shows in full screen", waitFor(() -> barrage.inputDialog.isAdded(), 20_000));
        } finally {
            Preference.setBarrageShowSwitch(0);
            Preference.setBarrageDefaultSwitch(0);
            Preference.setBarrageInputSwitch(-1);
            BarrageManageController.isBarrageEnabled = false;
        }
    }

    /** Taps the player, a quarter in from the left, until its control bar shows. */
    private static void showControls(HkVideoView player) {
        assertTrue("the controls show", waitFor(() -> {
            if (!HaokanStart.onScreen(player.findViewById(R.id.current_time_tv))) {
                HaokanStart.tapAt(player, player.getWidth() / 4f, player.getHeight() / 2f);
                waitFor(() -> false, 1_000);
            }
            return HaokanStart.onScreen(player.findViewById(R.id.current_time_tv));
        }, 10_000));
    }

    private static long position() {
        return HkVideoManager.getInstance().getCurrentPosition();
    }
}
