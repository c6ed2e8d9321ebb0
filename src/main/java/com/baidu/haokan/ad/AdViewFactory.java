/*
 * Builds the two mini-video ad holders, each from ads loaded by AdSdkFacade with its own fixed
 * first argument, and passes index and upId through to the holder.
 */
package com.baidu.haokan.ad;

import android.content.Context;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.ad.holder.AdMiniVideoDetailHolder;
import com.baidu.haokan.ad.holder.AdMiniVideoFeedHolder;
import com.baidu.haokan.app.feature.minivideo.index.ui.adapter.FeedItemBinder;

public class AdViewFactory {
    // 创建列表广告
    public static FeedItemBinder createFeedAdapter(Context mContext, int index, String upId) {
        return new AdMiniVideoFeedHolder(AdSdkFacade.loadAds(6, index, mContext), index, upId);
    }

    // 创建ad
    public static AdMiniVideoDetailHolder createAdHolder(Context mContext, int index, String upId) {
        return new AdMiniVideoDetailHolder(AdSdkFacade.loadAds(7, index, mContext), index, upId);
    }
}
