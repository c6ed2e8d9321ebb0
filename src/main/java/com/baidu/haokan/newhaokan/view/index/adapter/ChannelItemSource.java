/*
 * Declares what a channel feed's data source must supply: its list, item count, per-position view
 * type, entity, native check and change notification.
 */
package com.baidu.haokan.newhaokan.view.index.adapter;

import com.baidu.haokan.app.feature.index.entity.FeedEntity;

import java.util.List;

public interface ChannelItemSource<T> {
    List<T> getData();

    boolean isNativeItem(int position);

    int getItemCount();

    int getItemViewType(int fPos);

    FeedEntity getItemEntity(int fPos);

    public void notifyDataSetChanged();
}
