/*
 * Drives the picture chooser end to end under Robolectric with a paused main looper. A gallery
 * picture is seeded, and the chooser's grid is polled until it lists that picture. A tap on the
 * grid records a browse intent, and the test builds the full-size page from it by hand. That
 * page's checkbox and send button must then finish the chooser with RESULT_OK. The last check
 * reads the static selection list for a .png path.
 */
package com.baidu.message.im.ui.activity;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.GridView;

import com.baidu.haokan.Application;
import com.baidu.message.im.imagechooser.ImageBrowseActivity;
import com.baidu.message.im.imagechooser.ImageChooseActivity;
import com.baidu.message.im.imagechooser.ImageSelection;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The picture chooser, as the chat's "more" panel opens it: a tap on a picture shows it full size;
 * ticked and sent there, the chooser closes with the picture picked.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class ImageBrowseActivityTest {

    @Test
    public void aPictureShownFullSizeIsPickedAndSentFromThere() throws Exception {
        // Runs before the chooser is built, so the picture is already there when the chooser loads
        // its album.
        ChatActivityTest.pictureInGallery();
        ImageChooseActivity chooser = Robolectric.buildActivity(ImageChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ImageChooseActivity.class)).setup().get();
        GridView album = chooser.albumListView;
        // Polls for up to 30 seconds rather than asserting at once; exactly one item is required,
        // so any other picture left in the gallery fails this check.
        assertTrue("the chooser lists the picture", waitFor(() -> album.getCount() == 1, 30_000));
        album.performItemClick(null, 0, 0);
        // Robolectric records started activities instead of launching them; the recorded intent is
        // taken here to build the browse page.
        Intent open = shadowOf(chooser).getNextStartedActivity();
        assertEquals(ImageBrowseActivity.class.getName(), open.getComponent().getClassName());
        ImageBrowseActivity page = Robolectric.buildActivity(ImageBrowseActivity.class, open).setup().get();
        assertEquals(1, page.viewPager.getAdapter().getCount());
        page.selectedCheckBox.performClick();
        page.sendButton.performClick();

        // Polled for up to ten seconds rather than asserted right after the click.
        assertTrue("the chooser closes", waitFor(chooser::isFinishing, 10_000));
        assertEquals(Activity.RESULT_OK, shadowOf(chooser).getResultCode());
        assertTrue(ImageSelection.getSelectedPaths().get(0).endsWith(".png"));
    }
}
