/*
 * Abstract EventBus subscriber for ActionEvent objects carrying an action code and a position. Its
 * register and unregister first check the current registration state, so repeated calls do nothing
 * instead of throwing. Events reach handleEvent on the main thread.
 */
package com.baidu.haokan.app.feature.land;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public abstract class SafeEventHub {

    public SafeEventHub() {
    }
    
    public void register(){
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
    }
    
    public void unregister(){
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }
    
    /**
     * Static post records no sender, so every registered hub, including the one whose code posted,
     * receives each event.
     */
    public static void post(ActionEvent event) {
        EventBus.getDefault().post(event);
    }
    
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onReceive(ActionEvent event) {
        handleEvent(event);
    }
    
    public static class ActionEvent {
        public int action;
        public int position;
        
        public ActionEvent(int action, int position){
            this.action = action;
            this.position = position;
        }
    }
    
    public abstract void handleEvent(ActionEvent event);
}
