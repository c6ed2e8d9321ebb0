/*
 * Decides whether a feed card shows the video's first frame instead of its cover image. Each
 * template name is tied to one display switch from IndexImmersiveMode. chooseCoverOrFirstFrame
 * combines these checks with emptiness tests on its inputs. Each check method and each
 * chooseCoverOrFirstFrame outcome is logged under one tag through printLog.
 */
package com.baidu.haokan.app.hkvideoplayer.utils;

import android.text.TextUtils;

import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;
import com.baidu.rm.utils.LogUtils;

public class FirstFrameUtils {
    /**
     * True only for the video template while the new immersive mode is on. A null name gives
     * false.
     */
    public static boolean isShowShortVideoFirstFrameCover(String tplName) {
        boolean withImmersiveMode = IndexImmersiveMode.isNewModeEnabled();
        boolean show = withImmersiveMode && "video".equals(tplName);
        printLog("isShowShortVideoFirstFrameCover:" + show);
        return show;
    }

    public static boolean isShowSmallVideoFirstFrameCover(String tplName) {
        boolean isFeedSmallVideoCover = IndexImmersiveMode.isFeedSmallVideoCover();
        boolean show = isFeedSmallVideoCover && "feed_small_video".equals(tplName);
        printLog("isShowSmallVideoFirstFrameCover:" + show);
        return show;
    }

    /**
     * Shares the collection-cover switch with the second-level template check below.
     */
    public static boolean isShowSmallVideoCollectionFirstFrameCover(String tplName) {
        boolean isCollectionCover = IndexImmersiveMode.isCollectionCover();
        boolean show = isCollectionCover && "feed_small_video_collection".equals(tplName);
        printLog("isShowSmallVideoCollectionFirstFrameCover:" + show);
        return show;
    }

    public static boolean isShowSecondSmallVideoCollectionFirstFrameCover(String tplName) {
        boolean isCollectionCover = IndexImmersiveMode.isCollectionCover();
        boolean show = isCollectionCover && "second_feed_small_video".equals(tplName);
        printLog("isShowSecondSmallVideoCollectionVideoFirstFrameCover:" + show);
        return show;
    }

    public static boolean isShowFirstFrame(String tplName) {
        // Short-circuits, so checks after the first true one neither run nor log.
        boolean show = isShowShortVideoFirstFrameCover(tplName)
                || isShowSmallVideoFirstFrameCover(tplName)
                || isShowSmallVideoCollectionFirstFrameCover(tplName)
                || isShowSecondSmallVideoCollectionFirstFrameCover(tplName);
        printLog("isShowFirstFrame:" + show);
        return show;
    }

    /**
     * Returns firstFrame only when both it and tplName are non-empty and the template qualifies.
     * Every other case returns the cover images string unchanged.
     */
    public static String chooseCoverOrFirstFrame(String tplName, String images, String firstFrame) {
        boolean isEmpty = TextUtils.isEmpty(firstFrame);
        if (isEmpty) {
            printLog("使用封面图:首帧为空");
            return images;
        }
        boolean tplNameEmpty = TextUtils.isEmpty(tplName);
        if (tplNameEmpty) {
            printLog("使用封面图:tplName为k空");
            return images;
        }
        boolean show = isShowFirstFrame(tplName);
        if (!show) {
            printLog("使用封面图");
            return images;
        }
        printLog("使用首帧：" + firstFrame);
        return firstFrame;
    }

    public static void printLog(String log) {
        LogUtils.info("first_frame_abc_xyz", log);
    }

    /** The big-picture video card whose height follows the video. */
    public static boolean isAdaptiveHeightTemplate(String tplName) {
        return "adaptive_height_video".equals(tplName);
    }
}
