/*
 * Operations a video list screen exposes: state queries, plus item insertion, removal by adapter
 * position, list refresh and setting the current position.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;

public interface VideoListView {
    boolean isDataEmpty();

    boolean isLoadingMore();

    void refreshList();

    void insertItem(VideoDBEntity entity, int index);

    boolean isResumed();

    void removeItem(int adapterPos);

    void setCurrentPosition(int adapterPos);

    boolean isVisible();
}
