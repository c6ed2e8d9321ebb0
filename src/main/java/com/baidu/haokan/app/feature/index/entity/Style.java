package com.baidu.haokan.app.feature.index.entity;

/**
 * The card style of a feed item. The server names it by template name ("tplName"); adapters use
 * the int value as view type, and ad view types start at MAX, one per ad template.
 */
public enum Style {
    INVALID("invalid", null),
    VIDEO("video", VideoDBEntity.class),
    AD("ad", AdEntity.class),
    ACT("act", FeedActivityEntity.class),
    PUBLISH("publish", null),
    SUBSCRIBE("subscribe", com.baidu.haokan.app.feature.subscribe.model.SubscribeMyEntity.class),
    SUBSCRIBE_LIST_SORT("subscribe_list_sort", null),
    SUBSCRIBE_LIVE_AUTHOR("subscribe_live_author", SubscribeEntity2.class),
    SUBSCRIBE_REC("subscribe_rec", null),
    SUBSCRIBE_REC_VIDEO("subscribe_rec_video", com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecVideoEntity.class),
    SUBSCRIBE_REC_LOOK("subscribe_rec_look", com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecLookEntity.class),
    SUBSCRIBE_REC_AUTHOR("subscribe_rec_author", com.baidu.haokan.newhaokan.view.subscribe.bean.SubscribeRecAuthorEntity.class),
    DYNAMIC_PIC_TEXT("dynamic_pic_text", com.baidu.haokan.newhaokan.basic.bean.DynamicPicTextEntity.class),
    DYNAMIC_MIN_VIDEO("dynamic_min_video", com.baidu.haokan.newhaokan.basic.bean.DynamicMinVideoEntity.class),
    DYNAMIC_FORWARD_OTHER("dynamic_forward_other", com.baidu.haokan.newhaokan.basic.bean.DynamicForwardOtherEntity.class),
    DYNAMIC_HOT_TOPIC("dynamic_hot_topic", null),
    LONG_VIDEO("long_video", LongVideoDBEntity.class),
    LONG_VIDEO_CHANNEL("long_video_channel", null),
    LONG_VIDEO_CHANNEL_NEW("long_video_channel_new", null),
    LONG_VIDEO_TITLE("long_video_title", null),
    KONG_KIM("kong_kim", GridEntity.class),
    EXCELLENT("excellent", FeedExcellentEntity.class),
    FOOTER("footer", com.baidu.haokan.app.feature.minivideo.footer.FooterEntity.class),
    TOPIC_LIST("topic_list", com.baidu.haokan.app.feature.topic.TopicEntity.class),
    VIDEO_TOPIC_ENTER("video_topic_enter", FeedCollectionEntity.class),
    VIDEO_RECOMMEND("video_recommend", VideoRecommendFeed.class),
    VIDEOSET("videoset", VideoSetEntity.class),
    DOUBLE_COLUM("double_colum", DoubleColumnEntity.class),
    INTEREST("interest", InterestEntity.class),
    LIVE("live", LiveFeedEntity.class),
    MINIVIDEO("minivideo", MiniVideoListEntity.class),
    RECOMMEND_ANCHOR("recommend_anchor", RecommendAnchorEntity.class),
    REFRESH("refresh", RefreshEntity.class),
    SEARCH_HOT_WORDS("search_hot_words", SearchHotWordsEntity.class),
    TPL_IMMERSIVE_LOADING_VIEW("tpl_immersive_loading_view", ImmersiveLoadingEntity.class),
    TELEVISION("telecastTabbar", FeedTelevisionEntity.class),
    TELEVISION_HIGHLIGHTS("telecastHighlights", FeedTelevisionHighlightsEntity.class),
    MAX("max", null);

    private final String tplName;
    private final Class<?> className;

    Style(String tplName, Class<?> className) {
        this.tplName = tplName;
        this.className = className;
    }

    /**
     * The entity class that holds an item of this style; null for a style that has none.
     */
    public Class getClassName() {
        return className;
    }

    /**
     * How many view types the style takes: one, or for ads one per ad template.
     */
    public int getTypeCount() {
        return this == AD ? com.baidu.fc.sdk.business.AdTypeRegistry.allTypes.length : 1;
    }

    public int toIntValue() {
        return ordinal();
    }

    public String toTplName() {
        return tplName;
    }

    /**
     * The style of a template name; INVALID for an unknown or empty one.
     */
    public static Style tplNameOf(String tplName) {
        if (tplName != null) {
            for (Style style : values()) {
                if (style != MAX && style.tplName.equals(tplName)) {
                    return style;
                }
            }
        }
        return INVALID;
    }
}
