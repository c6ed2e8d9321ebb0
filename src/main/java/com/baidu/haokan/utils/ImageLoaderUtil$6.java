/*
 * Bridges a Glide drawable request to an ImageLoaderUtil.LoadListener. The constructor stores the
 * listener, which may be null. On failure the listener gets the exception and its text, and on
 * success it gets the drawable. Each method first checks the static $ic hook, and a non-null hook
 * result replaces that method's own body. Both callbacks return false, so Glide still applies the
 * result or failure to the target after the listener has been told.
 */
package com.baidu.haokan.utils;

import android.graphics.drawable.Drawable;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoaderUtil$6 implements RequestListener<Drawable> {

    /**
     * Static hook shared by all instances; while it is null, each method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Caller's listener; null is allowed, and then both callbacks only return false.
     */
    public ImageLoaderUtil.LoadListener val$listener;

    public ImageLoaderUtil$6(ImageLoaderUtil.LoadListener listener) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = listener;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag is set, the hook runs the init body and the constructor
            // returns early, leaving val$listener unassigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.val$listener = listener;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048576, this, new Object[]{e, model, target, isFirstResource});
            if (result != null) {
                return result.booleanValue;
            }
        }
        // A failure with a null exception is not forwarded, so the listener may receive no
        // callback at all for that request; the message passed is e.toString().
        if (val$listener != null && e != null) {
            val$listener.onLoadingFailed(e, e.toString());
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Drawable resource, Object model, Target<Drawable> target, DataSource dataSource, boolean isFirstResource) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048577, this,
                    new Object[]{resource, model, target, dataSource, isFirstResource});
            if (result != null) {
                return result.booleanValue;
            }
        }
        // The drawable is forwarded before Glide sets it on the target, because this method runs
        // first and returns false.
        if (val$listener != null) {
            val$listener.onLoadingComplete(resource);
        }
        return false;
    }

}
