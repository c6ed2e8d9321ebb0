/*
 * Builds every chat message object for the group chat. create looks the requested class up in
 * MsgRegister.msgs, instantiates it reflectively and runs its build with a fresh ChatContent and
 * ChatObj. Each factory method then fills in the fields for one kind of message. The self methods
 * stamp the sender avatar, id and location of the current account from AccountUtils, so they
 * describe messages this user sends. Voice, music and sing-arena messages carry their file path,
 * duration and any reply target in a VoiceExtra, and Gson serializes replies and songs to JSON.
 * isVisibleForMe reads back the visible type that selfImage sets to decide whether an image is
 * shown.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import android.graphics.Color;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.model.ChatWelcomeCommand;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.VoiceExtra;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.GifMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.ImageMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.MusicMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.SingArenaMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TextMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TimeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsNoticeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.TipsWelcomeMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.msg.VoiceMsg;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.lib.AppManger;

/**
 * 核心类，所有的msg创建都必须通过这个方法创建
 * 1.创建msg
 * 2.msg的数据构造
 */
public class MsgMaker {

    public static final TimeMsg createTime (long sendTime) {
        TimeMsg timeMsg = create (TimeMsg.class);
        timeMsg.setSend_time (sendTime);
        return timeMsg;
    }

    public static TipsMsg createTips (String content) {
        TipsMsg msg = create (TipsMsg.class);
        msg.setBody (content);
        return msg;
    }

    public static TipsWelcomeMsg createWelcomeTips (String content,ChatWelcomeCommand cmd) {
        TipsWelcomeMsg msg = create (TipsWelcomeMsg.class);
        // The plain body gets the suffix 已欢迎, while the styled tips content built below uses the
        // suffix 欢迎一下.
        msg.setBody(content+" 已欢迎");
        // The welcomed user's uid is turned into text and stored as the message id.
        msg.setMsg_id(cmd.getUid()+"");
        if (!TextUtils.isEmpty (cmd.getGroup_id ()))
            msg.setToId(cmd.getGroup_id()+"");
        if (cmd != null)
        msg.setFromName (cmd.getNick_name ());

        SpannableString ss = new SpannableString (content+" 欢迎一下");
        // The span starts at content.length(), so only the suffix is coloured: for content "Ann"
        // the text "Ann 欢迎一下" has length 8 and characters 3 to 8 take the parsed colour.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4399FC")), content.length(), ss.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        msg.setTipsContent (ss);
        return msg;
    }

    public static TipsNoticeMsg createNoticeTips (String nickName, String uid, String gid, String content) {
        TipsNoticeMsg msg = create (TipsNoticeMsg.class);
        msg.setBody(nickName);
        msg.setFromId (uid);
        msg.setToId (gid);
        msg.setFromName (nickName);

        SpannableString ss = new SpannableString (nickName+" 发布了群公告");
        // Here the colour covers the nickname instead: for nickName "Bo" characters 0 to 2 are
        // coloured and " 发布了群公告" stays plain.
        ss.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4399FC")), 0, nickName.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        msg.setTipsContent (ss);
        return msg;
    }

    public static TextMsg createIntroduction (String mTargetId, String targetAvatar, String introduction) {
        TextMsg msg = MsgMaker.create (TextMsg.class);
        msg.setBody (introduction);
        // Status 102 differs from the 100 that selfText sets. The sender is the target user and
        // the recipient is the current account, so the introduction reads as a message received
        // from the target.
        msg.setStatus (102);
        msg.setFromId (mTargetId);
        msg.setFromAvatar (targetAvatar);
        msg.setToId (AccountUtils.getUserId(MainApplication.getInstance()));
        msg.setToAvatar (AccountUtils.getAvatar(MainApplication.getInstance()));

        // The filled message goes through ChatMsgManager.parseMsg and its result is cast back, so
        // parseMsg must return a TextMsg for this input or the cast throws ClassCastException.
        return (TextMsg) ChatMsgManager.getInstance ().parseMsg (msg);
    }


