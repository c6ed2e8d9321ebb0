/*
 * Records whether a video was started by autoplay by setting a flag on its statistics entity,
 * either for a given feed item or for the feed list manager's current item. Non-video items, null
 * videos and videos without a statistics entity are left untouched.
 */
package com.baidu.haokan.newhaokan.bbq.utils;

import com.baidu.haokan.app.feature.index.entity.VideoDBEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.haokan.newhaokan.bbq.BbqFeedListManager;

/**
 *
 * 自动播放工具类:
 */
public class AutoStartUtils {

    // -------------------------自动播放归一函数-------------------------------------------

    public static void setAutoStartPlayForEntity(FeedEntity feedEntity, boolean isAutoStartPlay){
        // Only VideoDBEntity items carry a VideoEntity; any other feed type, or null, falls
        // through with no change.
        if(feedEntity instanceof VideoDBEntity){
            setAutoStartPlay(((VideoDBEntity) feedEntity).vEntity, isAutoStartPlay);
        }

    }

    public static void setCurrentAutoStartPlay(boolean isAutoStartPlay) {
        // Targets whatever item BbqFeedListManager reports as current at the moment of the call.
        setAutoStartPlayForEntity(BbqFeedListManager.getInstance().getCurrentItem(), isAutoStartPlay);
    }

    public static void setAutoStartPlay(VideoEntity videoEntity, boolean isAutoStartPlay){
        if(videoEntity==null || videoEntity.videoStatisticsEntity==null){
            return;
        }
        videoEntity.videoStatisticsEntity.isAutoStartPlay = isAutoStartPlay;
    }
}
