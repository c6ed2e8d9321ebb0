/*
 * Wraps VideoSchemeTracker.runTask in a stateless Runnable singleton, so callers can pass the
 * shared INSTANCE wherever a Runnable is needed instead of creating one each time.
 */
package com.baidu.haokan.scheme;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.Interceptable;

public final class VideoSchemeTrackerTask implements Runnable {
    public static Interceptable $ic;
    public static final VideoSchemeTrackerTask INSTANCE = new VideoSchemeTrackerTask();
    public transient FieldHolder $fh;

    private VideoSchemeTrackerTask() {
    }

    @Override
    public final void run() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(1048576, this) == null) {
            VideoSchemeTracker.runTask();
        }
    }
}