    public static GifMsg selfGif (MessageResourceInfo gifInfo, ChatGroupMsg replyTo) {
        GifMsg msg = create (GifMsg.class);
        msg.setFromAvatar(AccountUtils.getAvatar(MainApplication.getInstance()));
        msg.setFromId(AccountUtils.getUserId(MainApplication.getInstance()));
        msg.setFromLocation (AccountUtils.getLocation(MainApplication.getInstance()));
        msg.setMessageImageInfo(gifInfo);
        msg.setBody(AppManger.getInstance().getApp().getString(R.string.gift_default_hint));
        return msg;
    }

    public static ImageMsg selfImage (MessageResourceInfo resourceInfo, ChatGroupMsg replyTo) {
        ImageMsg msg = MsgMaker.create (ImageMsg.class);
        msg.setFromAvatar(AccountUtils.getAvatar(MainApplication.getInstance()));
        msg.setFromId(AccountUtils.getUserId(MainApplication.getInstance()));
        msg.setFromLocation (AccountUtils.getLocation(MainApplication.getInstance()));
        msg.setMessageResourceInfo (resourceInfo);
        // Visible type 1 is the value isVisibleForMe checks to show this image only to its sender;
        // the caller's resourceInfo object is changed in place.
        resourceInfo.setVisibleType (1);
        msg.setBody(AppManger.getInstance().getApp().getString(R.string.image_default_hint));
        return msg;
    }

    public static TextMsg selfText(String textContent) {
        TextMsg msg = create(TextMsg.class);
        msg.setBody(textContent);
        msg.setStatus (100);
        msg.setFromAvatar(AccountUtils.getAvatar (MainApplication.getInstance()));
        msg.setFromId (AccountUtils.getUserId (MainApplication.getInstance()));
        msg.setFromLocation (AccountUtils.getLocation(MainApplication.getInstance()));
        return msg;
    }

    public static VoiceMsg selfVoice (String filePath, int duration, ChatGroupMsg replyTo) {

        VoiceMsg msg = create (VoiceMsg.class);
        VoiceExtra voiceExtra = new VoiceExtra();
        voiceExtra.setRemain_duration(duration);
        // The full duration is stored both as the duration and as the remaining duration.
        voiceExtra.setDuration(duration);
        voiceExtra.setFileUrl (filePath);
        msg.setBody(filePath);
        msg.setFromAvatar(AccountUtils.getAvatar(MainApplication.getInstance()));
        msg.setFromId(AccountUtils.getUserId(MainApplication.getInstance()));
        msg.setFromLocation (AccountUtils.getLocation(MainApplication.getInstance()));
        Gson gson = new Gson ();



        if (null != replyTo){
            // Clearing the reply target's own reply keeps the JSON to one level, and it also
            // changes the caller's replyTo object itself.
            replyTo.setReplyTo(null);
            voiceExtra.setReply_to (gson.toJson (replyTo));
        }
        msg.setVoiceExtra (voiceExtra);
        return msg;
    }

    /**
     * The return type is VoiceMsg, so MusicMsg must be a subtype of VoiceMsg. Unlike selfVoice,
     * replyTo is serialized with its own reply left in place, and the Music object is stored as
     * JSON in lyric_id with message type 12.
     */
    public static VoiceMsg selfMusic (String filePath, int duration, ChatGroupMsg replyTo, Music music) {

        MusicMsg msg = create (MusicMsg.class);
        VoiceExtra voiceExtra = new VoiceExtra();
        voiceExtra.setRemain_duration(duration);
        voiceExtra.setDuration(duration);
        voiceExtra.setFileUrl (filePath);
        msg.setBody(filePath);
        msg.setFromAvatar(AccountUtils.getAvatar(MainApplication.getInstance()));
        msg.setFromId(AccountUtils.getUserId(MainApplication.getInstance()));
        msg.setFromLocation (AccountUtils.getLocation(MainApplication.getInstance()));
        Gson gson = new Gson ();
        if (null != replyTo){
            voiceExtra.setReply_to (gson.toJson (replyTo));
        }
        voiceExtra.setLyric_id (gson.toJson (music));
        voiceExtra.setMsg_type (12);
        msg.setVoiceExtra (voiceExtra);
        return msg;
    }

