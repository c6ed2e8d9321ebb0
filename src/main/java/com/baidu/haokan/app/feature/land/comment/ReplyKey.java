/*
 * Pairs a reply id with whether that reply is shown expanded.
 */
package com.baidu.haokan.app.feature.land.comment;

public class ReplyKey {
    public String replyId;
    public boolean expanded;

    public ReplyKey(String replyId, boolean expanded) {
        this.replyId = replyId;
        this.expanded = expanded;
    }
}
