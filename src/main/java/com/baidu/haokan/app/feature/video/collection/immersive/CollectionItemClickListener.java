/*
 * Callback contract for a tapped collection item: its position, adsort value and VideoEntity.
 */
package com.baidu.haokan.app.feature.video.collection.immersive;

import com.baidu.haokan.app.feature.video.VideoEntity;

public interface CollectionItemClickListener {
    void onItemClick(int position, int adsort, VideoEntity videoEntity);
}