    /**
     * Works as selfMusic does, but builds a SingArenaMsg with message type 11 and records the
     * given session id in the extra.
     */
    public static VoiceMsg selfSingArena(String filePath, int duration, ChatGroupMsg replyTo, Music music, int sessionId) {

        SingArenaMsg msg = create(SingArenaMsg.class);
        VoiceExtra voiceExtra = new VoiceExtra();
        voiceExtra.setRemain_duration(duration);
        voiceExtra.setDuration(duration);
        voiceExtra.setFileUrl(filePath);
        msg.setBody(filePath);
        msg.setFromAvatar(AccountUtils.getAvatar(MainApplication.getInstance()));
        msg.setFromId(AccountUtils.getUserId(MainApplication.getInstance()));
        msg.setFromLocation(AccountUtils.getLocation(MainApplication.getInstance()));
        Gson gson = new Gson();
        if (null != replyTo) {
            voiceExtra.setReply_to(gson.toJson(replyTo));
        }
        voiceExtra.setLyric_id(gson.toJson(music));
        voiceExtra.setMsg_type(11);
        voiceExtra.setSession_id(sessionId);
        msg.setVoiceExtra(voiceExtra);
        return msg;
    }

    /**
     * Only image messages can be hidden; every other message, and an image whose visible type is
     * neither 1 nor 2, returns true.
     */
    public static boolean isVisibleForMe (ChatGroupMsg msg) {
        if (msg instanceof ImageMsg){
            ImageMsg imageMsg = (ImageMsg) msg;
            boolean ifSelfMsg = TextUtils.equals (AccountUtils.getUserId (MainApplication.getInstance ()), msg.getFromId ());
            // Type 1 is visible only when the current user id equals the sender id.
            if (imageMsg.getMessageResourceInfo ().getVisibleType () == 1){
                return ifSelfMsg;

            }else if (imageMsg.getMessageResourceInfo ().getVisibleType () == 2){
                // Type 2 is hidden only for the user's own image with an empty old_msg_id; for
                // example, a self-sent image with old_msg_id "m9", or one from another user, is
                // shown.
                return (TextUtils.isEmpty (imageMsg.getMessageResourceInfo ().getOld_msg_id ())&&ifSelfMsg)?false:true;

            }
        }
        return true;
    }


    /**
     * T is inferred from the assignment target, not from type, so a call such as TextMsg m =
     * create(ImageMsg.class) compiles and then fails with ClassCastException at the call site.
     */
    public static <T extends ChatGroupMsg> T create(Class<? extends ChatGroupMsg> type) {
        // The base type itself is rejected with its own message before the registry search.
        if(type == ChatGroupMsg.class) {
            throw new IllegalArgumentException("必须创建具体的msg类型" + type.getName());
        }

        // Lookup compares class identity, so a subclass of a registered type is refused unless it
        // is registered too.
        for (int i = 0; i < MsgRegister.msgs.length; i++) {
            if(type == MsgRegister.msgs[i]) {

                try {
                    // newInstance needs an accessible no-argument constructor; either failure
                    // becomes an IllegalArgumentException that keeps the cause.
                    ChatGroupMsg msg = MsgRegister.msgs[i].newInstance();
                    ChatContent content = new ChatContent();
                    ChatObj chatObj = new ChatObj();
                    // The return value is whatever build returns when given fresh, empty content
                    // and chat objects.
                    return (T) msg.build(content, chatObj);
                } catch (InstantiationException e) {
                    throw new IllegalArgumentException("消息类型无法实例化，" + type.getName(), e);
                } catch (IllegalAccessException e) {
                    throw new IllegalArgumentException("消息类型无法实例化，" + type.getName(), e);
                }
            }
        }
        // Reached for any class absent from MsgRegister.msgs.
        throw new IllegalArgumentException("你想创建的消息类型不存在，" + type.getName());
    }
}
