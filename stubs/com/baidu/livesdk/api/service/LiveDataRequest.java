// Stand-in for the maker's live-room SDK (com.baidu.livesdk), which is not served: the interface
// through which the live room asks the host app for more rooms to swipe to. Own code, written
// from its callers; the live room itself is not rebuilt.
package com.baidu.livesdk.api.service;

import java.util.List;

public interface LiveDataRequest {

    /** The room asks for a page of rooms; the host answers through the receiver. */
    void queryPageData(String liveId, Integer pageNum, Integer pageSize, PageDataReceiver receiver);

    void release();

    interface PageDataReceiver {
        void onReceiver(PageData data);
    }

    /** One room: its id and its content (the feed item's JSON). */
    class LiveData {
        public final String roomId;
        public final String content;

        public LiveData(String roomId, String content) {
            this.roomId = roomId;
            this.content = content;
        }
    }

    /** The page that an answer holds: its number and its size. */
    class PageInfo {
        public int page;
        public int pageSize;

        public PageInfo(int page, int pageSize) {
            this.page = page;
            this.pageSize = pageSize;
        }

        public void setPage(int page) {
            this.page = page;
        }

        public void setPageSize(int pageSize) {
            this.pageSize = pageSize;
        }
    }

    class PageData {
        public final String errno;
        public final List<LiveData> list;
        public final PageInfo pageInfo;

        public PageData(String errno, List<LiveData> list, PageInfo pageInfo) {
            this.errno = errno;
            this.list = list;
            this.pageInfo = pageInfo;
        }
    }
}
