package com.zalretor.square.event;

/**
 * A post changed (liked, commented): its new state and its position in the list.
 */
public class PostUpdateEvent {

    private int position;
    private com.zalretor.square.network.entity.post.ListBean bean;

    public PostUpdateEvent(int position, com.zalretor.square.network.entity.post.ListBean bean) {
        this.position = position;
        this.bean = bean;
    }

    public int getPosition() {
        return position;
    }

    public com.zalretor.square.network.entity.post.ListBean getBean() {
        return bean;
    }
}
