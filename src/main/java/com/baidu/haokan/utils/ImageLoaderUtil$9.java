/*
 * Listens to Glide bitmap loads for feed cover images and turns their outcome into metrics and a
 * progress callback. The constructor captures the feed item, URL, KpiCallback, list position and a
 * start time. A failure sends a picture error log and a UbcEventReporter error with the item's
 * tab, tag and video id. A success may log the load time. For positions below 2, the callback
 * receives onEnd on failure and onStart2 on success. Each method first checks the static $ic hook,
 * and a non-null hook result replaces that method's own body. Both callbacks return false, so
 * Glide still updates the target.
 */
package com.baidu.haokan.utils;

import android.graphics.Bitmap;

import com.baidu.haokan.app.feature.downloader.preload2.CoverPreloader;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.external.kpi.KPILog;
import com.baidu.haokan.external.kpi.KpiCallback;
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

public final class ImageLoaderUtil$9 implements RequestListener<Bitmap> {

    /**
     * Static hook shared by every instance; while it is null, each method runs its own body.
     */
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    public KpiCallback val$listener;
    public FeedEntity val$data;
    /**
     * List position; values below 2 trigger the KpiCallback, larger ones never do.
     */
    public int val$mPosition;
    public String val$url;
    /**
     * Start time in milliseconds; the load-time metric is System.currentTimeMillis minus this
     * value.
     */
    public long val$current;

    public ImageLoaderUtil$9(FeedEntity data, String url, KpiCallback listener, int position, long startTime) {
        // Titan hotfix hook: an installed patch may take over construction
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            Object[] args = new Object[5];
            context.initArgs = args;
            args[0] = data;
            args[1] = url;
            args[2] = listener;
            args[3] = position;
            args[4] = startTime;
            interceptable.invokeUnInit(65536, context);
            int flag = context.flag;
            // When bit 1 of the flag is set, the hook runs the init body itself and the
            // constructor returns before any field is set.
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65536, context);
                return;
            }
        }
        this.val$data = data;
        this.val$url = url;
        this.val$listener = listener;
        this.val$mPosition = position;
        this.val$current = startTime;
    }

    @Override
    public boolean onLoadFailed(GlideException e, Object model, Target<Bitmap> target, boolean isFirstResource) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048576, this, new Object[]{e, model, target, isFirstResource});
            if (result != null) {
                return result.booleanValue;
            }
        }
        // val$data and mFte must not be null; the zero-based item position is sent plus one, e.g.
        // 2 becomes 3.
        KPILog.sendPictureErrorLog(val$data.mTab, val$data.tag, val$url, val$data.mFte.vid, val$data.mItemPosition + 1, e);
        UbcEventReporter.reportGlideError(val$data.mTab, val$data.tag, val$url, val$data.mFte.vid, e);
        // Failure ends the callback only for positions 0 and 1; position 2 and beyond skip it.
        if (val$listener != null && val$mPosition < 2) {
            val$listener.onEnd();
        }
        return false;
    }

    @Override
    public boolean onResourceReady(Bitmap resource, Object model, Target<Bitmap> target, DataSource dataSource, boolean isFirstResource) {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeCommon(1048577, this,
                    new Object[]{resource, model, target, dataSource, isFirstResource});
            if (result != null) {
                return result.booleanValue;
            }
        }
        // Uses the same under-2 rule, so the first two items report exactly one of onStart2 or
        // onEnd.
        if (val$listener != null && val$mPosition < 2) {
            val$listener.onStart2();
        }
        // Sampled loads log their duration; a start of 500 and an end of 800 reports 300 ms.
        if (CoverPreloader.shouldSample()) {
            long endTime = System.currentTimeMillis();
            KPILog.sendCoverItemImageLoadTime(val$data.mTab, val$data.tag, (endTime - val$current));
        }
        // False lets Glide go on to set the bitmap on the target.
        return false;
    }

}
