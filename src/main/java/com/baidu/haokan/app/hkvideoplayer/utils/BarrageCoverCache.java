/*
 * Holds at most one cover bitmap, keyed by video id, in the static sBarrageCover:
 * cacheBarrageBitmap replaces it, getBarrageBitmap returns it only for a matching id, and
 * clearBarrageCache drops it. In each method a non-null result from the interceptor $ic takes the
 * place of the method body.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.graphics.Bitmap;
import android.text.TextUtils;

import com.baidu.haokan.app.hkvideoplayer.barrage.model.VideoThumbnail;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class BarrageCoverCache {
    public static Interceptable $ic;
    public static VideoThumbnail sBarrageCover;
    public transient FieldHolder $fh;

    public BarrageCoverCache() {
    }

    public static void cacheBarrageBitmap(String vid, Bitmap bitmap) {
        Interceptable interceptable = $ic;
        if (interceptable != null && interceptable.invokeLL(65537, null, vid, bitmap) != null) {
            return;
        }
        // An empty id or a null bitmap leaves the previous entry in place rather than clearing it.
        if (!TextUtils.isEmpty(vid) && bitmap != null) {
            sBarrageCover = new VideoThumbnail(vid, bitmap);
        }
    }

    public static Bitmap getBarrageBitmap(String vid) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65538, null, vid)) != null) {
            return (Bitmap) invokeL.objValue;
        }
        // Reading the field once into a local keeps the null check, the id comparison and the
        // returned bitmap on the same entry if another thread replaces it.
        VideoThumbnail thumbnail = sBarrageCover;
        if (!TextUtils.isEmpty(vid) && thumbnail != null && vid.equals(thumbnail.mVid)) {
            return thumbnail.thumbnail;
        }
        return null;
    }

    public static void clearBarrageCache() {
        Interceptable interceptable = $ic;
        if (interceptable == null || interceptable.invokeV(65536, null) == null) {
            sBarrageCover = null;
        }
    }
}
