/*
 * Models one chat-group message for display and for sending. parse turns an IM library Message
 * into a ChatMessage, picking a numeric type and a ChatType layout from the content class and its
 * JSON extra. The self factories fill sender fields from the logged-in account through
 * AccountUtils, and the create factories build tip rows and time dividers. buildMsg goes the other
 * way, packing fields into a ChatGroupMsg whose extra map uses the same keys parse reads back.
 * equals and hashCode depend on the uid string alone, while type and layoutType drive rendering
 * and predicates such as isUserMsg, isAudio and isImage.
 */
package com.lorvidor.elvetor.chatgroup.model;

import android.graphics.Color;
import android.text.SpannableString;
import android.text.Spanned;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.MainApplication;
import com.lorvidor.elvetor.R;
import com.lorvidor.elvetor.chatgroup.ChatUserBean;
import com.lorvidor.elvetor.chatgroup.MessageInterface;
import com.lorvidor.elvetor.chatgroup.MessageResourceInfo;
import com.lorvidor.elvetor.chatgroup.Music;
import com.lorvidor.elvetor.chatgroup.TextMessageExtraInfo;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatContent;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatGroupMsg;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.ChatObj;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.Extra;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.lorvidor.elvetor.util.JsonUtil;
import com.zalretor.android.lib.AppManger;

import io.rong.imlib.model.Message;
import io.rong.imlib.model.MessageContent;
import io.rong.imlib.model.UserInfo;
import io.rong.message.CommandMessage;
import io.rong.message.FileMessage;
import io.rong.message.TextMessage;

import java.io.Serializable;
import java.util.HashMap;
import java.util.List;

import org.json.JSONObject;

public class ChatMessage implements MessageInterface, Serializable {
    public String from;
    public String to;
    public String name;
    public String content;
    public String avatar;
    public String location;
    /**
     * Styled text for tip rows; createWelcomeTips and createNoticeTips fill it with a colored
     * span.
     */
    public SpannableString tipContent;
    /**
     * Raw extra JSON of an incoming text message; parse stores it and buildMsg reads msg_type back
     * from it. createNoticeTips puts a nickname here instead.
     */
    public String textExtra;
    public RedPacketInfo redPacketInfo;
    public MessageResourceInfo messageImageInfo;
    /**
     * Content code: 1 for text, image, gif or red packet; 3 for voice; 4 tips; 6 time divider; 8
     * like tips; -1 welcome; -2 notice tip; 7 and 10 to 13 from commands; 0 for a command name
     * parse does not know.
     */
    public int type;
    /**
     * IM message id after parse; the voice, image, gif and lyric factories put the current time in
     * millis here instead, and copy resets it to 0.
     */
    public long id;
    public long time;
    public ChatMessage replyTo;
    /**
     * selfText sets 100 and parse sets 101 for a failed send; otherwise it stays 0.
     */
    public int status;
    public int duration;
    public int author;
    public int vip;
    public boolean isOnline;
    /**
     * parse and selfVoice set this to the same value as duration; buildMsg sends allDuration under
     * the key "duration".
     */
    public int allDuration;
    public String chatCommandStr;
    /**
     * A ChatType layout resource id; stays 0 when no branch of parse picks one.
     */
    public int layoutType;
    public String sourceFrom;
    public boolean isUpload;
    public boolean canceled = false;
    /**
     * IM UId; equals and hashCode compare this alone.
     */
    public String uid;
    public MsgDetailResponse.MsgInfosBean msgDetail;
    public boolean issOffical;
    public String messageName;
    public long localRandom;
    /**
     * Read through getUsers; only createLikeTips assigns it.
     */
    private List<ChatUserBean> users;
    /**
     * JSON of messageImageInfo, rewritten by each flush call.
     */
    public String extra;
    public int chatMsgScene = 0;
    /**
     * When non-null, voice messages switch to lyric layouts; buildMsg sends it as lyric_id JSON.
     */
    public Music lyricId = null;

