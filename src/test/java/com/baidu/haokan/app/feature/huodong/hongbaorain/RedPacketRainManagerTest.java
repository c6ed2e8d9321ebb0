/*
 * Runs a red packet rain's lottery end twice on one plain activity, after storing a cloud config
 * whose login image is a local file. It checks that each manager's loginDialog comes to show, the
 * second one after the first run has already loaded the image.
 */
package com.baidu.haokan.app.feature.huodong.hongbaorain;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import com.baidu.haokan.Application;
import com.baidu.haokan.preference.Preference;

import java.io.File;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowDialog;

/**
 * The red packet rain's end for a guest: the login popup, over the cloud config's login image,
 * shows once the image is at hand, also when an earlier rain already loaded it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class RedPacketRainManagerTest {

    @Test
    public void aGuestsSecondRainShowsItsLoginPopupToo() throws Exception {
        // A file URI of a drawable in the source tree, resolved against the working directory, so
        // the image loads without the network.
        String image = new File("src/main/res/drawable/ad_banner_download_pause.png").getAbsoluteFile().toURI().toString();
        Preference.setRedPacketCloudControl(new JSONObject().put("login_img_url", image).toString());
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        RedPacketRainManager first = new RedPacketRainManager(activity, null, null);
        first.onLotteryResult(true);
        assertTrue("the first rain's popup shows", waitFor(() -> first.loginDialog != null && first.loginDialog.isShowing(), 20_000));
        // Dismissing the first popup leaves the second run's popup as the only one that can be
        // showing.
        first.loginDialog.dismiss();

        RedPacketRainManager second = new RedPacketRainManager(activity, null, null);
        second.onLotteryResult(true);
        assertTrue("the second's shows", waitFor(() -> second.loginDialog != null && second.loginDialog.isShowing(), 20_000));
        // The second manager's dialog must also be the latest dialog created.
        assertSame(second.loginDialog, ShadowDialog.getLatestDialog());
    }
}
