package com.lorvidor.elvetor.ui.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.zalretor.android.lib.core.base.param.feed.VideoData;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.lang.reflect.Field;
import java.util.Arrays;

/**
 * The four-feed grid's rows: each feed video starts a row, rows grow with loaded videos without
 * repeating a vid, and the video in front follows the row and page the mapper records.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class FeedDataStoreTest {

    @Before
    public void setUp() {
        FeedDataStore.getInstance().release();
        ColumnIndexMapper.getInstance().release();
    }

    @After
    public void tearDown() {
        setUp();
    }

    private static VideoData video(long vid) throws Exception {
        VideoData data = new VideoData();
        Field f = VideoData.class.getDeclaredField("vid");
        f.setAccessible(true);
        f.setLong(data, vid);
        return data;
    }

    @Test
    public void rowsGrowWithoutDuplicatesAndTheFrontVideoFollowsTheMapper() throws Exception {
        FeedDataStore store = FeedDataStore.getInstance();
        store.addAll(Arrays.asList(video(1), video(2)));
        assertEquals(2, store.getRowCount());

        // Row 0 gets two more videos; vid 1 is already there and is left out.
        store.insertRow(0, Arrays.asList(video(1), video(10), video(11)), true, false);
        assertEquals(3, store.getRowSize(0));
        assertEquals(10L, store.getVideo(0, 1).getVid());

        // A row inserted in front moves the others down.
        store.insertAt(0, Arrays.asList(video(5)));
        assertEquals(3, store.getRowCount());
        assertEquals(1L, store.getVideo(1, 0).getVid());

        ColumnIndexMapper.getInstance().setPosition(1, 2);
        assertEquals(11L, store.getCurrentVideo().getVid());
        assertNull(store.getVideo(7, 0));
    }

    @Test
    public void switchingPositionsReturnsThePreviousOne() {
        ColumnIndexMapper mapper = ColumnIndexMapper.getInstance();
        assertEquals(0, mapper.switchPosition(3));
        assertEquals(3, mapper.switchPosition(4));
        assertEquals("new rows go in past the row in front", 4, mapper.getLastIndex());
        assertEquals(4, mapper.getCurrentPosition());
    }
}
