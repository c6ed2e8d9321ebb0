package com.baidu.message.im.ui.fragment.filter;

import com.baidu.android.imsdk.chatmessage.ISendMessageListener;
import com.baidu.android.imsdk.chatmessage.messages.ChatMsg;

import java.util.List;

/**
 * 单聊消息监听
 *
 */
public interface ChatListener extends ISendMessageListener {

    /**
     * 数据加载开始
     */
    void onLoadStart();

    /**
     * 数据加载结束
     */
    void onLoadFinish();

    /**
     * 刷新界面
     */
    void onRefresh2();

    /**
     * 滚动到底部
     */
    void onScrollToBottom();

    /**
     * 消息加载完毕
     *
     * @param messages 消息
     */
    void onMessagesLoaded(List<ChatMsg> messages);

    /**
     * 消息删除
     *
     * @param ids id列表
     */
    void onMessagesDeleted(List<Long> ids);

    /**
     * 消息更新
     *
     * @param msg 消息
     */
    void onMessageUpdated(ChatMsg msg);

    /**
     * 消息重新发送
     *
     * @param msg 消息
     */
    void onMessageResent(ChatMsg msg);

    /**
     * 消息插入
     *
     * @param msg 消息
     */
    void onMessageInserted(ChatMsg msg);

    /**
     * 消息移除
     *
     * @param msg 消息
     */
    void onMessageRemoved(ChatMsg msg);

}
