package com.baidu.haokan.app.hkvideoplayer.barrage.manage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.graphics.Bitmap;
import android.graphics.Canvas;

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
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The barrage (job H2): with barrages switched on by the "danmu" config (stored by an earlier
 * start, read once per process), a feed video in full screen asks the server for its barrage
 * pages as it plays, and its barrages cross the player.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class BarrageManageControllerTest {

    @Test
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
            Canvas canvas = new Canvas(Bitmap.createBitmap(320, 470, Bitmap.Config.ARGB_8888));
            assertTrue("a barrage of v1 crosses the player", HaokanStart.waitFor(() -> {
                barrages.draw(canvas);
                for (BarrageItem item : barrages.getCurrentVisibleBarrages().getCollection()) {
                    if (String.valueOf(item.text).startsWith("弹幕")) {
                        return true;
                    }
                }
                return false;
            }, 50_000));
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
