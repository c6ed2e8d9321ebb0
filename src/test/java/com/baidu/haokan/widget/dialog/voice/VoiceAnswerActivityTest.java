/*
 * Opens the bdclound/question link through SchemeActivity, follows the started intent to
 * VoiceAnswerActivity, answers its microphone request and checks the built page. Robolectric
 * neither launches started activities nor answers permission requests. The test therefore builds
 * the page from the recorded intent and calls onRequestPermissionsResult itself with a grant. The
 * title text and the digitalHumanSimpleView field are checked only after that grant.
 */
package com.baidu.haokan.widget.dialog.voice;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;
import org.robolectric.shadows.ShadowActivity;

/**
 * The voice quiz page, as the program's bdclound/question link opens it: once the microphone is
 * allowed, the page shows under the quiz's title with its avatar's place; its close button closes it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class VoiceAnswerActivityTest {

    @Test
    public void theQuizLinkOpensTheQuizPage() {
        HaokanStart.home();
        // setClass makes the VIEW intent explicit, so Robolectric builds SchemeActivity with the
        // link as its data.
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://bdclound/question"))
                        .setClass(RuntimeEnvironment.getApplication(), SchemeActivity.class)).setup().get();
        Intent next = shadowOf(scheme).getNextStartedActivity();
        assertNotNull("the link opens a page", next);
        assertEquals(VoiceAnswerActivity.class.getName(), next.getComponent().getClassName());
        VoiceAnswerActivity page = Robolectric.buildActivity(VoiceAnswerActivity.class, next).setup().get();
        // The page asks for the microphone and builds itself once the user allows it.
        ShadowActivity.PermissionsRequest asked = shadowOf(page).getLastRequestedPermission();
        // RECORD_AUDIO must be the first permission in the page's last request.
        assertEquals(Manifest.permission.RECORD_AUDIO, asked.requestedPermissions[0]);
        // The page's own request code and permission array are handed back together with a
        // PERMISSION_GRANTED result.
        page.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions,
                new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals("了不起的中国答题挑战", ((TextView) page.findViewById(R.id.titlebar_title)).getText().toString());
        // digitalHumanSimpleView is read directly as a field, so it must stay visible to this
        // package.
        assertNotNull(page.digitalHumanSimpleView);
        page.findViewById(R.id.titlebar_close).performClick();
        assertTrue(page.isFinishing());
    }
}
