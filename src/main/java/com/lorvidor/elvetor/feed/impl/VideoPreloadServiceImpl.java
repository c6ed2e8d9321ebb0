/*
 * Warms the image cache with a feed video's cover (its logo URL) at the size the video will take
 * on screen. preloadVideo skips null data and videos that VcUtils marks as preload-disabled. It
 * then gets two sizes from getPreloadState and getPreloadProgress, each computed from the screen
 * width, the usable screen height and the video's own width and height. Both sizes go to the image
 * loader's preload. init must run first, since every method reads appContext.
 */
package com.lorvidor.elvetor.feed.impl;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvidor.elvetor.feed.api.VideoPreloadService;
import com.lorvidor.elvetor.ui.feed.util.VcUtils;
import com.lorvidor.elvetor.uikit.util.NavigationBarHelper;
import com.lorvidor.elvetor.uikit.util.DisplayUtil;
import com.lorvidor.elvetor.uikit.util.VideoSizeUtil;
import com.lorvidor.elvetor.util.ScreenUtils;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader2;

@Route(path = "/feed/service/video/preload")
public class VideoPreloadServiceImpl implements VideoPreloadService {

    /**
     * Application context taken in init; it stays null until then, and every size and load call
     * reads it.
     */
    private Context appContext;

    @Override
    public void init(Context context) {
        appContext = context.getApplicationContext();
    }

    @Override
    public void preloadVideo(VideoData videoData) {
        if (videoData == null) {
            return;
        }

        if (VcUtils.isPreloadDisabled(videoData)) {
            return;
        }

        int progress = getPreloadState(videoData);
        int state = getPreloadProgress(videoData);
        // If either computed size is zero, no preload request is made; otherwise the first value
        // is passed to preload first and the second value second.
        if (progress == 0 || state == 0) {
            return;
        }

        // RESOURCE keeps only the decoded, resized image on disk, so a later load at the same size
        // can reuse it.
        ImageLoader2.with(appContext).load(videoData.getLogo()).diskCacheStrategy(
                DiskCacheStrategy.RESOURCE).preload(progress, state);
    }

    @Override
    public int getPreloadState(VideoData videoData) {
        return VideoSizeUtil.getDisplayWidth(ScreenUtils.getScreenWidth(appContext),
                getAvailableHeight(), videoData.getWidth(), videoData.getHeight());
    }

    @Override
    public int getPreloadProgress(VideoData videoData) {
        return VideoSizeUtil.getDisplayHeight(ScreenUtils.getScreenWidth(appContext),
                getAvailableHeight(), videoData.getWidth(), videoData.getHeight());
    }

    /**
     * Screen height minus each system bar that is visible and any cutout, for example 2340 - 80
     * (status) - 130 (navigation) - 0 = 2130 pixels.
     */
    private int getAvailableHeight() {
        int availableHeight = ScreenUtils.getScreenHeight(appContext);
        if (NavigationBarHelper.getInstance().isStatusBarVisible()) {
            availableHeight -= NavigationBarHelper.getInstance().getStatusBarHeight(appContext);
        }

        if (NavigationBarHelper.getInstance().isNavigationBarVisible()) {
            availableHeight -= NavigationBarHelper.getInstance().getNavigationBarHeight(appContext);
        }

        if (DisplayUtil.hasCutout(appContext)) {
            availableHeight -= DisplayUtil.getCutoutHeight(appContext);
        }
        return availableHeight;
    }
}
