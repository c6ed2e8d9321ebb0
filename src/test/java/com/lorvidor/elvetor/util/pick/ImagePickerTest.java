/*
 * Drives ImagePicker inside a Robolectric activity. start() builds a picker whose callback stores
 * the pick type and file in this test's fields. answer() then plays PickAct's reply as an "act_cb"
 * local broadcast. The tests check the intent that opens PickAct and what the callback gets for a
 * picture, a cancel, a missing file and an OK with no data.
 */
package com.lorvidor.elvetor.util.pick;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.provider.MediaStore;

import androidx.localbroadcastmanager.content.LocalBroadcastManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.io.File;

/**
 * The avatar picker: it opens PickAct with the album (or camera) intent and turns PickAct's
 * "act_cb" answer into picked, canceled or failed for its callback.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class ImagePickerTest {
    /**
     * Last pick type the callback delivered; it stays -99 until a callback runs.
     */
    private int code = -99;
    private File picked;

    private ImagePicker start(Activity activity, boolean camera) {
        // The callback only stores its arguments, so the assertions read code and picked after the
        // main looper has been drained.
        ImagePicker picker = ImagePicker.with(activity).setCallback((ImagePicker.PickCallback) (pickType, file) -> {
            code = pickType;
            picked = file;
        });
        // The source is chosen before start(); the tests show the choice decides whether PickAct
        // is handed ACTION_PICK or ACTION_IMAGE_CAPTURE.
        if (camera) {
            picker.setCamera(true);
        } else {
            picker.setAlbum(true);
        }
        picker.start();
        return picker;
    }

    private void answer(Activity activity, String path, int result) {
        Intent cb = new Intent("act_cb");
        cb.putExtra("cb_path", path);
        cb.putExtra("result_code", result);
        // The broadcast carries the same extras PickAct answers with: the chosen file's path and
        // the activity result code.
        LocalBroadcastManager.getInstance(activity).sendBroadcast(cb);
        // Draining the main looper lets the queued broadcast reach the picker's receiver before
        // the caller asserts; without it, code and picked would still hold their old values.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    @Test
    public void albumPickOpensPickActAndDeliversTheFile() throws Exception {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(activity, false);
        Intent started = shadowOf(activity).getNextStartedActivity();
        assertNotNull(started);
        assertEquals(PickAct.class.getName(), started.getComponent().getClassName());
        // PickAct is not the album itself: it gets the intent to launch in its over_intent extra.
        Intent over = started.getParcelableExtra("over_intent");
        assertEquals(Intent.ACTION_PICK, over.getAction());

        // A real file is needed here, since a path with no file behind it ends as PICK_FAILED, as
        // the last test shows.
        File file = File.createTempFile("avatar", ".jpg");
        answer(activity, file.getAbsolutePath(), Activity.RESULT_OK);
        assertEquals(ImagePicker.PICK_OK, code);
        assertEquals(file, picked);
    }

    @Test
    public void anAlbumAnsweringOkWithoutAPictureEndsAsFailed() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(activity, false);
        // PickAct is built from the very intent the picker started, so its setup launches the
        // album intent that receiveResult answers below.
        PickAct pickAct = Robolectric.buildActivity(PickAct.class, shadowOf(activity).getNextStartedActivity()).setup().get();
        Intent album = shadowOf(pickAct).getNextStartedActivity();
        // RESULT_OK with null data means no picture came back; this must end as PICK_FAILED with
        // no file and close PickAct, not report success.
        shadowOf(pickAct).receiveResult(album, Activity.RESULT_OK, null);
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(ImagePicker.PICK_FAILED, code);
        assertNull(picked);
        assertTrue("the picker page closes", pickAct.isFinishing());
    }

    @Test
    public void cameraPickAsksForACapturePath() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(activity, true);
        Intent over = shadowOf(activity).getNextStartedActivity().getParcelableExtra("over_intent");
        assertEquals(MediaStore.ACTION_IMAGE_CAPTURE, over.getAction());
        // A camera pick must name a cache_path for the capture; no value is checked, only that one
        // is there.
        assertNotNull(over.getStringExtra("cache_path"));
    }

    @Test
    public void cancelAndMissingFileAreToldApart() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        start(activity, false);
        // An empty path with RESULT_CANCELED is a user cancel, reported as PICK_CANCELED with a
        // null file.
        answer(activity, "", Activity.RESULT_CANCELED);
        assertEquals(ImagePicker.PICK_CANCELED, code);
        assertNull(picked);

        // The same fields are reused, so this second answer must overwrite code with PICK_FAILED
        // for the assertions to pass.
        start(activity, false);
        // RESULT_OK alone is not enough: a path with no file on disk is told apart from a cancel
        // and reported as PICK_FAILED.
        answer(activity, "/no/such/file.jpg", Activity.RESULT_OK);
        assertEquals(ImagePicker.PICK_FAILED, code);
        assertNull(picked);
    }
}
