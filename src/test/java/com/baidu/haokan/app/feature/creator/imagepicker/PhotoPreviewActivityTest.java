/*
 * Builds a photopreview link with two pictures and position 1, routes it through SchemeActivity,
 * and builds the PhotoPreviewActivity it starts. The index label must read 2/2 with the second URL
 * current, and it must move to 1/2 when the pager goes to page 0. A click on the first page's
 * photo must then finish the activity.
 */
package com.baidu.haokan.app.feature.creator.imagepicker;

import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.baidu.haokan.scheme.SchemeActivity;
import com.lorvidor.elvetor.R;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The picture preview (job H5, the creator's image picker): the program's photo-preview link
 * opens the given pictures at the given one; paging moves the count; a tap on the picture closes
 * the page.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class PhotoPreviewActivityTest {

    @Test
    public void theLinkOpensThePicturesAtTheGivenOne() throws Exception {
        String base = HaokanServer.get().baseUrl();
        JSONArray pictures = new JSONArray().put(new JSONObject().put("url", base + "a.png"))
                .put(new JSONObject().put("url", base + "b.png"));
        HaokanStart.home();
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("baidulazymelon://action/photopreview?position=1&image_list="
                + Uri.encode(pictures.toString())));
        SchemeActivity scheme = Robolectric.buildActivity(SchemeActivity.class, link).setup().get();
        Intent open = shadowOf(scheme).getNextStartedActivity();
        assertNotNull("the link opens a page", open);
        assertEquals(PhotoPreviewActivity.class.getName(), open.getComponent().getClassName());

        PhotoPreviewActivity page = Robolectric.buildActivity(PhotoPreviewActivity.class, open).setup().get();
        TextView count = page.findViewById(R.id.photo_preview_index);
        // position is zero-based, so 1 selects the second of two pictures, and the label shows it
        // one-based as 2/2.
        assertEquals("2/2", count.getText().toString());
        assertEquals(base + "b.png", page.mImages.get(page.mCurrent).path);
        // With smoothScroll false the pager moves at once, so the label is already updated when
        // the next line reads it.
        page.mViewPager.setCurrentItem(0, false);
        assertEquals("1/2", count.getText().toString());

        // The pager's page views are created later than setup, so the test waits for one before
        // clicking its photo.
        assertTrue("the pages are made", waitFor(() -> page.mViewPager.getChildCount() > 0, 20_000));
        page.mViewPager.getChildAt(0).findViewById(R.id.ugc_photo).performClick();
        assertTrue("a tap closes the preview", page.isFinishing());
    }
}
