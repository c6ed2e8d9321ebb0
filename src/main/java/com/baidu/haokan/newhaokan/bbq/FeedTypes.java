/*
 * Maps feed entities to integer RecyclerView view types. Ad entries get Style.MAX plus the ad
 * SDK's type, and other entries get a small code chosen by template name.
 */
package com.baidu.haokan.newhaokan.bbq;

import com.baidu.fc.sdk.AdSdkFacade;
import com.baidu.haokan.app.feature.index.entity.AdEntity;
import com.baidu.haokan.app.feature.index.entity.FeedEntity;
import com.baidu.haokan.app.feature.index.entity.Style;

public class FeedTypes {


    public static boolean isFeedType(int viewType) {
        // True when viewType lies in the half-open range from Style.MAX to Style.MAX plus the ad
        // style's type count.
        return viewType - Style.MAX.toIntValue() >= 0 && viewType - Style.MAX.toIntValue() < Style.AD.getTypeCount();
    }

    public static int getFeedType(FeedEntity feedEntity) {
        if (feedEntity.getStyle() == Style.AD) {
            int baseType = Style.MAX.toIntValue();
            // Every entity with the AD style must be an AdEntity, or the cast throws
            // ClassCastException.
            AdEntity adEntity = (AdEntity) feedEntity;
            return baseType + AdSdkFacade.getAdType(adEntity.model);
        }
        int feedType = 0;
        // Unlisted template names keep 0, and a null tplName makes the string switch throw
        // NullPointerException.
        switch (feedEntity.tplName) {
            case "video":
                feedType = 1;
                break;
            case "feed_small_video":
                feedType = 2;
                break;
            case "immersive_loading_view":
                feedType = 3;
                break;
            case "feed_small_video_collection":
                feedType = 4;
                break;
            case "live_portrait":
                feedType = 5;
                break;
            case "live_horizontal":
                feedType = 6;
                break;
        }
        return feedType;
    }
}
