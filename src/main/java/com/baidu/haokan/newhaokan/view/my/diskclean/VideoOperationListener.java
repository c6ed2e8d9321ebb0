/*
 * Callbacks for actions on a single VideoEntity, one method per action; only onItemStatusChanged
 * carries extra data, a status string. Implementers must supply every method, since none has a
 * default.
 */
package com.baidu.haokan.newhaokan.view.my.diskclean;

import com.baidu.haokan.app.feature.video.VideoEntity;

public interface VideoOperationListener {
    void onItemClicked(VideoEntity entity);

    void onItemLongClicked(VideoEntity entity);

    void onItemCheckChanged(VideoEntity entity);

    void onItemDeleted(VideoEntity entity);

    void onItemFavorited(VideoEntity entity);

    void onItemRemoved(VideoEntity entity);

    void onItemMoved(VideoEntity entity);

    void onItemUpdated(VideoEntity entity);

    void onItemShared(VideoEntity entity);

    void onItemOpened(VideoEntity entity);

    void onItemStatusChanged(VideoEntity entity, String status);

    void onItemSelected(VideoEntity entity);

}
