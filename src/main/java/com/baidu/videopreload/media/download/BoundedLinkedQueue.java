package com.baidu.videopreload.media.download;

import java.util.concurrent.LinkedBlockingQueue;

/**
 * The queue of waiting preloads: at most the given number wait; a pool that finds it full
 * refuses the new task.
 */
public class BoundedLinkedQueue<T> extends LinkedBlockingQueue<T> {

    public BoundedLinkedQueue(int capacity) {
        super(capacity);
    }
}
