/*
 * Abstract EventBus participant that exchanges VidCountEvent objects (a video id plus a count)
 * between hub instances. post stamps the sender on the event, and onReceive, run on the main
 * thread, passes it to handleEvent only in hubs other than the sender. Subclasses supply
 * handleEvent, and each instance must call register before it can receive and unregister when
 * done.
 */
package com.baidu.haokan.app.feature.land;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * 基类
 * 
 */
public abstract class LandEventHub {

    public LandEventHub() {
    }
    
    public void register(){
        // Plain EventBus registration throws if this object is already registered, so calls must
        // stay paired with unregister.
        EventBus.getDefault().register(this);
    }
    
    public void unregister() {
        EventBus.getDefault().unregister(this);
    }
    
    public void post(VidCountEvent event) {
        // The sender is written into the event object itself, so posting the same instance again
        // from another hub overwrites its owner.
        event.owner = this;
        EventBus.getDefault().post(event);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(VidCountEvent event) {
        // Events with a null owner, i.e. posted straight to EventBus rather than through post, are
        // dropped as well as the hub's own echo.
        if (event.owner == null || event.owner == this) {
            return;
        }
        handleEvent(event);
    }
    
    public static class VidCountEvent {
        public String mVid;
        public int mCount;
        
        public Object owner;
        
        public VidCountEvent(String vid, int count){
            mVid = vid;
            mCount = count;
        }
    }
    
    public abstract void handleEvent(VidCountEvent event);
}
