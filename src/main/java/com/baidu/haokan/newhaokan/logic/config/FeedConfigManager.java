package com.baidu.haokan.newhaokan.logic.config;

import com.baidu.haokan.utils.ImageLoaderUtil;
import com.bumptech.glide.request.RequestOptions;

/**
 * Settings the feed's cards share: the image options their covers are shown with.
 */
public class FeedConfigManager {

    private static final FeedConfigManager INSTANCE = new FeedConfigManager();

    private FeedConfigManager() {
    }

    public static FeedConfigManager getInstance() {
        return INSTANCE;
    }

    /** Feed covers: cached, cropped to the card, on the feed's placeholder. */
    public RequestOptions getDisplayOption() {
        return ImageLoaderUtil.feedOptions;
    }
}
