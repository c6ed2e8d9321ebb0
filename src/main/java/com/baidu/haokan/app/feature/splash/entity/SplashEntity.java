/*
 * Data holder filled by SplashParser and read by SplashSync. The two image strings go to
 * SplashUtils.querySplashImages, activities are matched by their position, and flowEntity feeds
 * the floating-layer preferences. The static feed image is created only when the
 * class-initialization interceptor does not take over, and the constructor body likewise defers to
 * the instance interceptor when one handles it.
 */
package com.baidu.haokan.app.feature.splash.entity;

import com.baidu.haokan.framework.data.BaseData;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InitContext;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;
import com.baidu.titan.sdk.runtime.TitanRuntime;

public class SplashEntity extends BaseData {
    public static final long serialVersionUID = 7428640269614358398L;
    public static Interceptable $ic;
    public transient FieldHolder $fh;
    /**
     * Static, so one feed image is shared by every SplashEntity and is not replaced when a new
     * entity is parsed.
     */
    public static TimedImage mFeedImage;
    /**
     * Starts as an empty FlowEntity rather than null.
     */
    public FlowEntity flowEntity = new FlowEntity();
    public SplashActivityInfo[] activities;
    /**
     * Both image strings are passed unparsed to SplashUtils.querySplashImages; the bes entries end
     * up appended after the regular ones.
     */
    public String besSplashImages;
    public String splashImages;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(-1093761497,
                        "Lcom/baidu/haokan/app/feature/splash/entity/SplashEntity;");
                if (result != null) {
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // When flag bit 1 is set, the post-initialization hook runs and the block is
                    // left before mFeedImage is created, so it stays null; SplashSync checks for
                    // that before caching.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(-1093761497,
                                "Lcom/baidu/haokan/app/feature/splash/entity/SplashEntity;");
                        break init;
                    }
                }
            }
            mFeedImage = new TimedImage();
        }
    }

    public SplashEntity() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InitContext context = TitanRuntime.newInitContext();
            interceptable.invokeUnInit(65537, context);
            int flag = context.flag;
            if ((flag & 1) != 0) {
                int i = flag & 2;
                context.thisArg = this;
                interceptable.invokeInitBody(65537, context);
                return;
            }
        }
    }

    /**
     * Image with begin and end times, handed to SplashImageCache.cacheSplashImage as the feed
     * image.
     */
    public static class TimedImage {
        public static Interceptable $ic;
        public transient FieldHolder $fh;
        public long beginTime;
        public long endTime;
        public String image;

        public TimedImage() {
            Interceptable interceptable = $ic;
            if (interceptable != null) {
                InitContext context = TitanRuntime.newInitContext();
                interceptable.invokeUnInit(65536, context);
                int flag = context.flag;
                if ((flag & 1) != 0) {
                    int i = flag & 2;
                    context.thisArg = this;
                    interceptable.invokeInitBody(65536, context);
                    return;
                }
            }
        }
    }
}
