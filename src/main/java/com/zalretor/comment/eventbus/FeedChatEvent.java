package com.zalretor.comment.eventbus;

/**
 * The member wants to chat about this voice comment.
 */
public class FeedChatEvent {

    private com.zalretor.comment.bean.GetAudioListRsp.AudioBean bean;

    public FeedChatEvent(com.zalretor.comment.bean.GetAudioListRsp.AudioBean bean) {
        this.bean = bean;
    }

    public com.zalretor.comment.bean.GetAudioListRsp.AudioBean getBean() {
        return bean;
    }
}
