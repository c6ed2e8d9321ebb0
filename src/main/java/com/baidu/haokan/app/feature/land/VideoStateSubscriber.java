/*
 * Abstract subscriber that turns TabParamBuilder events carrying a FeedVideoInfo into
 * onPlayStateChanged calls keyed by video id.
 */
package com.baidu.haokan.app.feature.land;

import com.baidu.haokan.app.context.TabParamBuilder;
import com.baidu.haokan.app.feature.index.entity.FeedVideoInfo;

import org.greenrobot.eventbus.Subscribe;

/**
 * 订阅视频播放状态
 * 
 */
public abstract class VideoStateSubscriber {

    public VideoStateSubscriber(){
    }

    public abstract void onPlayStateChanged(String vid, boolean frontState);

    /**
     * With no threadMode given, EventBus uses its default posting mode, so this runs on the
     * poster's thread whatever the method name suggests.
     */
    @Subscribe
    public void onEventMainThread(TabParamBuilder event) {
        if(event != null && event.obj != null){
            // The payload is cast without an instanceof check, so any other object type throws
            // ClassCastException here.
            FeedVideoInfo info = (FeedVideoInfo) event.obj;
            int status = info.getType();
            String vid = info.getVid();
            // 类型6通知进入该状态，类型7通知退出
            if(status == 6){
                onPlayStateChanged(vid, true);
            } else if(status == 7){
                // Types other than 6 and 7 produce no callback.
                onPlayStateChanged(vid, false);
            }
        }
    }
}
