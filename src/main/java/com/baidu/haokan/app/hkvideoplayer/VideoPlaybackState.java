/*
 * Process-wide holder for the video entity and page tag of one pending playback, so a later check
 * can ask whether a given video is the one recorded. Callers store a pair with setVideoAndPage or
 * setVideoEntity. matchAndClear then compares a candidate by vid, records the answer in
 * lastMatched and drops the stored video, so each stored video can match only once. getInstance
 * creates the single instance lazily through syncInit, and all field writes happen while holding
 * the instance's lock. Every method first offers the call to the interceptor in $ic.
 */
package com.baidu.haokan.app.hkvideoplayer;

import com.baidu.haokan.app.base.PageTag;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public final class VideoPlaybackState {
    public static Interceptable $ic;
    /**
     * Created on the first getInstance call and never replaced afterwards.
     */
    public static VideoPlaybackState instance;
    public transient FieldHolder $fh;
    public PageTag pageTag;
    public VideoEntity videoEntity;
    /**
     * Result of the most recent matchAndClear; it stays false until one has run.
     */
    public boolean lastMatched;

    public VideoPlaybackState() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
    }

    public static VideoPlaybackState getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(65537, null);
            if (invokeV != null) {
                return (VideoPlaybackState) invokeV.objValue;
            }
        }
        // This unlocked null test avoids taking the lock on later calls. syncInit tests again
        // under the class lock, so two racing first calls still create only one instance.
        if (instance == null) {
            syncInit();
        }
        return instance;
    }

    public static void syncInit() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65538, null) == null) {
            synchronized (VideoPlaybackState.class) {
                if (instance == null) {
                    instance = new VideoPlaybackState();
                }
            }
        }
    }

    public PageTag getPageTag() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048577, this);
            if (invokeV != null) {
                return (PageTag) invokeV.objValue;
            }
        }
        return this.pageTag;
    }

    public boolean isLastMatched() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeV = interceptable.invokeV(1048578, this);
            if (invokeV != null) {
                return invokeV.booleanValue;
            }
        }
        return this.lastMatched;
    }

    /**
     * Compares only by vid through VideoEntity.isSameVid, and returns false when nothing is
     * stored. It takes no lock of its own, but matchAndClear calls it under the instance lock.
     */
    public boolean isSameVideo(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048581, this, videoEntity);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        VideoEntity videoEntity2 = this.videoEntity;
        return videoEntity2 != null && videoEntity2.isSameVid(videoEntity);
    }

    public boolean matchAndClear(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult invokeL = interceptable.invokeL(1048580, this, videoEntity);
            if (invokeL != null) {
                return invokeL.booleanValue;
            }
        }
        boolean isSameVideo;
        // Comparing and clearing under one lock keeps a concurrent setter from running between the
        // two steps. For example, after setVideoAndPage(A, tag), matchAndClear(A) returns true and
        // sets lastMatched. A second matchAndClear(A) then returns false because the video was
        // cleared, though pageTag survives.
        synchronized (this) {
            isSameVideo = this.lastMatched = isSameVideo(videoEntity);
            this.videoEntity = null;
        }
        return isSameVideo;
    }

    public void setVideoAndPage(VideoEntity videoEntity, PageTag pageTag) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, videoEntity, pageTag) == null) {
            synchronized (this) {
                this.videoEntity = videoEntity;
                this.pageTag = pageTag;
            }
        }
    }

    public void setVideoEntity(VideoEntity videoEntity) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048579, this, videoEntity) == null) {
            synchronized (this) {
                // Passing null as the page tag discards any stored tag along with the old video.
                // The nested lock is the same monitor, which Java locks allow to be taken again by
                // the same thread.
                setVideoAndPage(videoEntity, null);
            }
        }
    }
}
