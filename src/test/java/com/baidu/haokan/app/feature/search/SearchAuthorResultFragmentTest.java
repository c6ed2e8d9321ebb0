/*
 * Drives the author tab of the search results from start to end under Robolectric, on the server
 * store that each test seeds and then clears in its finally block. Each test opens the home first.
 * authorTab then reaches the results page the way a system text-selection search does and clicks
 * the tab. The assertions poll with waitFor while the looper is paused, until the view tree or the
 * server's recorded requests show the expected state. The helpers walk the view tree: authorPage
 * finds the tab's fragment view at any depth, row climbs to the list's child, and inList and rows
 * check each row's position and count repeated rows.
 */
package com.baidu.haokan.app.feature.search;

import static com.baidu.haokan.HaokanStart.asked;
import static com.baidu.haokan.HaokanStart.find;
import static com.baidu.haokan.HaokanStart.shown;
import static com.baidu.haokan.HaokanStart.waitFor;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.recyclerview.widget.RecyclerView;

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

import standin.haokan.HaokanRequest;
import standin.haokan.HaokanServer;

/**
 * The results' author tab (job H5): a searched word's "作者" tab lists the authors whose names
 * hold it, each once (its next page adds none), each row within the list at once, without the
 * no-result tip; an author's follow button, within its row, follows the author on the server; a
 * word that no author's name holds gets the tip, with no load error or spinner in its place.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class SearchAuthorResultFragmentTest {

    @Test
    public void theAuthorTabListsAuthorsAndFollows() throws Exception {
        // Two of the three names hold "otter" and one does not, so the list is checked both for
        // what it includes and for what it leaves out.
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a7").put("name", "Otter Town").put("fansCnt", 3));
        server.store().put("authors", new JSONObject().put("id", "a8").put("name", "Fox Den").put("fansCnt", 5));
        server.store().put("authors", new JSONObject().put("id", "a9").put("name", "Otter Bay").put("fansCnt", 4));
        try {
            HaokanStart.home();
            SearchResultActivity page = authorTab("otter");
            View root = page.getWindow().getDecorView();
            assertTrue("the author", waitFor(() -> find(root, "Otter Town") != null, 20_000));
            // The author request must carry the searched word as its title parameter.
            assertEquals("otter", asked("search/v1/author").find("title"));
            // Fox Den's name lacks the word, so it must appear nowhere in the window.
            assertNull(find(root, "Fox Den"));
            View authors = authorPage(page.getSupportFragmentManager());
            assertNotNull(authors);
            assertNull("no tip", shown(authors, R.id.search_empty_tips));

            // Both rows must lie fully inside the list's bounds at the same moment, so a row
            // pushed below the list's height fails inList.
            assertTrue("both authors' rows within the list at once", waitFor(() -> find(root, "Otter Bay") != null
                    && inList(row(find(root, "Otter Town"))) && inList(row(find(root, "Otter Bay"))), 20_000));

            View row = row(find(root, "Otter Bay"));
            View follow = shown(row, R.id.subscribe_layout);
            // The follow control must have a height and end within its row, so the click below
            // lands on a laid-out button.
            assertTrue("the follow button within its row", follow.getHeight() > 0 && follow.getBottom() <= row.getHeight());
            follow.performClick();
            // The follow shows as a "follows" record keyed by the author's id, a9, once the server
            // has it.
            assertTrue("followed", waitFor(() -> server.store().get("follows", "a9") != null, 20_000));
            // More than one recorded author request means the list asked for at least one page
            // after the first.
            assertTrue("the list asked for its next page", server.requests().stream()
                    .filter(request -> request.path.equals("search/v1/author")).count() > 1);
            // row() stops at the direct child of a RecyclerView, so this cast holds.
            RecyclerView list = (RecyclerView) row.getParent();
            // If the next page repeated the first page's authors, two rows would read the same
            // name and this count would be 2.
            assertEquals("each author once", 1, rows(list, "Otter Town"));
            assertEquals("each author once", 1, rows(list, "Otter Bay"));

            SearchResultActivity none = authorTab("badger");
            // A one-slot array lets the lambda keep the tip it found, because a lambda can only
            // capture effectively final locals.
            View[] tip = new View[1];
            // The && short-circuits, so tip[0] is read only after shown returned a tip, and inList
            // never gets a null parent.
            assertTrue("the tip", waitFor(() -> (tip[0] = shown(authorPage(none.getSupportFragmentManager()), R.id.search_empty_tips)) != null
                    && inList((View) tip[0].getParent()), 20_000));
            View empty = authorPage(none.getSupportFragmentManager());
            assertNull("no load error at the tip", find(empty, "重新加载"));
            // spinner counts only progress bars that are shown, so a hidden one left in the layout
            // does not fail this check.
            assertNull("no spinner at the tip", spinner(empty));
        } finally {
            // Removing the records in finally keeps them out of later tests even when an assertion
            // fails.
            server.store().remove("follows", "a9");
            server.store().remove("authors", "a9");
            server.store().remove("authors", "a7");
            server.store().remove("authors", "a8");
        }
    }

    @Test
    public void theNextPageOfAuthorsAsksWithItsMethod() throws Exception {
        HaokanServer server = HaokanServer.get();
        server.store().put("authors", new JSONObject().put("id", "a4").put("name", "Otter Lake").put("fansCnt", 2));
        try {
            HaokanStart.home();
            // Requests recorded before the search opens are skipped below, so only this page's
            // author requests are matched.
            int before = server.requests().size();
            View root = authorTab("otter").getWindow().getDecorView();
            assertTrue("the author", waitFor(() -> find(root, "Otter Lake") != null, 20_000));
            HaokanRequest[] next = new HaokanRequest[1];
            // Any author request whose pn is not "1" is a page after the first; the first match is
            // kept in next[0].
            assertTrue("the list asked for its next page", waitFor(() -> (next[0] = server.requests().stream().skip(before)
                    .filter(request -> request.path.equals("search/v1/author") && !request.find("pn").equals("1"))
                    .findFirst().orElse(null)) != null, 20_000));
            assertEquals("the next page asks with its method", "get", next[0].find("method"));
        } finally {
            server.store().remove("authors", "a4");
        }
    }

    /** The author tab's view among the fragments under manager, or null. */
    private static View authorPage(FragmentManager manager) {
        // A later match overwrites an earlier one, so when several fragments match, the last in
        // the manager's order wins; with none, the result stays null.
        View page = null;
        for (Fragment fragment : manager.getFragments()) {
            // Fragments other than the author tab are searched through their child managers, so a
            // tab nested inside a pager fragment is still found.
            View found = fragment instanceof SearchAuthorResultFragment ? fragment.getView()
                    : authorPage(fragment.getChildFragmentManager());
            page = found != null ? found : page;
        }
        return page;
    }

    /** The list's row that holds view. */
    private static View row(View view) {
        // The view must sit somewhere under a RecyclerView, since the climb ends only at that
        // list's direct child.
        while (!(view.getParent() instanceof RecyclerView)) {
            view = (View) view.getParent();
        }
        return view;
    }

    /** How many of the list's rows read text. */
    private static int rows(RecyclerView list, String text) {
        int count = 0;
        // Only attached children count, that is the rows laid out now, not every item in the
        // adapter.
        for (int i = 0; i < list.getChildCount(); i++) {
            count += find(list.getChildAt(i), text) != null ? 1 : 0;
        }
        return count;
    }

    /** Whether the list's row lies, with a size, within the list's height. */
    private static boolean inList(View row) {
        // Top and bottom are relative to the list, so a row with top 900 and bottom 1100 in a list
        // 1000 tall fails, and so does a row with no height.
        return row.getHeight() > 0 && row.getTop() >= 0 && row.getBottom() <= ((View) row.getParent()).getHeight();
    }

    /** A shown progress bar under view, or null. */
    private static View spinner(View view) {
        // A view that is not shown, because it or an ancestor is hidden, ends the search, so a
        // progress bar under a hidden container counts as absent.
        if (view == null || !view.isShown()) {
            return null;
        }
        if (view instanceof ProgressBar) {
            return view;
        }
        // The loop checks ViewGroup before each cast, so a plain view ends it at once; the first
        // shown bar in depth-first order is returned.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            View found = spinner(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** The results page for word, as a text selection's search opens it, on its "作者" tab. */
    private static SearchResultActivity authorTab(String word) {
        // ACTION_PROCESS_TEXT, with the word in EXTRA_PROCESS_TEXT, is how the system passes on a
        // text selection; setClass sends it straight to TextProcessActivity.
        Intent selected = new Intent(Intent.ACTION_PROCESS_TEXT).setType("text/plain")
                .putExtra(Intent.EXTRA_PROCESS_TEXT, word)
                .setClass(RuntimeEnvironment.getApplication(), TextProcessActivity.class);
        Robolectric.buildActivity(TextProcessActivity.class, selected).setup();
        // Robolectric records the results activity the text page starts without launching it, so
        // the intent is taken here and built into an activity by hand.
        Intent results = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        SearchResultActivity page = Robolectric.buildActivity(SearchResultActivity.class, results).setup().get();
        View root = page.getWindow().getDecorView();
        // The tabs show only once the page has loaded, so the click waits for them.
        assertTrue("the tabs", waitFor(() -> find(root, "作者") != null, 40_000));
        HaokanStart.click(root, "作者");
        return page;
    }
}
