/*
 * Glide target that hands a bitmap to a ShareManager.BitmapLoadListener. On success it passes the
 * loaded bitmap through. On failure it decodes the app icon from the captured context's resources
 * and passes that instead. Both paths end in the same onBitmapLoaded call, so the listener cannot
 * tell a real image from the fallback icon.
 */
package com.baidu.haokan.external.share;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.drawable.Drawable;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.bumptech.glide.request.target.SimpleTarget;
import com.bumptech.glide.request.transition.Transition;

public final class ShareManager$28 extends SimpleTarget<Bitmap> {
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public ShareManager.BitmapLoadListener val$listener;
    /**
     * Read only on the failure path to reach resources, so it must be non-null if the load fails.
     */
    public Context val$context;

    public ShareManager$28(ShareManager.BitmapLoadListener bitmapLoadListener, Context context) {
        Interceptable interceptable = $ic;
        // Titan hotfix hook: a patch may take over the constructor body
        if (interceptable != null) {
            InitContext initContext = TitanRuntime.newInitContext();
            Object[] args = new Object[2];
            initContext.initArgs = args;
            args[0] = bitmapLoadListener;
            args[1] = context;
            interceptable.invokeUnInit(65536, initContext);
            int flag = initContext.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                initContext.thisArg = this;
                interceptable.invokeInitBody(65536, initContext);
                return;
            }
        }
        this.val$listener = bitmapLoadListener;
        this.val$context = context;
    }

    @Override
    public void onResourceReady(Bitmap resource, Transition<? super Bitmap> transition) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeLL(1048577, this, resource, transition) == null) {
            ShareManager.BitmapLoadListener listener = this.val$listener;
            if (listener != null) {
                // The loaded bitmap is passed on as-is, without copying or scaling.
                listener.onBitmapLoaded(resource);
            }
        }
    }

    @Override
    public void onLoadFailed(Drawable errorDrawable) {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeL(1048576, this, errorDrawable) == null) {
            // The base class handling runs before the fallback icon is decoded.
            super.onLoadFailed(errorDrawable);
            // BitmapFactory.decodeResource returns null when it cannot decode the resource, so the
            // listener may receive null here.
            Bitmap icon = BitmapFactory.decodeResource(this.val$context.getResources(), com.lorvidor.elvetor.R.drawable.app_icon);
            ShareManager.BitmapLoadListener listener = this.val$listener;
            // With no listener, the icon is still decoded but then dropped.
            if (listener != null) {
                listener.onBitmapLoaded(icon);
            }
        }
    }
}
