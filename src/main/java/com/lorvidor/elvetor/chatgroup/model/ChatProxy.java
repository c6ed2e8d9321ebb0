/*
 * Declares what the chat screen offers its message views and helpers: the gift manager, chat list
 * component, hosting activity and business object; message actions like like, dislike, reply,
 * resend and text send; dialogs and panels for users, red packets, sharing and lyrics; and hooks
 * for back press, destroy, update, login and refresh. No behaviour is defined here, so each
 * implementer decides how these calls act.
 */
package com.lorvidor.elvetor.chatgroup.model;

import com.lorvidor.elvetor.chatgroup.IChatGroupBusiness;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.define.ChatListComponent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.cmd_msg.CmdLikeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.RedPacketMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.chatgroup.view.chat_gift.ChatGroupGiftManager;
import com.lorvidor.elvetor.base.BaseMVPActivity;

import io.reactivex.disposables.Disposable;

import java.util.HashMap;

import javax.annotation.Nonnull;

public interface ChatProxy {

    ChatGroupGiftManager getGiftManager();

    ChatListComponent getChatListComponent();

    void showMsgWaringDialog(String warning);

    void hideReplyNav();

    void showReplyNav();

    void showLottieAnimator();

    void handleWelcomedMsg(ChatGroupMsg msg);

    void intentToMyRedPacketList(RedPacketMsg redPacketMsg);

    void readReply(ChatGroupMsg msg);

    void handleLikeMsg(CmdLikeMsg cmdLikeMsg);

    BaseMVPActivity getChatActivity();

    IChatGroupBusiness getChatGroupBusiness();

    void applyLike(ChatGroupMsg chatGroupMsg, int[] location, String text);

    void doLike(@Nonnull ChatGroupMsg message, String data, int type);

    void doDisLike(@Nonnull SingArenaInfo info, String data, int type);

    /**
     * Passes an RxJava Disposable to the implementer so the caller need not keep it.
     */
    void addDisposable(Disposable disposable);

    void onUpdate();

    void onLogin();

    void showUserDialog(String data);

    void popReply(ChatGroupMsg words, String arenaId);

    void popReply(String word, String audioUrl);

    /**
     * This overload adds the showStartBtn flag to the four-argument form below.
     */
    void popLyricPanel(Music data, boolean isShowTab, String lyricPath, HashMap<String, String> emotionMap, boolean showStartBtn);

    void popLyricPanel(Music data, boolean isShowTab, String lyricPath, HashMap<String, String> emotionMap);

    void shareVoice(VoiceMsg data);

    void showOpenRedPacketDialog(int voiceSize, RedPacketMsg redPacketMsg);

    void onTextSend(boolean doDamnu, String msg, String extra);

    void onTextSend(String extra);

    void showShare();

    void onMessageResend(ChatGroupMsg msg);

    void updateGroupInfoBean(ChatGroup.GroupInfosBean bean);

    void onBackPressed();

    void onDestory();

    void saveTips();

    void refresh();
}
