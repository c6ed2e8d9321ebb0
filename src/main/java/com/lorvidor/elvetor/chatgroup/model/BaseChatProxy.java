/*
 * Gives a do-nothing implementation of ChatProxy: every void method has an empty body, and each of
 * the four value-returning methods returns null. A subclass can extend it and override only the
 * callbacks it needs, leaving the rest as no-ops. Code that calls through a ChatProxy backed by
 * this class must handle null from the getters and can expect no side effects from the other
 * methods.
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

public class BaseChatProxy implements ChatProxy{

    @Override
    public void applyLike(ChatGroupMsg chatGroupMsg, int[] animalXY, String flyId) {

    }

    @Override
    public void onDestory() {

    }

    @Override
    public void onTextSend(String text) {

    }

    @Override
    public void onTextSend(boolean isEmoj, String text, String other) {

    }

    @Override
    public void handleWelcomedMsg(ChatGroupMsg chatGroupMsg) {

    }

    @Override
    public void popLyricPanel(Music music, boolean z, String topic, HashMap<String, String> params) {

    }

    @Override
    public void popLyricPanel(Music music, boolean z, String topic, HashMap<String, String> params, boolean needFail) {

    }

    @Override
    public void readReply(ChatGroupMsg chatGroupMsg) {

    }

    @Override
    public void popReply(ChatGroupMsg chatGroupMsg, String roomId) {

    }

    @Override
    public void popReply(String content, String roomId) {

    }

    @Override
    public void updateGroupInfoBean(ChatGroup.GroupInfosBean groupInfosBean) {

    }

    @Override
    public void showReplyNav() {

    }

    @Override
    public void hideReplyNav() {

    }

    @Override
    public void handleLikeMsg(CmdLikeMsg likeMsg) {

    }

    @Override
    public void doLike(@Nonnull ChatGroupMsg chatGroupMsg, String flyId, int caNum) {

    }

    /**
     * Takes a SingArenaInfo rather than the ChatGroupMsg that doLike takes; the empty body ignores
     * all three arguments.
     */
    @Override
    public void doDisLike(@Nonnull SingArenaInfo chatGroupMsg, String flyId, int caNum) {

    }

    @Override
    public void intentToMyRedPacketList(RedPacketMsg redPacketMsg) {

    }

    @Override
    public void showOpenRedPacketDialog(int status, RedPacketMsg redPacketMsg) {

    }

    @Override
    public void onBackPressed() {

    }

    @Override
    public void refresh() {

    }

    /**
     * Returns null rather than a manager, so a caller that chains calls on the result throws
     * NullPointerException unless a subclass overrides this.
     */
    @Override
    public ChatGroupGiftManager getGiftManager() {
        return null;
    }

    @Override
    public void saveTips() {

    }

    @Override
    public void showMsgWaringDialog(String msg) {

    }

    @Override
    public void showUserDialog(String uid) {

    }

    @Override
    public void shareVoice(VoiceMsg chatGroupMsg) {

    }

    /**
     * Returns null, so callers must null-check before using the business object; overriding this
     * is the way to supply a real one.
     */
    @Override
    public IChatGroupBusiness getChatGroupBusiness() {
        return null;
    }

    @Override
    public void showLottieAnimator() {

    }

    @Override
    public void onUpdate() {

    }

    /**
     * Also returns null; there is no default chat list component here.
     */
    @Override
    public ChatListComponent getChatListComponent() {
        return null;
    }

    @Override
    public void onLogin() {

    }

    @Override
    public void showShare() {

    }

    /**
     * Ignores the Disposable, so nothing passed here is ever disposed by this class; a subclass
     * that tracks subscriptions must override it.
     */
    @Override
    public void addDisposable(Disposable disposable) {

    }

    /**
     * Returns null; no activity is bound to this base proxy.
     */
    @Override
    public BaseMVPActivity getChatActivity() {
        return null;
    }

    @Override
    public void onMessageResend(ChatGroupMsg chatGroupMsg) {

    }
}
