package com.baidu.barrage.pager;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.baidu.barrage.controller.presenter.LoaderManager;
import com.baidu.barrage.loader.BaseLoader;
import com.baidu.barrage.model.BarrageItem;
import com.baidu.barrage.model.android.BarrageContext;
import com.baidu.barrage.pager.data.BarrageData;
import com.baidu.barrage.pager.data.callback.PageCallback;
import com.baidu.barrage.presenter.PageLoader;
import com.baidu.barrage.util.CacheManager;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * The barrage pages follow the playing position: the page under the position is asked for once,
 * the next one a few seconds before the page ends, a page that fails four times is given up, and
 * only pages with code 0 reach the view.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DanmakuPresenterImplTest {

    /** Records each page request and keeps its callback, as the server's answer comes later. */
    static class RecordingPageLoader implements PageLoader {
        final List<Integer> starts = new ArrayList<>();
        final List<PageCallback> callbacks = new ArrayList<>();

        @Override
        public int getPageSize() {
            return 10;
        }

        @Override
        public void loadPage(String vid, int startTimeSeconds, PageCallback callback) {
            starts.add(startTimeSeconds);
            callbacks.add(callback);
        }

        PageCallback last() {
            return callbacks.get(callbacks.size() - 1);
        }
    }

    static class RecordingManager implements LoaderManager {
        final List<Object> delivered = new ArrayList<>();

        @Override
        public void loadData(BaseLoader loader, Object data, boolean replace) {
            delivered.add(data);
        }
    }

    static BarrageData<Object> page(int code) {
        BarrageData<Object> data = new BarrageData<Object>() {
            @Override
            public void parseFromJson(JSONObject jsonObject) {
            }

            @Override
            public BarrageItem parseItem(int index, BarrageContext context) {
                return null;
            }
        };
        data.setCode(code);
        return data;
    }

    private RecordingPageLoader pages;
    private RecordingManager manager;
    private DanmakuPresenterImpl presenter;

    @Before
    public void setUp() {
        pages = new RecordingPageLoader();
        CacheManager.setPageLoader(pages);
        manager = new RecordingManager();
        presenter = new DanmakuPresenterImpl(manager);
        presenter.setVid("vid-1");
    }

    @Test
    public void pagesAreAskedForAsThePositionMoves() {
        presenter.onPositionChanged(5);
        assertEquals(1, pages.starts.size());
        assertEquals(0, (int) pages.starts.get(0));

        // Still loading: no second request for the same page.
        presenter.onPositionChanged(6);
        assertEquals(1, pages.starts.size());

        BarrageData<Object> first = page(0);
        pages.last().onSuccess(first);
        assertEquals(1, manager.delivered.size());
        assertSame(first, manager.delivered.get(0));

        // Far from the page's end nothing is fetched; from 3 s before it, the next page is.
        presenter.onPositionChanged(6);
        assertEquals(1, pages.starts.size());
        presenter.onPositionChanged(7);
        assertEquals(2, pages.starts.size());
        assertEquals(10, (int) pages.starts.get(1));

        // A seek past both pages asks for the page under the new position.
        pages.last().onSuccess(page(0));
        presenter.onPositionChanged(42);
        assertEquals(40, (int) pages.starts.get(2));
    }

    @Test
    public void aPageThatFailsFourTimesIsGivenUp() {
        for (int i = 0; i < 4; i++) {
            presenter.onPositionChanged(0);
            pages.last().onFailure("error");
        }
        assertEquals(4, pages.starts.size());
        presenter.onPositionChanged(0);
        assertEquals(4, pages.starts.size());
        assertTrue(manager.delivered.isEmpty());
    }

    @Test
    public void onlyPagesWithCodeZeroReachTheView() {
        presenter.onPositionChanged(0);
        pages.last().onSuccess(page(1));
        assertTrue(manager.delivered.isEmpty());

        // Without a vid nothing is asked for.
        presenter.setVid("");
        presenter.onPositionChanged(30);
        assertEquals(1, pages.starts.size());
    }
}
