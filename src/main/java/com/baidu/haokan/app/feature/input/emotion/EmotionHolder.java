/*
 * Lazily builds and hands out one shared EmotionDownloader unless an installed runtime patch hook
 * answers first.
 */
package com.baidu.haokan.app.feature.input.emotion;

import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class EmotionHolder {
    public static Interceptable $ic;
    public static volatile EmotionDownloader instance;
    public transient FieldHolder $fh;

    public static EmotionDownloader getInstance() {
        // Runtime patch hook: a patched implementation may supply the result.
        Interceptable interceptable = $ic;
        if (interceptable != null) {
            InterceptResult result = interceptable.invokeV(65536, null);
            // A null result falls through to the lazy path; a non-null one is returned without
            // touching instance.
            if (result != null) {
                return (EmotionDownloader) result.objValue;
            }
        }
        // The class lock ensures concurrent first calls create only one downloader.
        synchronized (EmotionHolder.class) {
            if (instance == null) {
                instance = new EmotionDownloader();
            }
            return instance;
        }
    }

}
