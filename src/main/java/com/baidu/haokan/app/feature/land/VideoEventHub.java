/*
 * Abstract EventBus participant that exchanges VidFlagEvent objects holding a video id, a count
 * and autoPlay and fromUser flags. post stamps the sender on the event, and onReceive, on the main
 * thread, hands it to handleEvent only in other hubs. Instances must register to receive; register
 * and unregister call EventBus without checking the current state.
 */
package com.baidu.haokan.app.feature.land;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类
 * 
 */
public abstract class VideoEventHub {

    public VideoEventHub() {
    }
    
    public void register(){
        EventBus.getDefault().register(this);
    }
    
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
    
    public void post(VidFlagEvent event) {
        // The owner stamp lets onReceive skip the sending hub.
        event.owner = this;
        EventBus.getDefault().post(event);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(VidFlagEvent event) {
        // A null owner means the event bypassed post, and such events are ignored.
        if (event.owner == null || event.owner == this) {
            return;
        }
        handleEvent(event);
    }
    
    public static class VidFlagEvent {
        public String mVid;
        public int mCount;
        public boolean autoPlay;
        public boolean fromUser;
        
        public Object owner;
        
        public VidFlagEvent(String vid, boolean autoPlay, int count){
            // The three-argument form defaults fromUser to true.
            this(vid, autoPlay, count ,true);
        }
        
        public VidFlagEvent(String vid, boolean autoPlay, int count, boolean fromUser){
            mVid = vid;
            this.autoPlay = autoPlay;
            mCount = count;
            this.fromUser = fromUser;
        }
    }
    
    public abstract void handleEvent(VidFlagEvent event);
}
