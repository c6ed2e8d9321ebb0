package com.baidu.haokan.ad;

import android.graphics.Bitmap;
import android.graphics.drawable.Drawable;

import com.baidu.fc.sdk.BitmapCallback;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

/**
 * Glide target that hands the loaded bitmap to the SDK's BitmapCallback and reports a failure as a
 * null bitmap. Callers must therefore handle null.
 */
public class AdSdkBootstrap$ImageLoader$1
  extends SimpleTarget<Bitmap>
{
  public final AdSdkBootstrap.ImageLoader this$0;
  public final BitmapCallback val$bitmapCallback;

  public AdSdkBootstrap$ImageLoader$1(AdSdkBootstrap.ImageLoader this$0, BitmapCallback bitmapCallback)
  {
    this.this$0 = this$0;
    this.val$bitmapCallback = bitmapCallback;
  }

  @Override
  public void onLoadFailed(Drawable drawable)
  {
    // The failure drawable is ignored, and a null callback means the result is dropped.
    if (this.val$bitmapCallback != null) {
      this.val$bitmapCallback.onBitmapLoaded(null);
    }
  }

  @Override
  public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition)
  {
    // The bitmap is passed on as Glide delivers it, and the transition is not used.
    if (this.val$bitmapCallback != null) {
      this.val$bitmapCallback.onBitmapLoaded(bitmap);
    }
  }
}
