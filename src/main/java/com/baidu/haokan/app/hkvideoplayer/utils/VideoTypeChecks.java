/*
 * Answers whether a video entity is the one now playing in the shared player view, or whether two
 * entities are the same video by identity or video id. Each method first offers the call to the
 * interceptor $ic and returns its result when that is non-null.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.app.hkvideoplayer.HkVideoView;
import com.baidu.haokan.app.hkvideoplayer.SmallWindowManager;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class VideoTypeChecks {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public VideoTypeChecks() {
    }

    public static boolean isPlayingVideo(VideoEntity entity) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65536, null, entity)) != null) {
            return invokeL.booleanValue;
        }
        // All of these must hold: a non-null entity and vid, an active HkVideoView, and a non-null
        // player from SmallWindowManager that is playing this vid.
        if (entity != null && entity.vid != null && HkVideoView.isActive()) {
            HkVideoView hkVideoView = SmallWindowManager.getHkVideoView();
            if (hkVideoView != null && hkVideoView.isPlayingVid(entity.vid)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isPlayingDbEntity(VideoDBEntity dbEntity) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65538, null, dbEntity)) != null) {
            return invokeL.booleanValue;
        }
        return dbEntity != null && isPlayingVideo(dbEntity.vEntity);
    }

    public static boolean isSameVideo(VideoEntity entity, VideoEntity other) {
        InterceptResult invokeLL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeLL = interceptable.invokeLL(65537, null, entity, other)) != null) {
            return invokeLL.booleanValue;
        }
        if (entity != null && other != null) {
            // Identity wins first; otherwise the vid must be non-empty, so two distinct entities
            // that both have an empty vid do not count as the same.
            return entity == other || (!TextUtils.isEmpty(entity.vid) && entity.vid.equals(other.vid));
        }
        return false;
    }
}
