/*
 * Lazily creates one process-wide scheduler that owns a started background HandlerThread, and maps
 * scene name strings onto guide objects whose execute runs at once on the caller's thread. Every
 * public method first offers its call to the static Interceptable, and a non-null result from it
 * replaces the method's own body.
 */
package com.baidu.haokan.external.push.guide;

import android.os.HandlerThread;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class PushGuideScheduler {
    public static Interceptable $ic;
    /**
     * Volatile so the double-checked locking in getInstance hands other threads a fully
     * constructed instance.
     */
    public static volatile PushGuideScheduler sInstance;
    public transient FieldHolder $fh;
    public HandlerThread mHandlerThread;


    private PushGuideScheduler() {
        mHandlerThread = new HandlerThread("pushGuideScene");
        mHandlerThread.start();
    }

    public static PushGuideScheduler getInstance() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(65537, null);
            if (interceptResult != null) {
                return (PushGuideScheduler) interceptResult.objValue;
            }
        }
        // The unlocked check skips the monitor once the instance exists; the locked check stops
        // two racing threads from each creating a scheduler and its thread.
        if (sInstance == null) {
            synchronized (PushGuideScheduler.class) {
                if (sInstance == null) {
                    sInstance = new PushGuideScheduler();
                }
            }
        }
        return sInstance;
    }

    public HandlerThread getHandlerThread() {
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult interceptResult = interceptable.invokeV(1048576, this);
            if (interceptResult != null) {
                return (HandlerThread) interceptResult.objValue;
            }
        }
        return mHandlerThread;
    }

    public void triggerScenes(String... scenes) {
        Interceptable interceptable = $ic;
        // A null result from invokeL means the interceptor declined, so the loop below still runs.
        if (interceptable == null || interceptable.invokeL(1048577, this, scenes) == null) {
            // Each name is tested against every scene, so an unknown name does nothing and a
            // repeated one, e.g. "like", "like", runs that guide twice; a null element throws
            // NullPointerException from equals.
            for (String scene : scenes) {
                // Only "video_read" and "update" use subclasses with their own checks; like,
                // attention and comment share the base GuideScene and differ only by name.
                if (scene.equals("video_read"))
                    new VideoReadGuide().execute();
                if (scene.equals("update")) {
                    new UpdateGuide().execute();
                }
                if (scene.equals("like")) {
                    new GuideScene("like").execute();
                }
                if (scene.equals("attention")) {
                    new GuideScene("attention").execute();
                }
                if (scene.equals("comment")) {
                    new GuideScene("comment").execute();
                }
            }
        }
    }
}
