/*
 * Checks the results page for a word that no seeded video holds. The test reaches the page through
 * the text-selection activity, the way the system would. It then waits for the no-result tips to
 * show and to contain the word, and checks that the result list is not shown.
 */
package com.baidu.haokan.app.feature.search;

import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

/**
 * The results page's empty branch: a word that no video holds shows the no-result tips with the
 * word in them, and no list.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchResultFragmentTest {

    @Test
    public void aWordWithNoVideosShowsTheNoResultTips() {
        HaokanStart.home();
        Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, "zebra")
                .setClass(RuntimeEnvironment.getApplication(), TextProcessActivity.class);
        Robolectric.buildActivity(TextProcessActivity.class, selected).setup();
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        // The text page must start the results activity, whose recorded intent is built by hand
        // below.
        assertEquals(SearchResultActivity.class.getName(), results.getComponent().getClassName());

        View root = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get()
                .getWindow().getDecorView();
        // shown is called a second time because the first call only makes sure the view exists
        // before it is cast to TextView.
        assertTrue("the no-result tips", waitFor(() -> shown(root, R.id.search_empty_tips) != null
                && ((TextView) shown(root, R.id.search_empty_tips)).getText().toString().contains("zebra"), 40_000));
        // With no results, the list must not be shown next to the tips.
        assertNull(shown(root, R.id.search_list_view));
    }
}
