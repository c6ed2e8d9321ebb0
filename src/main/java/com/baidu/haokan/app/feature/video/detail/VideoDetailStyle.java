package com.baidu.haokan.app.feature.video.detail;

import com.baidu.fc.sdk.business.AdTypeRegistry;

/**
 * The kinds of row in the detail page's list. toIntValue() - 1 is a row's view type; ads take one
 * view type for each ad template, from MAX - 1 on.
 */
public enum VideoDetailStyle {
    INVALID,
    VIDEO_VIEW,
    VIDEO_INFO,
    VIDEO_SUBSCRIBE,
    VIDEO_TOPIC_ENTER_ITEM,
    VIDEO_ACTIVTY_BANNER,
    VIDEO_SHORT_TO_LONG,
    VIDEO_SHOWS_SELECTION,
    VIDEO_PAST_SHOWS,
    VIDEO_COLLECTION,
    PAYCOLLECTION,
    VIDEO_MAYLIKE,
    VIDEO_ITEM,
    VIDEO_ITEM_MORE,
    VIDEO_COMMENT_GROUP_NAME,
    VIDEO_COMMENT,
    VIDEO_BLANK,
    VIDEO_AD,
    MAX;

    public int toIntValue() {
        return ordinal();
    }

    /**
     * How many view types the style takes: one, or for ads one per ad template.
     */
    public int getTypeCount() {
        return this == VIDEO_AD ? AdTypeRegistry.allTypes.length : 1;
    }
}
