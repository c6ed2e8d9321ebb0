/*
 * Runs on the UI thread, posted by loadCenterBarImage, to fetch the center tab image through Glide
 * with the manager's shared options.
 */
package com.baidu.haokan.app.feature.home;

import android.content.Context;

import com.baidu.haokan.utils.HaokanGlide;

public class CenterBarLoadRunnable implements Runnable {
    public final BottomBarManager owner;

    public final Context context;
    public final String imageUrl;

    public CenterBarLoadRunnable(BottomBarManager owner, Context context, String imageUrl) {
        this.owner = owner;
        this.context = context;
        this.imageUrl = imageUrl;
    }

    @Override
    public void run() {
        // The future from submit is not kept, so Glide just fetches and decodes the image at the
        // override size.
        HaokanGlide.with(context)
                .load(imageUrl)
                .apply(BottomBarManager.getOptions(owner))
                .submit(BottomBarManager.getOptions(owner).getOverrideWidth(), BottomBarManager.getOptions(owner).getOverrideHeight());
    }
}
