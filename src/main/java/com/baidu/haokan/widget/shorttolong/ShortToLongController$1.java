/*
 * Receives the result of a short-to-long load for one video. On success it stores the loaded
 * entity on that video; on failure it clears the entity and reports the failure through the
 * controller's static notifyLoadFailed.
 */
package com.baidu.haokan.widget.shorttolong;

import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * [转长]数据加载回调
 */
public class ShortToLongController$1 implements ShortToLongLoader.LoadCallback {
    public static Interceptable $ic;

    public final ShortToLongController controller;

    public final VideoEntity videoEntity;

    public ShortToLongController$1(ShortToLongController controller, VideoEntity videoEntity) {
        super();
        this.controller = controller;
        this.videoEntity = videoEntity;
    }

    @Override
    public void onLoaded(ShortToLongEntity shortToLongEntity) {
        videoEntity.mShortToLongEntity = shortToLongEntity;
    }

    @Override
    public void onFailed(String error) {
        videoEntity.mShortToLongEntity = null;

        // Passes an empty string here, not the error text this method received.
        ShortToLongController.notifyLoadFailed(controller, "");
    }
}
