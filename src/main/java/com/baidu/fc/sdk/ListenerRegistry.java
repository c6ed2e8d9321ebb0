/*
 * Declares adding and removing Listeners and notifying with an int type and data object, matching
 * Listener.onEvent; the registry sits in instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface ListenerRegistry {
    AtomicReference<ListenerRegistry> instance = new AtomicReference();
    
    void addListener(Listener listener);
    void removeListener(Listener listener);
    void notifyEvent(int type, Object data);
    
    interface Listener {
        void onEvent(int type, Object data);
        
    }
}
