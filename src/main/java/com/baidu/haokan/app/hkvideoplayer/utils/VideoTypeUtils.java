/*
 * Classifies a VideoEntity from its flags, template name (tplName), videoType, type string and
 * status, and adds two string helpers for URLs and live categories. Every boolean check returns
 * false for a null argument, and mapLiveCategory returns null for a null or empty input. All
 * methods except the last four first offer the call to the interceptor $ic and return its result
 * when that is non-null. The composite checks isLiveVideo and isFullHeightLive combine the
 * single-field checks.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.text.TextUtils;

import com.baidu.haokan.app.feature.video.AdVideoEntity;
import com.baidu.haokan.app.feature.video.VideoEntity;
import com.baidu.titan.sdk.runtime.FieldHolder;
import com.baidu.titan.sdk.runtime.InterceptResult;
import com.baidu.titan.sdk.runtime.Interceptable;

public class VideoTypeUtils {
    public static Interceptable $ic;
    public transient FieldHolder $fh;

    public VideoTypeUtils() {
    }

    public static boolean isNormalVideo(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65546, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        return vInfo != null && !isFeedSmallVideo(vInfo) && !isAutoPlayLive(vInfo) && !isAvailable(vInfo);
    }

    public static boolean isLiveVideo(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65547, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        // True when any one of three separate markers is set: an auto-play live flag, a videoType
        // of live, or a type of tv_live.
        return isAutoPlayLive(vInfo) || isLiveType(vInfo) || isTvLive(vInfo);
    }

    public static boolean isAvailable(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65548, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        // Only the status value -1 marks an entity unavailable, and a null entity also gives
        // false.
        return vInfo != null && vInfo.status != -1;
    }

    public static boolean isFeedSmallVideo(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65536, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        return vInfo != null && vInfo.isFeedSmallVideo;
    }

    public static boolean isAdVideo(VideoEntity entity) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65537, null, entity)) != null) {
            return invokeL.booleanValue;
        }
        // instanceof is already false for null, so the null test only repeats that.
        return entity != null && entity instanceof AdVideoEntity;
    }

    public static boolean isFeedSmallVideoCollection(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65538, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        // An exact, case-sensitive match on tplName, unlike the live checks below, which ignore
        // case.
        return vInfo != null && "feed_small_video_collection".equals(vInfo.tplName);
    }

    public static boolean isFeedSmallVideoCollectionTpl(String tpl) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65549, null, tpl)) != null) {
            return invokeL.booleanValue;
        }
        // Takes the template string directly, for callers that hold no entity; null and empty give
        // false.
        return !TextUtils.isEmpty(tpl) && "feed_small_video_collection".equals(tpl);
    }

    public static boolean isFeedSmallVideoTpl(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65539, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        return vInfo != null && "feed_small_video".equals(vInfo.tplName);
    }

    public static boolean isLivePortrait(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        // A single expression: the interceptor's value when it answers, else an exact match of
        // tplName against live_portrait.
        return (interceptable == null || (invokeL = interceptable.invokeL(65540, null, vInfo)) == null) ? vInfo != null && "live_portrait".equals(vInfo.tplName) : invokeL.booleanValue;
    }

    public static boolean isAdVerticalVideo(VideoEntity entity) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65541, null, entity)) != null) {
            return invokeL.booleanValue;
        }
        if (entity != null && entity instanceof AdVideoEntity) {
            AdVideoEntity adEntity = (AdVideoEntity) entity;
            // Ad entities are tested on model.mTplName rather than tplName, and TextUtils.equals
            // also accepts a null name without failing.
            if (adEntity.model != null && TextUtils.equals("ad_vertical_video", adEntity.model.mTplName)) {
                return true;
            }
        }
        return false;
    }

    public static boolean isLiveType(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65542, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        if (vInfo == null) {
            return false;
        }
        // Case is ignored, so a videoType of LIVE or Live also counts.
        return "live".equalsIgnoreCase(vInfo.videoType);
    }

    public static boolean isAutoPlayLive(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65543, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        // Either auto-play live flag, horizontal or portrait, is enough.
        return vInfo != null && (vInfo.isAutoPlayHorizontalLive || vInfo.isAutoPlayPortraitLive);
    }

    public static boolean isAutoPlayPortraitLive(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        return (interceptable == null || (invokeL = interceptable.invokeL(65544, null, vInfo)) == null) ? vInfo != null && vInfo.isAutoPlayPortraitLive : invokeL.booleanValue;
    }

    public static boolean isTvLive(VideoEntity vInfo) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65545, null, vInfo)) != null) {
            return invokeL.booleanValue;
        }
        if (vInfo == null) {
            return false;
        }
        // Reads the type field, not videoType as isLiveType does, so the two checks look at
        // different data.
        return "tv_live".equalsIgnoreCase(vInfo.type);
    }

    public static boolean isTvLiveType(String type) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65550, null, type)) != null) {
            return invokeL.booleanValue;
        }
        // String form of isTvLive for callers holding only the type; null gives false because
        // equalsIgnoreCase of null is false.
        return "tv_live".equalsIgnoreCase(type);
    }

    public static boolean isHttpUrl(String url) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65551, null, url)) != null) {
            return invokeL.booleanValue;
        }
        if (TextUtils.isEmpty(url)) {
            return false;
        }
        return url.startsWith("http") || url.startsWith("https");
    }

    public static String mapLiveCategory(String liveCategory) {
        InterceptResult invokeL;
        Interceptable interceptable = $ic;
        if (interceptable != null && (invokeL = interceptable.invokeL(65552, null, liveCategory)) != null) {
            return (String) invokeL.objValue;
        }
        if (!TextUtils.isEmpty(liveCategory)) {
            // The first literal maps to live_dating, the second to live_game, and any other
            // non-empty category, including an unknown one, to live_show.
            return "inke".equals(liveCategory) ? "live_dating" : "chushou".equals(liveCategory) ? "live_game" : "live_show";
        }
        return null;
    }

    /** A locked pay video: it plays only when the player allows it. */
    public static boolean isRestrictedVideo(VideoEntity vInfo) {
        return vInfo != null && vInfo.status == VideoEntity.STATUS_VIDEO_LOCK;
    }

    /** A feed card that previews a live stream on its cover. */
    public static boolean isLivePreview(VideoEntity vInfo) {
        return vInfo != null && "live_preview".equals(vInfo.tplName);
    }

    /** A portrait live stream, shown at the full height of the feed. */
    public static boolean isFullHeightLive(VideoEntity vInfo) {
        // True for either the auto-play portrait flag or the live_portrait template, so an entity
        // qualifies through either one alone.
        return isAutoPlayPortraitLive(vInfo) || isLivePortrait(vInfo);
    }

    /** A small feed video card keeps a margin on both sides. */
    public static boolean needsSidePadding(VideoEntity vInfo) {
        // The same test as isFeedSmallVideoTpl, a tplName of feed_small_video, and not the
        // isFeedSmallVideo flag.
        return isFeedSmallVideoTpl(vInfo);
    }
}
