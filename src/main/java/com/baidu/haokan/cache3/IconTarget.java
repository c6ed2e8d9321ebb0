/*
 * Receives one decoded shortcut icon from Glide and hands it to IconStoreTask through
 * ThreadManager, carrying the shared bitmap map, the icon's list position and the expected icon
 * count.
 */
package com.baidu.haokan.cache3;

import android.content.Context;
import android.graphics.Bitmap;

import com.baidu.haokan.concurrent.ThreadManager;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

import java.util.List;
import java.util.concurrent.ConcurrentHashMap;

public final class IconTarget extends SimpleTarget<Bitmap> {

    /**
     * Shared by every target of one refresh and keyed by entry index; size is how many bitmaps it
     * must hold before the shortcuts are published.
     */
    public final ConcurrentHashMap map;
    public final int index;
    public final int size;
    public final List entries;
    public final Context context;

    public IconTarget(ConcurrentHashMap map, int index, int size, List entries, Context context) {
        this.map = map;
        this.index = index;
        this.size = size;
        this.entries = entries;
        this.context = context;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        ThreadManager.getInstance().run(new IconStoreTask(this, resource));
    }

}
