/*
 * Builds the list holder for an ad: each method loads a fresh container from the ad SDK with a
 * number fixed per method plus the style code, takes the container's root view, and wraps both in
 * a holder class chosen by the style. createAdHolder also checks whether the style is a video and
 * whether big-screen immersive mode is on; the other two methods pick only by style.
 */
package com.baidu.haokan.newhaokan.view.index.holder;

import android.content.Context;
import android.view.View;

import com.baidu.fc.sdk.AdBaseModel;
import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.fc.sdk.AdViewHolder2;
import com.baidu.haokan.newhaokan.bbq.holder.base.ImmersiveBaseHolder;
import com.baidu.haokan.newhaokan.view.base.BaseViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveMiniVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.bbqstyle.AdImmersiveShortVideoHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveMiniCollectionViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveVerticalMiniCollectionViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveVerticalViewHolder;
import com.baidu.haokan.newhaokan.view.index.holder.newstyle.AdImmersiveViewHolder;
import com.baidu.haokan.newhaokan.view.index.uiutils.IndexImmersiveMode;

/**
 * 广告样式对外提供的工厂类
 */
public class AdViewHolderFactory {

    /**
     * Example: style 15 loads with 16 as first argument; if it is a video style and big screen is
     * on it gets the vertical immersive holder, otherwise the plain video holder. Non-video styles
     * always get AdViewHolder, whatever the screen mode.
     */
    public static BaseViewHolder createAdHolder(Context mContext, int style, String page) {
        AdViewHolder2<AdBaseModel> adContainer;
        if (style == 15 || style == 16) {
            adContainer = AdSdkFacade.loadAds(16, style, mContext);
        } else {
            adContainer = AdSdkFacade.loadAds(1, style, mContext);
        }
        View view = adContainer.getOriginView();

        if (AdSdkFacade.isVideo(style) && (IndexImmersiveMode.isBigScreenEnabled())) {
            if (style == 14 || style == 15) {
                return new AdImmersiveVerticalViewHolder(mContext, adContainer, view, style, page);
            } else {
                return new AdImmersiveViewHolder(mContext, adContainer, view, style, page);
            }

        } else if (AdSdkFacade.isVideo(style)) {
            return new AdVideoViewHolder(mContext, adContainer, view, style, page);
        } else {
            return new AdViewHolder(mContext, adContainer, view, style, page);
        }
    }

    public static BaseViewHolder createMiniCollectionHolder(Context mContext, int style, String page) {
        // Always loads with 17 as first argument, whatever the style.
        AdViewHolder2<AdBaseModel> adContainer = AdSdkFacade.loadAds(17, style, mContext);
        View view = adContainer.getOriginView();
        if (style == 14) {
            return new AdImmersiveVerticalMiniCollectionViewHolder(mContext, adContainer, view, style, page);
        } else {
            return new AdImmersiveMiniCollectionViewHolder(mContext, adContainer, view, style, page);
        }
    }

    public static ImmersiveBaseHolder createImmersiveHolder(Context mContext, int style, String page) {
        // Style 14 returns a mini-video holder, which only sets up its player when the SDK hands
        // back an AdImmersiveMiniVideoContainer; any other style gets the short-video holder.
        AdViewHolder2 adContainer = AdSdkFacade.loadAds(1, style, mContext);
        View view = adContainer.getOriginView();
        if (style == 14) {
            return new AdImmersiveMiniVideoHolder(mContext, adContainer, view, style, page);
        } else {
            return new AdImmersiveShortVideoHolder<>(mContext, adContainer, view, style, page);
        }
    }


}
