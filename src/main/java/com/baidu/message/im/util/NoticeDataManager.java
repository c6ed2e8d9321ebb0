package com.baidu.message.im.util;

import com.baidu.message.im.model.NoticeMessage;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * The server's notice groups of this run (the host saves them as it parses the notice list),
 * with the notices that were read. The message center merges them into its sessions; a notice
 * list pages through one group by time.
 */
public class NoticeDataManager {
    private static volatile NoticeDataManager instance;

    private final List<List<NoticeMessage>> groups = new ArrayList<>();
    private final Set<String> readIds = new HashSet<>();

    public static NoticeDataManager getInstance() {
        if (instance == null) {
            synchronized (NoticeDataManager.class) {
                if (instance == null) {
                    instance = new NoticeDataManager();
                }
            }
        }
        return instance;
    }

    /** Replaces the saved groups; empty groups are kept out. */
    public synchronized void saveNoticeGroups(List<List<NoticeMessage>> noticeGroups) {
        groups.clear();
        if (noticeGroups == null) {
            return;
        }
        for (List<NoticeMessage> group : noticeGroups) {
            if (group != null && !group.isEmpty()) {
                groups.add(new ArrayList<>(group));
            }
        }
    }

    /** A copy of the saved groups, which the caller may extend. */
    public synchronized List<List<NoticeMessage>> getLocalNotices() {
        List<List<NoticeMessage>> copy = new ArrayList<>();
        for (List<NoticeMessage> group : groups) {
            copy.add(new ArrayList<>(group));
        }
        return copy;
    }

    /**
     * One page of the group groupId: its notices older than beginTime (milliseconds), newest
     * first, at most pageSize. The answer holds that page as its only list.
     */
    public synchronized List<List<NoticeMessage>> queryNotices(String groupId, long beginTime, int pageSize) {
        List<NoticeMessage> page = new ArrayList<>();
        for (List<NoticeMessage> group : groups) {
            if (groupId == null || !groupId.equals(group.get(0).getGroupId())) {
                continue;
            }
            for (NoticeMessage notice : group) {
                if (notice.getTime() < beginTime) {
                    page.add(notice);
                }
            }
        }
        java.util.Collections.sort(page, (a, b) -> Long.compare(b.getTime(), a.getTime()));
        while (page.size() > pageSize) {
            page.remove(page.size() - 1);
        }
        List<List<NoticeMessage>> result = new ArrayList<>();
        result.add(page);
        return result;
    }

    public synchronized void updateReadState(String noticeId) {
        if (noticeId != null) {
            readIds.add(noticeId);
        }
    }

    public synchronized boolean isRead(String noticeId) {
        return readIds.contains(noticeId);
    }
}
