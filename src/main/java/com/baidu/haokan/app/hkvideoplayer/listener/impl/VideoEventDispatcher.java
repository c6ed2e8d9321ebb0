/*
 * Fans one video event out to many listeners. addListener stores each listener behind a
 * WeakReference in a copy-on-write list. onVideoEvent walks that list and forwards the layer and
 * event to each listener still reachable. onLayerRelease empties the list. Collected listeners are
 * skipped but stay in the list until it is cleared.
 */
package com.baidu.haokan.app.hkvideoplayer.listener.impl;

import com.baidu.haokan.app.hkvideoplayer.layer.HkBaseLayer;
import com.baidu.haokan.app.hkvideoplayer.listener2.VideoEventListener;
import com.baidu.searchbox.player.event.VideoEvent;

import java.lang.ref.WeakReference;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;

/**
 * 事件分发
 */

public class VideoEventDispatcher implements VideoEventListener {

    /**
     * Because the list is copy-on-write, a listener added during a dispatch does not disturb the
     * running loop, which iterates a snapshot.
     */
    public CopyOnWriteArrayList<WeakReference<VideoEventListener>> listeners;

    public VideoEventDispatcher() {
        listeners = new CopyOnWriteArrayList<>();
    }

    @Override
    public void onVideoEvent(HkBaseLayer layer, VideoEvent videoEvent) {
        Iterator<WeakReference<VideoEventListener>> iterator = listeners.iterator();
        while (iterator != null && iterator.hasNext()) {
            // An exception thrown by one listener is caught and dropped, so the remaining
            // listeners still get the event.
            try {
                WeakReference<VideoEventListener> videoEventListenerWeakReference = iterator.next();
                VideoEventListener videoEventListener;
                if (videoEventListenerWeakReference != null &&
                        (videoEventListener = videoEventListenerWeakReference.get()) != null) {
                    videoEventListener.onVideoEvent(layer, videoEvent);
                }
            } catch (Exception e) {
            }
        }
    }

    public void addListener(VideoEventListener listener) {
        if (null == listener) {
            return;
        }
        // The listener is held weakly, so the dispatcher does not keep it alive. Adding the same
        // listener twice stores it twice, and it is then notified twice.
        listeners.add(new WeakReference<>(listener));
    }

    public void onLayerRelease() {
        listeners.clear();
    }
}
