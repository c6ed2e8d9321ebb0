package com.zalretor.comment.eventbus;

/**
 * 退出评论页面
 */
public class CommentAcFinishEvent {

}
