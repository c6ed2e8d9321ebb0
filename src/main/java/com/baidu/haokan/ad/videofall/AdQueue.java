/*
 * Holds one lazily created, process-wide list of loaded ads that is used as a FIFO queue.
 * Producers append at the tail, and consumers read the head with peek and drop it with
 * removeFirst. Every accessor treats a null list the same as an empty one.
 */
package com.baidu.haokan.ad.videofall;

import com.baidu.fc.sdk.AdBaseModel;

import java.util.ArrayList;
import java.util.List;

public class AdQueue {
    public static volatile AdQueue instance;

    public List<AdBaseModel> ads;

    private AdQueue() {
        ads = new ArrayList<>();
    }

    public static AdQueue getInstance() {
        // Double-checked locking: the volatile field makes sure other threads see a fully
        // constructed queue, and the second check stops two threads from each creating one.
        if (instance == null) {
            synchronized (AdQueue.class) {
                if (instance == null) {
                    instance = new AdQueue();
                }
            }
        }

        return instance;
    }

    public void add(AdBaseModel baseModel) {
        // Null models are never stored, so a null from peek always means the queue is empty.
        if (baseModel != null)
            ads.add(baseModel);
    }

    public AdBaseModel peek() {
        if (ads != null && ads.size() > 0)
            return ads.get(0);
        else
            return null;
    }

    public void removeFirst() {
        if (ads != null && ads.size() > 0)
            ads.remove(0);
    }

    public void clear() {
        if (ads != null && ads.size() > 0)
            ads.clear();
    }

    public boolean isEmpty() {
        return ads == null || ads.size() <= 0;
    }

    public int size() {
        return ads != null ? ads.size() : 0;
    }
}
