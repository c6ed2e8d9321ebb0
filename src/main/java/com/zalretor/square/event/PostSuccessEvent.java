package com.zalretor.square.event;

/**
 * A post was published; the bean has the server id when it worked.
 */
public class PostSuccessEvent {

    private com.zalretor.square.network.entity.post.ListBean bean;

    public PostSuccessEvent(com.zalretor.square.network.entity.post.ListBean bean) {
        this.bean = bean;
    }

    public com.zalretor.square.network.entity.post.ListBean getBean() {
        return bean;
    }
}
