package com.baidu.haokan.app.feature.topic;

import com.baidu.haokan.external.share.ShareEntity;

import java.util.List;

/**
 * Holds the topic header data together with one page of items. hasMore tells whether further pages
 * exist.
 */
public class TopicDetail {
    /**
     * This is a non-static inner class, so creating one needs a TopicDetail instance.
     */
    class Author {
        public String name;
        public String description;
        public String url;

    }

    /**
     * The shopping entry of a topic ("shopping_info"): its title, icon and the command it opens.
     */
    public class AuthorBlock {
        public String shoppingCmd;
        public String shoppingTitle;
        public String shoppingIcon;
    }

    public String id;
    public String appId;
    public String authorName;
    public String authorDesc;
    public String avatar;
    public String topicType;
    public String topicCover;
    public String title;
    public String topicSubtitle;
    public String topicDesc;
    public int videoCount;
    public int vTag;
    public boolean isSubscribed;
    public String playCountText;
    public String videoPlayCount;
    public String shareImage;
    public int subscriberCount;
    public String shareUrl;
    public String shareText;
    public boolean isMe;
    public String text;
    public ShareEntity shareEntity;
    public AuthorBlock authorBlock;
    public List<TopicEntity> entityList;
    public boolean hasMore;
    public int videoTotal;

}
