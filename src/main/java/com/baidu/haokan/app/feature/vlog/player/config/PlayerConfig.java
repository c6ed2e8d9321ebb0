/*
 * Holds process-wide playback settings as public static fields that the static initializer fills
 * with defaults and that other code may read or overwrite at any time. Before the defaults are
 * written, the Titan class-init interceptor is consulted; it may install the method interceptor
 * $ic and may skip the defaults altogether. Of the getters, isCacheEnabled reads its field
 * directly, while the others ask $ic first and return the field only when $ic is null or declines.
 */
package com.baidu.haokan.app.feature.vlog.player.config;

import com.baidu.haokan.app.hkvideoplayer.factory.PlayerFactory;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class PlayerConfig {

    /**
     * Copied from PlayerFactory.legacyMode once, during class initialization. Later changes to
     * legacyMode are not seen here unless this field is written again.
     */
    public static int decodeMode;

    public static boolean autoRetryEnabled;

    public static boolean cacheEnabled;

    public static boolean preferLocalCache;

    public static boolean looping;

    public static boolean forceSoftwareDecode;

    public static int bufferSizeMin;

    public static int cacheMaxSize;

    public static int bufferSizeTiny;

    public static String userAgent;

    public static float playbackSpeed;

    public static int scalingMode;

    public static int maxRetryCount;

    public static Interceptable $ic;
    public transient FieldHolder $fh;

    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init: {
            // The hotfix runtime may replace the static initialization.
            if (interceptable != null) {
                InterceptResult result = interceptable.invokeClinit(357323035,
                        "Lcom/baidu/haokan/app/feature/vlog/player/a/a;");
                if (result != null) {
                    // The interceptor from the result is installed even when the default
                    // assignments still run, so getter interception does not depend on bit 1 of
                    // the flags.
                    Interceptable interceptor = result.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    // With bit 1 set, the block is left before any default is written, so each
                    // field keeps its Java zero value unless the interceptor fills it: decodeMode
                    // and maxRetryCount are 0, autoRetryEnabled is false, playbackSpeed is 0.0 and
                    // userAgent is null.
                    if ((result.flags & 1) != 0) {
                        interceptable.invokePostClinit(357323035, "Lcom/baidu/haokan/app/feature/vlog/player/a/a;");
                        break init;
                    }
                }
            }
            decodeMode = PlayerFactory.legacyMode;
            autoRetryEnabled = true;
            cacheEnabled = false;
            preferLocalCache = false;
            looping = false;
            forceSoftwareDecode = false;
            bufferSizeMin = 307200;
            cacheMaxSize = 314572800;
            bufferSizeTiny = 3145728;
            userAgent = "Mozilla/5.0 (Linux; Android 6.0.1; " +
                    "SM901 Build/MXB48T; wv) AppleWebKit/537.36 (KHTML, " +
                    "like Gecko) Version/4.0 Chrome/48.0.2564.116 " +
                    "Mobile Safari/537.36 T7/10.4";
            playbackSpeed = 1.0f;
            scalingMode = 1;
            // Returned by getMaxRetryCount when no interceptor answers; like the other defaults,
            // it applies only when the block above did not exit early.
            maxRetryCount = 3;
        }
    }

    public static int getDecodeMode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65540, null);
            if (result != null) return result.intValue;
        }
        return decodeMode;
    }

    public static int getMaxRetryCount() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65537, null);
            if (result != null) return result.intValue;
        }
        return maxRetryCount;
    }

    public static boolean isAutoRetryEnabled() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65538, null);
            if (result != null) return result.booleanValue;
        }
        return autoRetryEnabled;
    }

    public static boolean isForceSoftwareDecode() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65539, null);
            if (result != null) return result.booleanValue;
        }
        return forceSoftwareDecode;
    }

    /**
     * Unlike the other getters, this reads the field directly with no interceptor check, so $ic
     * cannot override the value returned here.
     */
    public static boolean isCacheEnabled() {
        return cacheEnabled;
    }
}
