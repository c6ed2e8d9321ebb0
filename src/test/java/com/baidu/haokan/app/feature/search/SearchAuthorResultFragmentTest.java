package com.baidu.haokan.app.feature.search;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;

import com.baidu.haokan.Application;
import com.baidu.haokan.HaokanStart;
import com.lorvidor.elvetor.R;

import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.LooperMode;

import standin.haokan.HaokanServer;

/**
 * The results' author tab (job H5): a searched word's "作者" tab lists the authors whose names
 * hold it; an author's follow button follows the author on the server.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchAuthorResultFragmentTest {

    @Test
    public void theAuthorTabListsAuthorsAndFollows() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a7").put("name", "Otter Town").put("fansCnt", 3));
        server.store().put("authors", new JSONObject().put("id", "a8").put("name", "Fox Den").put("fansCnt", 5));
        try {
            HaokanStart.home();
            Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                    .putExtra(Intent.EXTRA_PROCESS_TEXT, "otter")
                    .setClass(RuntimeEnvironment.getApplication(), TextProcessActivity.class);
            Robolectric.buildActivity(TextProcessActivity.class, selected).setup();
            Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            View root = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get()
                    .getWindow().getDecorView();
            assertTrue("the tabs", waitFor(() -> find(root, "作者") != null, 40_000));
            HaokanStart.click(root, "作者");
            assertTrue("the author", waitFor(() -> find(root, "Otter Town") != null, 20_000));
            assertEquals("otter", asked("search/v1/author").find("title"));
            assertNull(find(root, "Fox Den"));

            View row = find(root, "Otter Town");
            while (shown(row, R.id.subscribe_layout) == null) {
                row = (View) row.getParent();
            }
            shown(row, R.id.subscribe_layout).performClick();
            assertTrue("followed", waitFor(() -> server.store().get("follows", "a7") != null, 20_000));
        } finally {
            server.store().remove("follows", "a7");
            server.store().remove("authors", "a7");
            server.store().remove("authors", "a8");
        }
    }
}
