/*
 * Receives a bitmap from Glide for one cover url and shows it on the holder's background image
 * view. It applies the bitmap only when the view exists and the holder's last loaded url is empty
 * or different. When it applies it, it records the url, makes the view fully opaque, sets the
 * bitmap, runs the holder's onBackgroundImageSet hook and marks the background as loaded.
 */
package com.baidu.haokan.app.feature.video.detail.holder.white;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public class VideoDetailShortVideoViewHolderV4PlusWhite$14 extends SimpleTarget<Bitmap> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The url this target was created for. It stays fixed for the target's lifetime and is
     * compared with the holder's last loaded url.
     */
    public String val$url;
    public VideoDetailShortVideoViewHolderV4PlusWhite this$0;

    public VideoDetailShortVideoViewHolderV4PlusWhite$14(VideoDetailShortVideoViewHolderV4PlusWhite videoDetailShortVideoViewHolderV4PlusWhite, String url) {
        Interceptable interceptable = $ic;
        // A Titan patch may take over initialization
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            newInitContext.initArgs = new Object[]{videoDetailShortVideoViewHolderV4PlusWhite, url};
            interceptable.invokeUnInit(65536, newInitContext);
            int flags = newInitContext.flag;
            if ((flags & 1) != 0) {
                int superCallFlag = flags & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.this$0 = videoDetailShortVideoViewHolderV4PlusWhite;
        this.val$url = url;
    }

    @Override // com.bumptech.glide.request.target.Target
    public void onResourceReady(Bitmap bitmap, Transition<? super Bitmap> transition) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048576, this, bitmap, transition) == null) {
            // With no background view, the bitmap is dropped and the loaded url stays unchanged,
            // so a later delivery for the same url can still be applied.
            if (VideoDetailShortVideoViewHolderV4PlusWhite.getBackgroundImageView(this.this$0) == null) {
                return;
            }
            // Skip if this url's bitmap is already shown
            if (TextUtils.isEmpty(VideoDetailShortVideoViewHolderV4PlusWhite.getLoadedCoverUrl(this.this$0)) || !VideoDetailShortVideoViewHolderV4PlusWhite.getLoadedCoverUrl(this.this$0).equals(this.val$url)) {
                // The url is recorded first. For example, after "a" is loaded, a delivery for "b"
                // is applied and stores "b", and a second delivery for "b" is skipped.
                VideoDetailShortVideoViewHolderV4PlusWhite.setLoadedCoverUrl(this.this$0, this.val$url);
                // Alpha 255 makes the image fully opaque, whatever alpha the view had before.
                VideoDetailShortVideoViewHolderV4PlusWhite.getBackgroundImageView(this.this$0).setImageAlpha(255);
                VideoDetailShortVideoViewHolderV4PlusWhite.getBackgroundImageView(this.this$0).setImageBitmap(bitmap);
                // The hook runs after the bitmap is set, and the loaded flag is raised only after
                // that.
                VideoDetailShortVideoViewHolderV4PlusWhite.onBackgroundImageSet(this.this$0);
                VideoDetailShortVideoViewHolderV4PlusWhite.setBackgroundImageLoaded(this.this$0, true);
            }
        }
    }
}
