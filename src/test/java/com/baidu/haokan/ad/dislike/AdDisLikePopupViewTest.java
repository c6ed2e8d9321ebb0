/*
 * Brings up the home with a mini video ad through HaokanStart.miniVideoAd, opens that ad's more
 * menu and taps its dislike entry. It then checks two effects: a custom toast with the
 * reduce-recommend text, and an afd/close entry among the server's ad_logs records. The closed
 * helper scans those records and is polled through waitFor, since the log may arrive after the tap
 * returns.
 */
package com.baidu.haokan.ad.dislike;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.widget.PopupWindow;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.activity.HomeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowToast;

import standin.haokan.HaokanServer;

/**
 * Disliking a feed ad (job H8): the mini video channel's ad has a more button; it opens the
 * dislike panel, whose dislike entry tells the ad server (afd/close) and says that such content
 * will be shown less.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class AdDisLikePopupViewTest {

    @Test
    public void dislikeTellsTheAdServer() throws Exception {
        HaokanServer server = HaokanServer.get();
        HomeActivity home = HaokanStart.miniVideoAd(null, null);
        View root = home.getWindow().getDecorView();
        assertTrue("the ad shows", HaokanStart.waitFor(() -> HaokanStart.find(root, "Fresh Tea Shop") != null, 20_000));

        // Walks up from the title's view to the first ancestor that holds an ad_more_img, which is
        // the ad's cell. If no ancestor had one, getParent would end in null and the loop would
        // fail.
        View ad = HaokanStart.find(root, "Fresh Tea Shop");
        while (ad.findViewById(R.id.ad_more_img) == null) {
            ad = (View) ad.getParent();
        }
        ad.findViewById(R.id.ad_more_img).performClick();
        // The panel is a PopupWindow, which Robolectric records on the application's shadow rather
        // than on the activity.
        PopupWindow panel = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull("the dislike panel opens", panel);
        HaokanStart.shown(panel.getContentView(), R.id.ad_dislike).performClick();

        String less = home.getString(R.string.reduce_recommend);
        // The toast is custom, so its text is matched in the view with id toast_text rather than
        // as a plain toast message.
        assertTrue("it says so", HaokanStart.waitFor(() -> ShadowToast.showedCustomToast(less, R.id.toast_text), 10_000));
        assertTrue("the ad server is told", HaokanStart.waitFor(() -> closed(server), 20_000));
    }

    /**
     * Returns true as soon as any logged request's path ends in afd/close, whatever prefix the
     * path has, and false when no record has such a path.
     */
    private static boolean closed(HaokanServer server) {
        JSONArray logs = server.store().all("ad_logs");
        for (int i = 0; i < logs.length(); i++) {
            if (logs.optJSONObject(i).optString("path").endsWith("afd/close")) {
                return true;
            }
        }
        return false;
    }
}
