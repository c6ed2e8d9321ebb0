/*
 * Glide target that shows a loaded cover bitmap on the owner, records its URL, then signals that
 * the cover is loaded and ready.
 */
package com.baidu.haokan.app.feature.video.detail.holder.v5;

import android.graphics.Bitmap;

import androidx.annotation.Nullable;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class CoverBitmapTarget extends SimpleTarget<Bitmap> {
    private final VideoDetailShortVideoViewHolderV4Plus owner;
    private final String url;

    public CoverBitmapTarget(VideoDetailShortVideoViewHolderV4Plus owner, String url) {
        this.owner = owner;
        this.url = url;
    }

    @Override
    public void onResourceReady(Bitmap resource, @Nullable Transition<? super Bitmap> transition) {
        // If the cover view is already gone, the bitmap is dropped and the URL and ready state
        // stay unchanged.
        if (owner.coverIv == null) {
            return;
        }

        VideoDetailShortVideoViewHolderV4Plus.setCoverUrl(owner, url);
        // Alpha is reset to fully opaque so a bitmap arriving mid-fade is not left partly
        // transparent.
        owner.coverIv.setImageAlpha(255);
        owner.coverIv.setImageBitmap(resource);
        // The loaded callback runs before the ready flag is set to true.
        VideoDetailShortVideoViewHolderV4Plus.onCoverLoaded(owner);
        VideoDetailShortVideoViewHolderV4Plus.setCoverReady(owner, true);
    }
}
