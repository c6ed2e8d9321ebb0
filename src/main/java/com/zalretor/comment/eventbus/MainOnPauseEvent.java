package com.zalretor.comment.eventbus;

/**
 * 主页回到后台事件
 */
public class MainOnPauseEvent {

}
