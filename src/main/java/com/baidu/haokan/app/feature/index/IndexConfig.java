package com.baidu.haokan.app.feature.index;

import com.baidu.haokan.app.feature.basefunctions.commonconfig.CommonConfig;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptable;
import com.baidu.titan.sdk.runtime.ClassClinitInterceptorStorage;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

/**
 * Index配置类
 */
public class IndexConfig {
    public static Interceptable $ic;

    /**
     * Process-wide state in public mutable fields. Any class may write them directly, and nothing
     * here synchronizes access.
     */
    public static boolean indexConfigEnabled;

    public static boolean hasPendingLoad;
    /** Whether the index page shows in multi-window mode (set as it changes). */
    public static boolean inMultiWindowMode;

    public static boolean isLoading;

    public static int type;

    public static int time;

    public static int retryCount;

    public static boolean isFirstShow;

    public static int lastPosition;
    /** The home's login guide was checked once in this process (by the index channel page). */
    public static boolean guideShown;
    /** The long-video channel's top bar keeps its place while the list scrolls. */
    public static boolean sDisableTopBarOffset;

    /** The mini video page lays itself out below the top bar without moving it (read once). */
    public static boolean layoutOptimized;

    public transient FieldHolder $fh;

    // The hotfix runtime may take over class initialization; defaults are only set when it does not.
    static {
        ClassClinitInterceptable interceptable = ClassClinitInterceptorStorage.$ic;
        init:
        {
            if (interceptable != null) {
                InterceptResult invokeClinit = interceptable.invokeClinit(1998050457, "Lcom/baidu/haokan/app/feature/index/e;");
                if (invokeClinit != null) {
                    Interceptable interceptor = invokeClinit.interceptor;
                    if (interceptor != null) {
                        $ic = interceptor;
                    }
                    if ((invokeClinit.flags & 1) != 0) {
                        interceptable.invokePostClinit(1998050457, "Lcom/baidu/haokan/app/feature/index/e;");
                        break init;
                    }
                }
            }
            // Read from CommonConfig once, when the class initializes. Nothing in this class reads
            // it again later.
            indexConfigEnabled = CommonConfig.getInstance().isTabAvailable("index");
            hasPendingLoad = false;
            isLoading = false;
            type = 0;
            time = 0;
            retryCount = 0;
            isFirstShow = false;
            lastPosition = 0;
        }
    }
}
