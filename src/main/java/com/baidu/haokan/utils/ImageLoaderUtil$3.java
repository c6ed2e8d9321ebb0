/*
 * Listens to a Glide drawable request and, when the load fails, reports the error through
 * UbcEventReporter with the fixed "avatar" labels and the URL captured at construction. A
 * successful load passes through with nothing recorded. Each method first checks the static $ic
 * hook, and a non-null hook result replaces that method's own body. Both callbacks return false,
 * so Glide still delivers the outcome to the target as usual.
 */
package com.baidu.haokan.utils;

import android.graphics.drawable.Drawable;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;
import com.baidu.ubc.UbcEventReporter;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;

public final class ImageLoaderUtil$3 implements RequestListener<Drawable> {

    /**
     * Static hook shared by all instances; null means every method falls through to its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * URL of the requested image, used only in the failure report.
     */
    public String val$url;

    public ImageLoaderUtil$3(String url) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[1];
            context.initArgs = args;
            args[0] = url;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // With bit 1 of the flag set, the hook runs the init body and the constructor returns
            // early, so val$url is not assigned here.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.val$url = url;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Drawable> target, boolean isFirstResource) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048576, this, new Object[]{e, model, target, isFirstResource});
            // A non-null hook result becomes the return value and the report below is skipped.
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Fires on every failure, including a null e; the fixed labels stand where feed listeners
        // pass tab and tag.
        UbcEventReporter.reportGlideError("avatar", "avatar", val$url, "", e);
        // Returning false lets Glide still pass the failure on to the target.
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
        // No bookkeeping on success; false leaves the drawable for Glide to set on the target.
        return false;
    }

}
