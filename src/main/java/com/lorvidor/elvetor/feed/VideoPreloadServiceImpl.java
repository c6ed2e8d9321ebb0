/*
 * Preloads a feed video's logo image into Glide's cache at the size the feed will display it, and
 * is registered with ARouter under the preload route. Both size methods give VideoSizeUtil the
 * screen width, the height left after the system bars, and the video's own dimensions. preload2
 * uses the results as its target size.
 */
package com.lorvidor.elvetor.feed;

import android.content.Context;

import com.alibaba.android.arouter.facade.annotation.Route;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.lorvidor.elvetor.ui.feed.wrapper.FeedItemHelper;
import com.lorvidor.elvetor.uikit.util.NavBarHelper;
import com.lorvidor.elvetor.uikit.util.VideoSizeUtil;
import com.lorvidor.elvetor.uikit.systembar.SystemBarHelper;
import com.lorvidor.elvetor.util.DeviceUtil;
import com.zalretor.android.lib.core.base.param.feed.VideoData;
import com.zalretor.libs.glide.ImageLoader2;

@Route(path = "/service/video/preload")
public class VideoPreloadServiceImpl implements VideoPreloadService {

    private Context appContext;

    @Override
    public void init(Context context) {
        // Keeps the application context, which every other method reads, so init must run first.
        appContext = context.getApplicationContext();
    }

    @Override
    public void preload2(VideoData videoData) {
        if (FeedItemHelper.shouldSkip(videoData)) {
            return;
        }
        int width = calcPreloadWidth(videoData);
        int height = calcPreloadHeight(videoData);
        // A zero dimension gives no usable target size, so nothing is requested.
        if (width == 0 || height == 0) {
            return;
        }
        // RESOURCE caching stores the image already resized to width by height, so a later load at
        // the same size can reuse it.
        ImageLoader2.with(appContext)
                .load(videoData.getLogo())
                .diskCacheStrategy(DiskCacheStrategy.RESOURCE)
                .preload(width, height);
    }

    @Override
    public int calcPreloadWidth(VideoData videoData) {
        return VideoSizeUtil.getDisplayWidth(DeviceUtil.getScreenWidth(appContext), getAvailableHeight(), videoData.getWidth(), videoData.getHeight());
    }

    @Override
    public int calcPreloadHeight(VideoData videoData) {
        return VideoSizeUtil.getDisplayHeight(DeviceUtil.getScreenWidth(appContext), getAvailableHeight(), videoData.getWidth(), videoData.getHeight());
    }

    private int getAvailableHeight() {
        // Example: a 2340 px screen with an 80 px status bar and a 130 px navigation bar leaves
        // 2130 px.
        int height = DeviceUtil.getScreenHeight(appContext);
        if (SystemBarHelper.getInstance().hasStatusBar()) {
            height -= SystemBarHelper.getInstance().getStatusBarHeight(appContext);
        }
        // NavBarHelper is consulted only when SystemBarHelper reports no navigation bar, so the
        // bar is subtracted at most once.
        if (SystemBarHelper.getInstance().hasNavBar()) {
            height -= SystemBarHelper.getInstance().getNavBarHeight(appContext);
        } else if (NavBarHelper.hasNavBar(appContext)) {
            height -= NavBarHelper.getNavBarHeight(appContext);
        }
        return height;
    }

}
