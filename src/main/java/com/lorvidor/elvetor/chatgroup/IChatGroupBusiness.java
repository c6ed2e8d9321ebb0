/*
 * Contract the chat group host implements for its child views: access to the activity, fragment,
 * chat view and bottom-pop listener, plus hooks for resending, replies, gifts, login, ban checks,
 * input and panel state, and handing over Rx subscriptions.
 */
package com.lorvidor.elvetor.chatgroup;

import android.view.View;

import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GiftMsg;
import com.lorvidor.elvetor.chatgroup.view.groupbtoomview.GroupBottomViewManager;
import com.lorvidor.elvetor.base.BaseMVPActivity;

import io.reactivex.disposables.Disposable;

/**
 * 群聊界面中其它View与群聊Fragment之间的回调和方法交互
 */

public interface IChatGroupBusiness {

    BaseMVPActivity getChatGroupActivity();

    ChatGroupFragment getChatGroupFragment();

    // 监听底部弹窗的关闭
    OnBottomPopListener getOnBottomPopListener();

    // 显示鲜花动画
    void showRecentFlowerAnimator();

    // 重发消息
    void onMessageResend(ChatGroupMsg msg);

    void notifyRecentReplyList();

    /**
     * Same signature as OnBottomPopListener.onBottomViewDismiss, so one implementer can satisfy
     * both.
     */
    void onBottomViewDismiss(GroupBottomViewManager.ViewType viewType);

    // 设置歌词背景的显隐
    void setLyricBgVisibility(int visibility);

    // 设置聊天输入框是否可用
    void setChatInputViewEnable(boolean isReply, int levelId);

    void setPanelContainerVisibility(int visibility);

    void clickGiftItem(GiftMsg giftMsg);

    void saveTips();

    void intentToGiftBox();

    // 登陆
    void onLogin();

    // 检查禁言
    boolean checkBanned();

    // 显示欢迎浮层
    void displayWelcomeLayout(String userId, String nickName, String text, String leftButtonText, boolean isRegretEnable);

    void addDisposable(Disposable disposable);

    View getChatView();

    /**
     * The text and extra travel together, and isBottomRecent is passed through for the implementer
     * to branch on.
     */
    void onTextSend(boolean isBottomRecent, String msg, String extra);

    // 标识信息已读
    void readReply(ChatGroupMsg msg);

    void onBackPressed();

}
