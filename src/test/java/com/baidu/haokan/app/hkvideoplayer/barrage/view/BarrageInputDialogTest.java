package com.baidu.haokan.app.hkvideoplayer.barrage.view;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.widget.EditText;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.HkVideoViewTest;
import com.baidu.haokan.app.hkvideoplayer.barrage.manage.BarrageManageController;
import com.baidu.haokan.external.login.LoginPopActivity;
import com.baidu.haokan.preference.Preference;
import com.baidu.sapi2.SapiAccountManager;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * A barrage sends (job H2): in the full-screen player with barrages on, the barrage entry opens
 * the input, whose 发布 reads on its ground once there is text; a guest's send asks for the sign-in
 * first, then the typed barrage goes to the server with the video's id.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class BarrageInputDialogTest {

    @Test
    public void fullScreenEntrySendsTheTypedBarrage() throws Exception {
        Preference.setBarrageShowSwitch(1);
        Preference.setBarrageDefaultSwitch(1);
        Preference.setBarrageInputSwitch(1);
        BarrageManageController.isBarrageEnabled = true;
        ActivityController<LoginPopActivity> panel = null;
        try {
            HkVideoView player = HkVideoViewTest.playingV1().getHkVideoView();
            player.findViewById(R.id.fullscreen_btn).performClick();
            assertTrue("full screen", HaokanStart.waitFor(player::isFullscreen, 20_000));

            BarrageManageController barrage = player.barrageController;
            assertTrue("弹幕已开启 and the entry stand apart", barrage.fullScreenSwitchView.findViewById(R.id.barrage_switch_input).getLeft()
                    > barrage.fullScreenSwitchView.findViewById(R.id.barrage_switch_toggle).getRight());
            barrage.fullScreenSwitchView.findViewById(R.id.barrage_switch_input).performClick();
            assertTrue("the input shows", HaokanStart.waitFor(() -> barrage.inputDialog.getDialog() != null
                    && barrage.inputDialog.getDialog().isShowing(), 20_000));
            Dialog input = barrage.inputDialog.getDialog();
            // 发布 (white) reads on its ground once there is text; the empty input's ground differs.
            TextView publish = input.findViewById(R.id.publish_btn);
            int idle = ground(publish);
            ((EditText) input.findViewById(R.id.add_barrage_edittext)).setText("Nice shot");
            int active = ground(publish);
            // The counter of the full-screen input stays grey while the barrage is within 20.
            TextView count = input.findViewById(R.id.text_count);
            assertEquals("9/20", count.getText().toString());
            assertEquals(Integer.toHexString(Application.get().getResources().getColor(R.color.color_888888)),
                    Integer.toHexString(count.getCurrentTextColor()));
            double words = Color.luminance(publish.getCurrentTextColor()) + 0.05;
            double ground = Color.luminance(active) + 0.05;
            assertTrue("发布 on " + Integer.toHexString(active), Math.max(words, ground) / Math.min(words, ground) >= 4.5);
            assertTrue("the empty input's ground " + Integer.toHexString(idle), idle != active);
            input.findViewById(R.id.publish_btn).performClick();
            // A guest signs in first, on the login panel that the send opens; the barrage goes then.
            Intent login = shadowOf(Application.get()).getNextStartedActivity();
            assertEquals(LoginPopActivity.class.getName(), login.getComponent().getClassName());
            panel = Robolectric.buildActivity(LoginPopActivity.class, login).setup();
            HaokanStart.shown(panel.get().getWindow().getDecorView(), R.id.login_main_btn_0_ll).performClick();

            String sent = Application.get().getString(R.string.barrage_send_success);
            assertTrue("sent", HaokanStart.waitFor(() -> ShadowToast.showedCustomToast(sent, R.id.toast_text), 30_000));
            JSONArray kept = HaokanServer.get().store().all("danmu");
            JSONObject last = kept.getJSONObject(kept.length() - 1);
            assertTrue(last.toString(), "v1".equals(last.getString("vid")) && "Nice shot".equals(last.getString("content")));
        } finally {
            SapiAccountManager.getInstance().logout();
            if (panel != null) {
                panel.pause().stop().destroy();
            }
            Preference.setBarrageShowSwitch(0);
            Preference.setBarrageDefaultSwitch(0);
            Preference.setBarrageInputSwitch(-1);
            BarrageManageController.isBarrageEnabled = false;
        }
    }

    /** The colour of the view's ground as drawn, in its left padding at mid-height. */
    private static int ground(TextView view) {
        Bitmap drawn = Bitmap.createBitmap(view.getWidth(), view.getHeight(), Bitmap.Config.ARGB_8888);
        view.draw(new Canvas(drawn));
        return drawn.getPixel(view.getPaddingLeft() / 2, view.getHeight() / 2);
    }
}
