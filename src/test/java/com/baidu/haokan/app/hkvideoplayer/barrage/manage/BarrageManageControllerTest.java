package com.baidu.haokan.app.hkvideoplayer.barrage.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;

import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.widget.BarrageView;
import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoViewTest;
import com.baidu.haokan.preference.Preference;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The barrage (job H2): with barrages switched on by the "danmu" config (stored by an earlier
 * start, read once per process), a feed video in full screen asks the server for its barrage
 * pages as it plays, and its barrages cross the player, a barrage no one has upped with no count.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BarrageManageControllerTest {

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void fullScreenVideoShowsItsBarrages() throws Exception {
        HaokanServer server = HaokanServer.get();
        Preference.setBarrageShowSwitch(1);
        Preference.setBarrageDefaultSwitch(1);
        BarrageManageController.isBarrageEnabled = true;
        try {
            for (int i = 0; i < 30; i++) {
                server.store().put("danmu", new JSONObject().put("id", "d" + i).put("vid", "v1")
                        .put("playat", 2 * i).put("content", "弹幕" + i));
            }
            HkVideoView player = HkVideoViewTest.playingV1().getHkVideoView();
            player.findViewById(R.id.fullscreen_btn).performClick();
            assertTrue("full screen", HaokanStart.waitFor(player::isFullscreen, 20_000));

            // The host draws no frames: the test draws the barrage layer to see what it shows.
            BarrageView barrages = (BarrageView) player.barrageController.barrageView.getChildAt(0);
            Bitmap drawn = Bitmap.createBitmap(barrages.getWidth(), barrages.getHeight(), Bitmap.Config.ARGB_8888);
            BarrageItem[] whole = new BarrageItem[1];
            assertTrue("a barrage of v1 crosses the player", HaokanStart.waitFor(() -> {
                drawn.eraseColor(0);
                barrages.draw(new Canvas(drawn));
                for (BarrageItem item : barrages.getCurrentVisibleBarrages().getCollection()) {
                    if (String.valueOf(item.text).startsWith("弹幕") && item.left >= 0 && item.getRight() < drawn.getWidth()) {
                        whole[0] = item;
                        return true;
                    }
                }
                return false;
            }, 50_000));
            // No one has upped it: its count, "0", is drawn unseen, so nothing shows at its end.
            int end = (int) (whole[0].left + whole[0].paintWidth - whole[0].rightPadding);
            for (int x = end - 5; x < end; x++) {
                for (int y = (int) whole[0].top; y < Math.min(whole[0].getBottom(), drawn.getHeight()); y++) {
                    assertEquals("no count at " + x + "," + y, 0, Color.alpha(drawn.getPixel(x, y)));
                }
            }
            assertEquals("v1", HaokanStart.asked("danmu/list").find("vid"));
        } finally {
            Preference.setBarrageShowSwitch(0);
            Preference.setBarrageDefaultSwitch(0);
            Preference.setBarrageInputSwitch(-1);
            BarrageManageController.isBarrageEnabled = false;
            for (int i = 0; i < 30; i++) {
                server.store().remove("danmu", "d" + i);
            }
        }
    }
}
