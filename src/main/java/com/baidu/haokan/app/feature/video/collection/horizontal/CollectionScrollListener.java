/*
 * Triggers paging of the horizontal strip when scrolling settles. Reaching the first item asks the
 * owning style for the previous page, and reaching the last item asks for the next page. The first
 * settled scroll is logged once, using a flag kept in VideoCollectionManager.
 */
package com.baidu.haokan.app.feature.video.collection.horizontal;

import androidx.recyclerview.widget.RecyclerView;

import com.baidu.haokan.app.feature.video.collection.VideoCollectionManager;
import com.baidu.haokan.external.kpi.KPILog;

public class CollectionScrollListener extends RecyclerView.OnScrollListener {
    public final VideoCollectionHorizontalStyle.CollectionHorizontalViewHolder viewHolder;

    public CollectionScrollListener(VideoCollectionHorizontalStyle.CollectionHorizontalViewHolder viewHolder) {
        this.viewHolder = viewHolder;
    }

    @Override
    public void onScrolled(RecyclerView recyclerView, int dx, int dy) {

    }

    @Override
    public void onScrollStateChanged(RecyclerView recyclerView, int newState) {
        super.onScrollStateChanged(recyclerView, newState);

        int firstVisibleIndex = viewHolder.mLayoutManager.findFirstVisibleItemPosition();
        int lastVisibleIndex = viewHolder.mLayoutManager.findLastVisibleItemPosition();

        // 闲置状态
        if (newState == RecyclerView.SCROLL_STATE_IDLE) {
            if (firstVisibleIndex == 0 && (lastVisibleIndex == viewHolder.adapter.getItemCount() - 1)) {    //全部显示了
                return;
            }

            // firstVisibleIndex is also -1 when nothing is laid out; loadPreviousPage then returns
            // early because the adapter is empty.
            if (firstVisibleIndex <= 0) {//显示到第一个了 加载上一页
                viewHolder.getStyle().loadPreviousPage();
            } else if (lastVisibleIndex > viewHolder.adapter.getItemCount() - 2) {//显示到最后一个 加载下一页
                viewHolder.getStyle().loadNextPage();
            }

            if (!VideoCollectionManager.getInstance().getHasHorizontalSlideViewScroll()) {
                VideoCollectionManager.getInstance().setHasHorizontalSlideViewScroll(true);
                KPILog.sendClickLog("slide", "", "detail", "album_card");
            }
        }
    }
}
