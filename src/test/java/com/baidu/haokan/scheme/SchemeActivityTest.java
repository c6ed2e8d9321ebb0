/*
 * Each test resolves a browsable VIEW link of the program's scheme through the package manager to
 * the activity that declares it, and builds that activity with the link. It then checks which page
 * it started, with what extras, and that it is finishing. The two tests that expect a page start
 * the home first.
 */
package com.baidu.haokan.scheme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.net.Uri;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.app.feature.video.detail.VideoDetailActivity;
import com.baidu.haokan.newhaokan.view.my.activity.SettingActivity;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * A deep link of the program's scheme, as Android hands it to the activity that declares the
 * scheme: the link's page opens, once, and the scheme screen closes; a link that no page takes
 * opens nothing, and the scheme screen closes all the same.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SchemeActivityTest {

    /**
     * Resolves the link as Android would and asserts that some activity takes it. It then makes
     * the intent explicit with the resolved component, so the built activity receives the same
     * intent it would get from a real link.
     */
    private static SchemeActivity open(String link) {
        Intent view = new Intent(Intent.ACTION_VIEW, Uri.parse(link)).addCategory(Intent.CATEGORY_BROWSABLE);
        ResolveInfo target = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(view, 0);
        assertNotNull("an activity takes the link", target);
        view.setClassName(target.activityInfo.packageName, target.activityInfo.name);
        return (SchemeActivity) Robolectric.buildActivity(SchemeActivity.class, view).setup().get();
    }

    @Test
    public void aSettingsLinkOpensTheSettingsPage() {
        HaokanStart.home();
        // The tab query parameter must come through as a string extra named tab on the settings
        // intent.
        SchemeActivity scheme = open("baidulazymelon://my/settings?tab=my");
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(SettingActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("my", next.getStringExtra("tab"));
        // A second read of the started activities must find nothing, so the link started its page
        // once.
        assertNull("the page opens once", shadowOf(scheme).getNextStartedActivity());
        assertTrue(scheme.isFinishing());

        // Builds the settings page from the intent that was started and checks that its title
        // string shows, so the intent really opens a working page.
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class, next).setup().get();
        assertNotNull(HaokanStart.find(settings.getWindow().getDecorView(), settings.getString(R.string.setting)));
    }

    @Test
    public void aLinkNoPageTakesOpensNothing() {
        SchemeActivity scheme = open("baidulazymelon://no/such/page");
        assertNull(shadowOf(scheme).getNextStartedActivity());
        assertTrue(scheme.isFinishing());
    }

    @Test
    public void aVideoLinkWithAnEmptyRainFlagOpensTheVideo() {
        HaokanStart.home();
        // rain_flag is present but empty, and the check below expects 0 rather than the default
        // -1, so the empty value must be delivered as 0 and not left out.
        SchemeActivity scheme = open("baidulazymelon://video/details?vid=123&rain_flag=");
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertNotNull(next);
        assertEquals(VideoDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123", next.getStringExtra("vid"));
        assertEquals(0, next.getIntExtra("rain_flag", -1));
    }
}
