/*
 * Exercises the demo page's install button against the NPSPackageManager instance twice. The first
 * click comes with no bundle registered, and the status must stay STATUS_NONE. The second comes
 * after a bundle record pointing at an empty temporary file is added, and the same click must end
 * in STATUS_INSTALLED. Both clicks use the same instance, so the second sees the bundle added
 * between them.
 */
package com.baidu.haokan.debugtools;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import com.baidu.nps.pm.BundleInfo;
import com.baidu.nps.pm.manager.NPSPackageManager;
import com.lorvidor.elvetor.R;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The NPS demo page: its button installs the demo plug-in when it is not installed yet; with no
 * bundle to install it stays uninstalled and the next press tries again.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class NpsDemoActivityTest {
    /**
     * Gives the fake apk a path that JUnit deletes after the test.
     */
    @Rule
    public TemporaryFolder folder = new TemporaryFolder();

    @Test
    public void theButtonInstallsTheDemoBundleOnceItIsThere() throws Exception {
        NpsDemoActivity activity = Robolectric.buildActivity(NpsDemoActivity.class).setup().get();
        assertNotNull(activity.centerBtn);
        NPSPackageManager nps = NPSPackageManager.getInstance();

        activity.findViewById(R.id.center_btn).performClick();
        assertEquals(NPSPackageManager.STATUS_NONE, nps.getBundleStatus(NpsDemoActivity.PLUGIN_PKG_NAME));

        File apk = folder.newFile("demo.apk");
        // Version code 3 is checked at the end to show that the installed record comes from this
        // BundleInfo.
        nps.addBundle(new BundleInfo(NpsDemoActivity.PLUGIN_PKG_NAME, 3, apk.getAbsolutePath()));
        activity.findViewById(R.id.center_btn).performClick();
        assertEquals(NPSPackageManager.STATUS_INSTALLED, nps.getBundleStatus(NpsDemoActivity.PLUGIN_PKG_NAME));
        assertEquals(3, nps.getBundleInfo(NpsDemoActivity.PLUGIN_PKG_NAME).getVersionCode());
    }
}
