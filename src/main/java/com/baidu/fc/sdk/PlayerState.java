/*
 * Reports fullscreen, muted, paused, completed and volume state via the implementation in
 * instance.
 */
package com.baidu.fc.sdk;

import java.util.concurrent.atomic.AtomicReference;

public interface PlayerState {
    AtomicReference<PlayerState> instance = new AtomicReference();

    boolean isFullscreen();
    boolean isMuted();
    boolean isPaused();
    boolean isCompleted();
    
    int getVolume();

}
