/*
 * Glide bitmap target that puts a loaded cover image into the holder's cover view, records which
 * url it came from, and marks the cover as loaded.
 */
package com.baidu.haokan.newhaokan.view.index.holder.v5;

import android.graphics.Bitmap;

import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class IndexShortVideoViewHolderV4Plus$2 extends SimpleTarget<Bitmap>
{
	
	public final IndexShortVideoViewHolderV4Plus holder;
	
	public final String url;
       
	public IndexShortVideoViewHolderV4Plus$2(IndexShortVideoViewHolderV4Plus holder,String url)
	{
		this.holder=holder;
		this.url=url;
		
	}
	@Override
	public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
	{
		// If the cover view is gone, the bitmap is dropped and neither the url nor the loaded flag
		// changes.
		if (IndexShortVideoViewHolderV4Plus.getCoverImageView(holder) == null) {
			return;
		}
		IndexShortVideoViewHolderV4Plus.setCoverUrl(holder, url);
		// Alpha 255 is fully opaque, so the bitmap shows at full strength whatever alpha the view
		// had before.
		IndexShortVideoViewHolderV4Plus.getCoverImageView(holder).setImageAlpha(255);
		IndexShortVideoViewHolderV4Plus.getCoverImageView(holder).setImageBitmap(bitmap);
		IndexShortVideoViewHolderV4Plus.onCoverImageShown(holder);
		IndexShortVideoViewHolderV4Plus.setCoverLoaded(holder, true);
	}
}
