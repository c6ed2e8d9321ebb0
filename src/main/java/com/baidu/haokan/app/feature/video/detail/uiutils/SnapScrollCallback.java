package com.baidu.haokan.app.feature.video.detail.uiutils;

import androidx.recyclerview.widget.RecyclerView;

/**
 * Asked by the snapping list (DetailSnapScroller, CenterSnapHelper) whether the row at a position
 * already sits above the list's bottom, so an upward snap can go to the next row.
 */
public interface SnapScrollCallback {
    boolean isHolderAboveBottom(RecyclerView listView, int position);
}
