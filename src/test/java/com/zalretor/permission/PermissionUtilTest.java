package com.zalretor.permission;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A page that asks for permissions the app already holds goes on at once: the allow callback runs
 * before the request returns and no dialog or denial is involved.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class PermissionUtilTest {
    @Test
    public void permissionsAlreadyHeldAllowAtOnce() {
        Application app = RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.RECORD_AUDIO);
        List<String> events = new ArrayList<>();

        new PermissionUtil().requestPermissions(app, () -> events.add("allow"), action -> events.add("deny " + action),
                PermissionUtil.PERMISSION_POP_ENUM.feed_audio_comment.toString(), "title", "desc", "toast", false,
                new String[]{Manifest.permission.RECORD_AUDIO});

        assertEquals(1, events.size());
        assertEquals("allow", events.get(0));
    }
}
