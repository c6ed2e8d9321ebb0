/*
 * Runnable that starts a Glide bitmap load of url and sends the result to callback through a
 * BitmapTarget; NotificationBuilder.loadBitmap posts it to the main looper.
 */
package com.baidu.haokan.external.push.style.builder;

import android.content.Context;

import com.bumptech.glide.Glide;

/**
 * 加载bitmap任务
 */
public class BitmapLoadTask implements Runnable {
    public final NotificationBuilder builder;
    public final Context context;
    public final String url;
    public final NotificationBuilder.BitmapCallback callback;

    public BitmapLoadTask(NotificationBuilder builder, Context context, String url, NotificationBuilder.BitmapCallback callback) {
        this.builder = builder;
        this.context = context;
        this.url = url;
        this.callback = callback;
    }

    @Override
    public void run() {
        // This runs from a posted main-looper task because Glide's into() must be called on the
        // main thread.
        Glide.with(context).asBitmap().load(url).into(new BitmapTarget(this));
    }
}
