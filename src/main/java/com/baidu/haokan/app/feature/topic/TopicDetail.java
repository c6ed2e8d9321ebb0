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
    /** The head picture ("head_pic"). */
    public String topicSubtitle;
    public String topicDesc;
    public int videoCount;
    public int vTag;
    public boolean isSubscribed;
    /** The header's background picture ("pic"). */
    public String playCountText;
    public String videoPlayCount;
    /** The command that a tap on the description opens ("description_cmd"). */
    public String shareImage;
    /** The head picture's height ("head_pic_info"); videoTotal is its width. */
    public int subscriberCount;
    /** The title over the head picture ("middle_title"). */
    public String shareUrl;
    /** The command that a tap on the head picture opens ("headpic_cmd"). */
    public String shareText;
    public boolean isMe;
    public String text;
    public ShareEntity shareEntity;
    public AuthorBlock authorBlock;
    public List<TopicEntity> entityList;
    public boolean hasMore;
    public int videoTotal;

}
