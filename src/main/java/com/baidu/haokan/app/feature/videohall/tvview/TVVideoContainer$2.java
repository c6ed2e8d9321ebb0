/*
 * Receives the result of preloading the current channel's thumbnail in the container's
 * loadChannel. Either outcome moves on to the forbid check that decides whether playback may
 * start. Both paths hide the video view and bring the container to the front of its parent first.
 * Only a successful load puts the drawable into the cover image and makes it visible, so after a
 * failed load the cover keeps whatever state it had.
 */
package com.baidu.haokan.app.feature.videohall.tvview;

import android.graphics.drawable.Drawable;

import android.view.View;
import com.baidu.haokan.utils.ImageLoaderUtil;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.engine.GlideException;
import com.selnofen.types.DChannel;

public class TVVideoContainer$2 implements ImageLoaderUtil.LoadListener {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * The channel captured when the preload started. It is assigned once in the constructor, so a
     * late callback still checks this channel even if the container has moved on to another one.
     */
    public DChannel channel;
    public TVVideoContainer container;

    public TVVideoContainer$2(TVVideoContainer container, DChannel channel) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext newInitContext = TitanRuntime.newInitContext();
            Object[] objArr = {container, channel};
            newInitContext.initArgs = objArr;
            interceptable.invokeUnInit(65536, newInitContext);
            int flag = newInitContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                newInitContext.thisArg = this;
                interceptable.invokeInitBody(65536, newInitContext);
                return;
            }
        }
        this.container = container;
        this.channel = channel;
    }

    @Override // com.baidu.haokan.utils.ImageLoaderUtil.LoadListener
    public void onLoadingFailed(GlideException e, String imageUri) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048577, this, e, imageUri) == null) {
            // videoView is checked for null before hide(), as in onLoadingComplete below.
            if (this.container.videoView != null) {
                this.container.videoView.hide();
            }
            this.container.bringToFront();
            // shouldLoad true lets an allowed response start playback, and skipPageShow false lets
            // the ad callback receive onPageShow before it does.
            TVVideoContainer.accessRequestForbidCheck(this.container, this.channel, true, false);
        }
    }

    @Override // com.baidu.haokan.utils.ImageLoaderUtil.LoadListener
    public void onLoadingComplete(Drawable drawable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, drawable) == null) {
            if (this.container.videoView != null) {
                this.container.videoView.hide();
            }
            this.container.coverView.setImageDrawable(drawable);
            this.container.coverView.setVisibility(View.VISIBLE);
            this.container.bringToFront();
            TVVideoContainer.accessRequestForbidCheck(this.container, this.channel, true, false);
        }
    }
}
