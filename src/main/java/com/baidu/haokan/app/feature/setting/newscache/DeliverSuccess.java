/*
 * Merges a freshly queried page with the paging state of the page the caller passed in, then hands
 * the result to the listener on the main thread.
 */
package com.baidu.haokan.app.feature.setting.newscache;

public class DeliverSuccess implements Runnable{
    private final NewsRepository.LoadTask loadTask;
    private final NewsPage page;

    public DeliverSuccess(NewsRepository.LoadTask loadTask, NewsPage page) {
        this.loadTask = loadTask;
        this.page = page;
    }
    @Override
    public void run() {

        // When the query returned null, the caller's page is delivered instead.
        if (page == null) {// 说明出错了
            loadTask.listener.onLoaded(loadTask.page);
            return;
        }

        // hasMore is carried over only when the caller's flag is true; a false flag keeps the
        // value the query computed.
        if (loadTask.page.hasMore) {
            page.hasMore = loadTask.page.hasMore;
        }
        page.nextBeginTime = loadTask.page.nextBeginTime;
        // On a first load (nextEndTime still 0), the cursor becomes the id of the last row, the
        // smallest id, since query returns rows in descending id order.
        if (loadTask.page.nextEndTime == 0 && page.list.size() > 0) {
            page.nextEndTime = page.list.get(page.list.size() - 1).id;
        } else {
            page.nextEndTime = loadTask.page.nextEndTime;
        }
        loadTask.listener.onLoaded(page);
    }
}