    public List<ChatUserBean> getUsers() {
        return users;
    }

    public static ChatMessage copy (ChatMessage chatMessage) {
        Gson gson = new Gson();
        // The Gson round trip creates new nested objects for the serialized fields, so later edits
        // to the copy's replyTo or lyricId do not reach the original.
        ChatMessage newMessage = gson.fromJson(gson.toJson(chatMessage), ChatMessage.class);
        // Clearing id and uid stops the copy from matching the original in equals, unless the
        // original's uid was already empty.
        newMessage.id = 0;
        newMessage.uid = "";
        // messageImageInfo is put back by reference, so the copy and the original share one
        // object, and a flush on either one sees edits made through the other.
        newMessage.messageImageInfo = chatMessage.messageImageInfo;
        return newMessage;
    }

    /**
     * Returns null on any exception or for a stale command; otherwise sender, target, time, name,
     * avatar and location are filled before the content class picks type and layoutType.
     */
    public static ChatMessage parse(Message message) {
        // Any exception in this block, such as a null sender id or malformed FileMessage extra
        // JSON, reaches the outer catch and yields null, so callers must handle null.
        try {
            ChatMessage chatMessage = new ChatMessage();
            chatMessage.id = message.getMessageId();
            chatMessage.uid = message.getUId();
            chatMessage.from = message.getSenderUserId();
            chatMessage.to = message.getTargetId();

            MessageContent body = message.getContent();
            UserInfo userInfo = body.getUserInfo();
            chatMessage.time = message.getSentTime();
            if (userInfo != null) {
                // Swaps three nickname fragments for one shared label; assignName applies the same
                // replacements to the local user's name.
                chatMessage.name = userInfo.getName().replaceAll("\u5fae\u53ed\u804a\u5ba2", "声友")
                        .replaceAll("V8聊客", "声友").replaceAll("V8群众", "声友");
                if (userInfo.getPortraitUri() != null) {
                    chatMessage.avatar = userInfo.getPortraitUri().toString();
                }
                chatMessage.location = userInfo.getExtra();
            }

            // replace strips every occurrence, so "uid_42" becomes "42"; this runs before isSelf
            // so the bare id can match AccountUtils.getUserId.
            chatMessage.from = chatMessage.from.replace("udid_", "").replace("uid_", "");
            chatMessage.to = chatMessage.to.replace("udid_", "").replace("uid_", "");

            boolean isSelf = isSelf(chatMessage);
            // File content is treated as voice, type 3, and its extra JSON carries the keys
            // buildMsg writes for type 3.
            if (body instanceof FileMessage) {
                chatMessage.type = 3;
                chatMessage.content = ((FileMessage) body).getFileUrl().toString();
                String extra = ((FileMessage) body).getExtra();
                if (!TextUtils.isEmpty(extra)) {
                    JSONObject object = new JSONObject(extra);
                    chatMessage.duration = object.optInt("duration");
                    chatMessage.allDuration = chatMessage.duration;
                    // optString returns an empty string for a missing key, so the isEmpty checks
                    // skip an absent lyric or reply.
                    String lyricJson = object.optString("lyric_id");
                    if (!TextUtils.isEmpty(lyricJson)) {
                        chatMessage.lyricId = new Gson().fromJson(lyricJson, Music.class);
                    }
                    String replyJson = object.optString("reply_to");
                    if (!TextUtils.isEmpty(replyJson)) {
                        chatMessage.replyTo = new Gson().fromJson(replyJson, ChatMessage.class);
                    }
                }
                if (isSelf) {
                    chatMessage.layoutType = ChatType.TYPE_SELF_VOICE;
                } else {
                    chatMessage.layoutType = ChatType.TYPE_VOICE;
                }
                // The lyric layout overrides the voice layout chosen just above.
                if (chatMessage.lyricId != null) {
                    chatMessage.layoutType = isSelf ? ChatType.TYPE_SELF_LYRIC : ChatType.TYPE_LYRIC;
                }
            } else if (body instanceof TextMessage) {
                chatMessage.type = 1;
                chatMessage.content = ((TextMessage) body).getContent();
                // With no extra the message is plain text; with an extra, its msg_type chooses the
                // layout.
                if (TextUtils.isEmpty(((TextMessage) body).getExtra())) {
                    if (isSelf) {
                        chatMessage.layoutType = ChatType.TYPE_SELF_TEXT;
                    } else {
                        chatMessage.layoutType = ChatType.TYPE_TEXT;
                    }
                } else {
                    // A failure while parsing the extra is caught here, leaving layoutType at 0
                    // while type and content stay set.
                    try {
                        TextMessageExtraInfo info = JsonUtil
                                .fromJson(((TextMessage) body).getExtra(), TextMessageExtraInfo.class);
                        chatMessage.textExtra = ((TextMessage) body).getExtra();
                        // msg_type 1 is a red packet, 5 a notice, 2 an image and 3 a gif; any
                        // other value renders as text.
                        switch (info.getMsg_type()) {
                            case 1 :
                                chatMessage.redPacketInfo = JsonUtil
                                        .fromJson(((TextMessage) body).getExtra(), RedPacketInfo.class);
                                if (chatMessage.redPacketInfo != null) {
                                    chatMessage.layoutType = ChatType.TYPE_RED_PACKET;
                                }
                                break;
                            case 5 :
                                if (!TextUtils.isEmpty(chatMessage.textExtra)) {
                                    chatMessage.layoutType =
                                            isSelf ? ChatType.TYPE_SELF_NOTICE : ChatType.TYPE_NOTICE;
                                }
                                break;
                            case 2 :
                                chatMessage.messageImageInfo = JsonUtil
                                        .fromJson(((TextMessage) body).getExtra(), MessageResourceInfo.class);
                                if (chatMessage.messageImageInfo != null) {
                                    chatMessage.layoutType =
                                            isSelf ? ChatType.TYPE_SELF_IMAGE : ChatType.TYPE_IMAGE;
                                }
                                // Image messages replace the text body with a placeholder string
                                // resource, the same one selfImage uses.
                                chatMessage.content = AppManger.getInstance().getApp()
                                        .getString(R.string.chat_image_default_tips);
                                break;
                            case 3 :
                                chatMessage.messageImageInfo = JsonUtil
                                        .fromJson(((TextMessage) body).getExtra(), MessageResourceInfo.class);
                                if (chatMessage.messageImageInfo != null) {
                                    chatMessage.layoutType =
                                            isSelf ? ChatType.TYPE_SELF_GIF : ChatType.TYPE_GIF;
                                } else {
                                    // A gif extra that yields no resource info falls back to the
                                    // text layout.
                                    chatMessage.layoutType =
                                            isSelf ? ChatType.TYPE_SELF_TEXT : ChatType.TYPE_TEXT;
                                }
                                break;
                            default :
                                chatMessage.layoutType =
                                        isSelf ? ChatType.TYPE_SELF_TEXT : ChatType.TYPE_TEXT;
                                break;
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }

            } else if (body instanceof CommandMessage) {
                // The cutoff is 120000 ms behind the device clock, so a message sent 121000 ms ago
                // returns null.
                if (chatMessage.time < System.currentTimeMillis() - 2 * 60 * 1000) {
                    //两分钟前的通知消息,都不处理了
                    return null;
                }
                // The command name picks the type code below and the data is kept raw in
                // chatCommandStr; an unknown name leaves type at 0.
                chatMessage.messageName = ((CommandMessage) body).getName();
                chatMessage.chatCommandStr = ((CommandMessage) body).getData();
                if (TextUtils.equals(chatMessage.messageName, "like_message")) {
                    //点赞
                    chatMessage.type = 7;
                } else if (TextUtils.equals(chatMessage.messageName, "welcome")) {
                    //欢迎
                    chatMessage.type = -1;
                } else if (TextUtils.equals(chatMessage.messageName, "remove")) {
                    //移除
                    chatMessage.type = 13;
                } else if (TextUtils.equals(chatMessage.messageName, "red_envelope_display_msg")) {
                    chatMessage.type = 10;
                } else if (TextUtils.equals(chatMessage.messageName, "user_personal_data")) {
                    chatMessage.type = 11;
                } else if (TextUtils.equals(chatMessage.messageName, "welcome_message")) {
                    chatMessage.type = 12;
                }
            }

            // 101 flags a failed send; the canceled flag below counts FAILED as well as CANCELED
            // and DESTROYED.
            if (message.getSentStatus() == Message.SentStatus.FAILED) {
                chatMessage.status = 101;
            }
            chatMessage.canceled =
                    (message.getSentStatus() == Message.SentStatus.CANCELED
                            || message.getSentStatus() == Message.SentStatus.DESTROYED
                            || message.getSentStatus() == Message.SentStatus.FAILED);
            return chatMessage;
        } catch (Exception e) {
            Log.e("xgroup", "meesage parse error" + e.getMessage());
            e.printStackTrace();
            return null;
        }
    }

    /**
     * Compares the stored sender id with the logged-in user id; a null from gives false unless the
     * user id is also null.
     */
    public static boolean isSelf(ChatMessage chatMessage) {
        return TextUtils.equals(chatMessage.from, AccountUtils.getUserId(MainApplication.getAppContext()));
    }

    public boolean isSelf() {
        return isSelf(this);
    }

    /**
     * Builds an outgoing text message; unlike the other self factories it leaves id at 0 and sets
     * status to 100.
     */
    public static ChatMessage selfText(String content) {
        ChatMessage selfMessage = new ChatMessage();
        selfMessage.content = content;
        selfMessage.status = 100;
        selfMessage.type = 1;
        selfMessage.layoutType = ChatType.TYPE_SELF_TEXT;

        selfMessage.avatar = AccountUtils.getAvatar(MainApplication.getAppContext());
        assignName(selfMessage);
        String user_id = AccountUtils.getUserId(MainApplication.getAppContext());
        Log.e("xgroup", "send text ,user id = " + user_id);
        selfMessage.from = user_id;
        selfMessage.location = AccountUtils.getLocation(MainApplication.getAppContext());
        selfMessage.time = System.currentTimeMillis();
        return selfMessage;
    }

    /**
     * Applies the same nickname replacements as parse, so the local name shows the same label as
     * incoming ones.
     */
    private static void assignName(ChatMessage chatMessage) {
        chatMessage.name = AccountUtils.getUserName(MainApplication.getAppContext())
                .replaceAll("\u5fae\u53ed\u804a\u5ba2", "声友").replaceAll("V8聊客", "声友")
                .replaceAll("V8群众", "声友");
    }

    /**
     * Builds an outgoing voice message of type 3; a non-null music selects the self lyric layout,
     * and buildMsg sends replyTo and music as reply_to and lyric_id.
     */
    public static ChatMessage selfVoice(String voiceUrl, int duration, ChatMessage replyTo, Music music) {
        ChatMessage selfMessage = new ChatMessage();
        selfMessage.type = 3;
        selfMessage.layoutType = music == null ? ChatType.TYPE_SELF_VOICE : ChatType.TYPE_SELF_LYRIC;
        selfMessage.duration = duration;
        selfMessage.allDuration = duration;
        selfMessage.content = voiceUrl;
        selfMessage.avatar = AccountUtils.getAvatar(MainApplication.getAppContext());
        String user_id = AccountUtils.getUserId(MainApplication.getAppContext());
        Log.e("xgroup", "send voice,user id = " + user_id);
        selfMessage.from = user_id;
        assignName(selfMessage);
        // The id comes from the clock, so two voice messages made in the same millisecond get the
        // same id.
        selfMessage.id = System.currentTimeMillis();
        selfMessage.location = AccountUtils.getLocation(MainApplication.getAppContext());
        selfMessage.time = System.currentTimeMillis();
        selfMessage.replyTo = replyTo;
        selfMessage.lyricId = music;
        return selfMessage;
    }

    /**
     * Builds an outgoing image message of type 1, with the image placeholder text as its content.
     */
    public static ChatMessage selfImage(MessageResourceInfo messageResourceInfo, ChatMessage replyTo) {
        ChatMessage selfMessage = new ChatMessage();
        selfMessage.type = 1;
        selfMessage.layoutType = ChatType.TYPE_SELF_IMAGE;

        selfMessage.avatar = AccountUtils.getAvatar(MainApplication.getAppContext());
        selfMessage.from = AccountUtils.getUserId(MainApplication.getAppContext());
        assignName(selfMessage);
        selfMessage.id = System.currentTimeMillis();
        selfMessage.location = AccountUtils.getLocation(MainApplication.getAppContext());
        selfMessage.time = System.currentTimeMillis();
        selfMessage.messageImageInfo = messageResourceInfo;
        // These setters change the caller's MessageResourceInfo, which is kept by reference; a
        // null argument throws here.
        selfMessage.messageImageInfo.setMsg_type(2);
        // visibleType 1 makes isVisibleForMe true only for the sender.
        selfMessage.messageImageInfo.setVisibleType(1);
        // flush must follow the setters so that the JSON in extra includes msg_type 2 and
        // visibleType 1.
        selfMessage.flush();
        selfMessage.content = AppManger.getInstance().getApp()
                .getString(R.string.chat_image_default_tips);
        return selfMessage;
    }

    /**
     * Gson writes the literal "null" when messageImageInfo is null, as happens in selfLyric.
     */
    private static void flush(ChatMessage chatMessage) {
        chatMessage.extra = new Gson().toJson(chatMessage.messageImageInfo);
    }

    /**
     * extra is a snapshot, so call this again after changing messageImageInfo.
     */
    public void flush() {
        flush(this);
    }

    public static ChatMessage selfImage(MessageResourceInfo messageImageInfo) {
        return selfImage(messageImageInfo, null);
    }

    /**
     * Unlike selfImage, this leaves the resource info's msg_type and visibleType as given.
     */
    public static ChatMessage selfGif(MessageResourceInfo messageResourceInfo, ChatMessage replyTo) {
        ChatMessage selfMessage = new ChatMessage();
        selfMessage.type = 1;
        selfMessage.layoutType = ChatType.TYPE_SELF_GIF;

        selfMessage.avatar = AccountUtils.getAvatar(MainApplication.getAppContext());
        selfMessage.from = AccountUtils.getUserId(MainApplication.getAppContext());
        assignName(selfMessage);
        selfMessage.id = System.currentTimeMillis();
        selfMessage.location = AccountUtils.getLocation(MainApplication.getAppContext());
        selfMessage.time = System.currentTimeMillis();
        selfMessage.messageImageInfo = messageResourceInfo;
        selfMessage.flush();
        selfMessage.content = AppManger.getInstance().getApp()
                .getString(R.string.chat_gif_default_tips);
        return selfMessage;
    }

    /**
     * Type 1 with the self lyric layout and no resource info, so flush sets extra to "null"; the
     * content reuses the gif placeholder.
     */
    public static ChatMessage selfLyric() {
        ChatMessage selfMessage = new ChatMessage();
        selfMessage.type = 1;
        selfMessage.layoutType = ChatType.TYPE_SELF_LYRIC;

        selfMessage.avatar = AccountUtils.getAvatar(MainApplication.getAppContext());
        selfMessage.from = AccountUtils.getUserId(MainApplication.getAppContext());
        assignName(selfMessage);
        selfMessage.id = System.currentTimeMillis();
        selfMessage.location = AccountUtils.getLocation(MainApplication.getAppContext());
        selfMessage.time = System.currentTimeMillis();
        selfMessage.flush();
        selfMessage.content = AppManger.getInstance().getApp()
                .getString(R.string.chat_gif_default_tips);
        return selfMessage;
    }

    public static ChatMessage selfGif(MessageResourceInfo messageImageInfo) {
        return selfGif(messageImageInfo, null);
    }

    public static ChatMessage selfVoice(String voiceUrl, int duration) {
        return selfVoice(voiceUrl, duration, null, null);
    }

    public static ChatMessage selfVoice(String voiceUrl, int duration, ChatMessage replyTo) {
        return selfVoice(voiceUrl, duration, replyTo, null);
    }

    /**
     * Time divider row of type 6 that carries the given timestamp.
     */
    public static ChatMessage createTime(long time) {
        ChatMessage message = new ChatMessage();
        message.type = 6;
        message.layoutType = ChatType.TYPE_TIME;
        message.time = time;
        return message;
    }

    /**
     * Tip row of type 4 stamped with the current time.
     */
    public static ChatMessage createTips(String content) {
        ChatMessage message = new ChatMessage();
        message.type = 4;
        message.layoutType = ChatType.TYPE_TIPS;
        message.content = content;
        message.time = System.currentTimeMillis();
        return message;
    }

    /**
     * Welcome tip of type -1, the same type parse gives the "welcome" command, built from the
     * command's uid, group id and nickname.
     */
    public static ChatMessage createWelcomeTips(String tips, ChatWelcomeCommand command) {
        ChatMessage message = new ChatMessage();
        message.type = -1;
        message.layoutType = ChatType.TYPE_TIPS;
        // content and tipContent end in different fixed suffixes.
        message.content = tips + " 已欢迎";
        message.uid = command.getUid() + "";
        if (!TextUtils.isEmpty(command.getGroup_id())) {
            message.to = command.getGroup_id() + "";
        }
        message.time = System.currentTimeMillis();
        if (command != null) {
            message.name = command.getNick_name();
        }
        SpannableString spannableString = new SpannableString(tips + " 欢迎一下");
        // The span starts at tips.length(), so only the suffix is colored: for tips "Ann" it
        // covers index 3 to the end, including the leading space.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4399FC")),
                tips.length(), spannableString.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.tipContent = spannableString;
        return message;
    }

    /**
     * Notice tip of type -2 whose from and to take uid and groupId.
     */
    public static ChatMessage createNoticeTips(String name, String uid, String groupId, String nickName) {
        ChatMessage message = new ChatMessage();
        message.type = -2;
        message.layoutType = ChatType.TYPE_TIPS;
        message.content = name;
        message.from = uid;
        message.to = groupId;
        message.time = System.currentTimeMillis();
        message.name = name;
        // Here textExtra holds the nickname, not JSON; type -2 keeps buildMsg from parsing it.
        message.textExtra = nickName;
        SpannableString spannableString = new SpannableString(name + " 发布了群公告");
        // The span from 0 to name.length() colors only the name, so a name "Bo" colors indexes 0
        // and 1.
        spannableString.setSpan(new ForegroundColorSpan(Color.parseColor("#FF4399FC")),
                0, name.length(), Spanned.SPAN_EXCLUSIVE_EXCLUSIVE);
        message.tipContent = spannableString;
        return message;
    }

    /**
     * Like tip of type 8 that carries the users who liked.
     */
    public static ChatMessage createLikeTips(String tips, List<ChatUserBean> users) {
        ChatMessage message = new ChatMessage();
        message.type = 8;
        message.layoutType = ChatType.TYPE_LIKE_TIPS;
        message.content = tips;
        message.time = System.currentTimeMillis();
        message.users = users;
        return message;
    }

    /**
     * Two messages with null uids count as equal, as do two copies, since copy sets uid to an
     * empty string.
     */
    @Override
    public boolean equals(Object obj) {
        if (obj instanceof ChatMessage) {
            return TextUtils.equals(((ChatMessage) obj).uid, uid);
        }
        return super.equals(obj);
    }

    /**
     * Agrees with equals: a null uid hashes to 0, the same value as an empty string.
     */
    @Override
    public int hashCode() {
        return uid == null ? 0 : uid.hashCode();
    }

    public String getLocation() {
        return location;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public void setCanceled(boolean canceled) {
        this.canceled = canceled;
    }

    public MsgDetailResponse.MsgInfosBean getMsgDetail() {
        return msgDetail;
    }

    public void setMsgDetail(MsgDetailResponse.MsgInfosBean msgDetail) {
        this.msgDetail = msgDetail;
    }

    /**
     * Types 1 and 3 cover the text family and voice; tips, time and command types are left out.
     */
    public boolean isUserMsg() {
        return type == 3 || type == 1;
    }

    public boolean isIssOffical() {
        return issOffical;
    }

    public void setIssOffical(boolean issOffical) {
        this.issOffical = issOffical;
    }

    public boolean isVisibleForMe() {
        // Messages without resource info are always visible.
        if (this.messageImageInfo == null) {
            return true;
        }
        String user_id = AccountUtils.getUserId(MainApplication.getAppContext());
        boolean isSelf = TextUtils.equals(user_id, from);
        if (this.messageImageInfo.getVisibleType() == 1) {
            return isSelf;
        } else if (this.messageImageInfo.getVisibleType() == 2) {
            // visibleType 2 hides the message only from its sender and only while old_msg_id is
            // empty; other users always see it.
            boolean others = TextUtils.isEmpty(this.messageImageInfo.getOld_msg_id()) && isSelf;
            return !others;
        } else {
            return true;
        }
    }

    /**
     * True only for the sender's own message whose resource info names an old_msg_id.
     */
    public boolean isUpdateImageMsg() {
        if (this.messageImageInfo == null || TextUtils.isEmpty(this.messageImageInfo.getOld_msg_id())) {
            return false;
        }
        return TextUtils.equals(AccountUtils.getUserId(MainApplication.getAppContext()), from);
    }

    /**
     * True only when msg_type is 2, as selfImage sets it; gif info counts only if its msg_type is
     * also 2.
     */
    public boolean isImage() {
        return this.messageImageInfo != null && this.messageImageInfo.getMsg_type() == 2;
    }

    /**
     * True only for the incoming notice layout; TYPE_SELF_NOTICE gives false.
     */
    public boolean isNotice() {
        return layoutType == ChatType.TYPE_NOTICE;
    }

    public boolean isAudio() {
        return type == 3;
    }

    /**
     * Converts back to the ChatGroupMsg wire model; from carries name, portrait and location,
     * while to carries only the id.
     */
    public static ChatGroupMsg buildMsg(ChatMessage msg) {
        ChatGroupMsg chatGroupMsg = new ChatGroupMsg();
        chatGroupMsg.setMsg_id(msg.uid);
        chatGroupMsg.setSend_time(msg.time);
        // content_type copies type, so the branches below key on 3 for voice and 1 for text.
        chatGroupMsg.setContent_type(msg.type);
        chatGroupMsg.setExtra(new Extra());

        chatGroupMsg.setFrom(new ChatObj()
                .setId(msg.from)
                .setExtra(new ChatObj.ExtraBean()
                        .setName(msg.name)
                        .setPortrait(msg.avatar)
                        .setLocation(msg.location)));
        chatGroupMsg.setTo(new ChatObj()
                .setId(msg.to)
                .setExtra(new ChatObj.ExtraBean()));

        ChatContent chatContent = new ChatContent();
        chatContent.setStatus(msg.status);
        chatContent.setBody(msg.content);

        HashMap<String, Object> extra = new HashMap<String, Object>();

        // The voice extra uses the keys parse reads back from the FileMessage extra, plus canceled
        // and fileUrl.
        if (chatGroupMsg.getContent_type() == 3) {
            extra.put("duration", msg.allDuration);
            extra.put("canceled", msg.canceled);

            if (msg.replyTo != null) {
                extra.put("reply_to", JsonUtil.toJson(msg.replyTo));
            }
            if (msg.lyricId != null) {
                extra.put("lyric_id", JsonUtil.toJson(msg.lyricId));
            }

            extra.put("fileUrl", msg.content);
        } else if (chatGroupMsg.getContent_type() == 1) {
            // redPacketInfo takes precedence over messageImageInfo; its fields become the map,
            // with msg_type 1 added.
            if (msg.redPacketInfo != null) {
                extra = JsonUtil.fromJson(JsonUtil.toJson(msg.redPacketInfo), HashMap.class);
                extra.put("msg_type", 1);
            } else if (msg.messageImageInfo != null) {
                extra = JsonUtil.fromJson(JsonUtil.toJson(msg.messageImageInfo), HashMap.class);
                // msg_type follows layoutType; any other layout keeps whatever msg_type the
                // serialized info already carried.
                if (
                    msg.layoutType == ChatType.TYPE_IMAGE
                    || msg.layoutType == ChatType.TYPE_SELF_IMAGE
                ) {
                    extra.put("msg_type", 2);
                } else if (
                    msg.layoutType == ChatType.TYPE_SELF_GIF || msg.layoutType == ChatType.TYPE_GIF
                ) {
                    extra.put("msg_type", 3);
                }
            } else {
                // Plain text sends no msg_type; a stored extra contributes only its msg_type.
                if (!TextUtils.isEmpty(msg.textExtra)) {
                    TextMessageExtraInfo info = JsonUtil
                            .fromJson(msg.textExtra, TextMessageExtraInfo.class);
                    extra.put("msg_type", info.getMsg_type());
                }
            }
        }

        // location is added for every content type, including the maps that replaced extra above.
        extra.put("location", msg.location);
        chatContent.setExtra(extra);
        chatGroupMsg.setContent(chatContent);

        return chatGroupMsg;
    }

    /**
     * Returns the detail's like count only when the message, its msgDetail and its like-user list
     * are all non-null; otherwise it returns 0.
     */
    public static int likeCount(ChatMessage message) {
        if (message != null
                && message.msgDetail != null
                && message.msgDetail.getLikeUser() != null) {
            return message.msgDetail.getLikeNum();
        }
        return 0;
    }

    @Override
    public String toString() {
        return "ChatMessage{" +
                "from='" + from + '\'' +
                ", to='" + to + '\'' +
                ", name='" + name + '\'' +
                ", content='" + content + '\'' +
                ", tipContent=" + tipContent +
                ", type=" + type +
                ", id=" + id +
                ", time=" + time +
                ", replyTo=" + replyTo +
                ", status=" + status +
                ", duration=" + duration +
                ", author=" + author +
                ", vip=" + vip +
                ", isOnline=" + isOnline +
                ", allDuration=" + allDuration +
                ", chatCommandStr='" + chatCommandStr + '\'' +
                ", sourceFrom='" + sourceFrom + '\'' +
                ", location='" + location + '\'' +
                ", canceled=" + canceled +
                ", uid='" + uid + '\'' +
                ", msgDetail=" + msgDetail +
                ", issOffical=" + issOffical +
                ", messageName='" + messageName + '\'' +
                ", localRandom=" + localRandom +
                ", users=" + users +
                ", messageImageInfo=" + messageImageInfo +
                ", extra='" + extra + '\'' +
                ", chatMsgScene=" + chatMsgScene +
                ", lyricId=" + lyricId +
                ", isUpload=" + isUpload +
                '}';
    }
}
