/*
 * Plain JUnit tests of NoticeDataManager. One test saves three groups: g1 with three notices out
 * of time order, g2 with one, and an empty one. It then pages g1 two at a time and checks that
 * getLocalNotices hands out a copy. The other test checks that a read mark sticks.
 */
package com.baidu.message.im.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.baidu.message.im.model.NoticeMessage;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * The server's notice groups as the notice list pages through them: one group's notices older
 * than the last shown one, newest first, a page at a time; the message centre gets copies it may
 * extend; a notice once read stays read.
 */
public class NoticeDataManagerTest {

    /**
     * Sets only group, id and time, the fields the paging and read checks use.
     */
    private static NoticeMessage notice(String group, String id, long time) {
        NoticeMessage message = new NoticeMessage();
        message.setGroupId(group);
        message.setMsgId(id);
        message.setTime(time);
        return message;
    }

    @Test
    public void pagesOneGroupOlderThanTheLastShownNewestFirst() {
        NoticeDataManager manager = NoticeDataManager.getInstance();
        List<List<NoticeMessage>> groups = new ArrayList<>();
        groups.add(new ArrayList<>(Arrays.asList(notice("g1", "a", 100), notice("g1", "b", 300), notice("g1", "c", 200))));
        groups.add(new ArrayList<>(Arrays.asList(notice("g2", "x", 250))));
        groups.add(new ArrayList<NoticeMessage>());
        manager.saveNoticeGroups(groups);

        // Long.MAX_VALUE excludes no notice as too new; with times 100, 300 and 200 and a page of
        // two, newest first gives b (300), then c (200). The page is the first element of the
        // returned list of lists.
        List<NoticeMessage> first = manager.queryNotices("g1", Long.MAX_VALUE, 2).get(0);
        assertEquals(Arrays.asList("b", "c"), ids(first));
        // The next bound is c's time, 200; only a (100) comes back, so the bound is exclusive and
        // c is not repeated.
        List<NoticeMessage> next = manager.queryNotices("g1", first.get(first.size() - 1).getTime(), 2).get(0);
        assertEquals(Arrays.asList("a"), ids(next));
        // Group g3 was never saved, yet the result still has a first element, an empty list.
        assertTrue(manager.queryNotices("g3", Long.MAX_VALUE, 2).get(0).isEmpty());

        List<List<NoticeMessage>> local = manager.getLocalNotices();
        // Two, not three: the empty group passed to saveNoticeGroups is not kept.
        assertEquals(2, local.size());
        // Adding to the returned list must not change what the next call returns.
        local.add(new ArrayList<NoticeMessage>());
        assertEquals(2, manager.getLocalNotices().size());
    }

    @Test
    public void aNoticeOnceReadStaysRead() {
        NoticeDataManager manager = NoticeDataManager.getInstance();
        assertFalse(manager.isRead("n-1"));
        manager.updateReadState("n-1");
        // A null id must be accepted without throwing and without undoing the earlier mark.
        manager.updateReadState(null);
        assertTrue(manager.isRead("n-1"));
    }

    private static List<String> ids(List<NoticeMessage> notices) {
        List<String> ids = new ArrayList<>();
        for (NoticeMessage notice : notices) {
            ids.add(notice.getMsgId());
        }
        return ids;
    }
}
