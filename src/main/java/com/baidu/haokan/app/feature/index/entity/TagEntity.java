package com.baidu.haokan.app.feature.index.entity;

/**
 * One tag or topic of a video: the text shown, the page that a tap opens, and whether it is a
 * topic (shown with the topic mark) rather than a plain tag.
 */
public class TagEntity {
    public String tagText;
    public String tagJumpUrl;
    public boolean isTopic;
}
