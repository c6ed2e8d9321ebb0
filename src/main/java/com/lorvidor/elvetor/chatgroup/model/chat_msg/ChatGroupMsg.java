/*
 * Base model for a group chat message: id, sender and receiver, times, a main content type, and a
 * sub-type that lives as msg_type inside the content's extra map. Subclasses carry a ChatMsgType
 * annotation, and parseType and build read it from the runtime class to stamp both type values.
 * ChatMsgManager combines the two values into one key that picks the subclass. Transient fields
 * are left out of JSON and serial form, so of the type data only msg_type in extra survives a
 * round trip. Equality and hashing rest on msg_id alone.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chatgroup.model.ChatMessage;
import com.lorvidor.elvetor.chatgroup.model.MsgDetailResponse;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.commonlib.AccountUtils;
import com.zalretor.android.lib.AppManger;

import java.io.Serializable;
import java.util.HashMap;
import java.util.concurrent.atomic.AtomicLong;

public class ChatGroupMsg implements Serializable {

    protected final transient Gson gson = new Gson();

    /**
     * Process-wide counter for local message ids, whose decimal values start from "0" each time
     * the class is loaded.
     */
    private static final transient AtomicLong atomicLong = new AtomicLong();

    /**
     * 消息的Id 目前是本地生成的
     */
    private String msg_id;

    /**
     * 消息内容的解析Class
     */
    private ChatContent content;

    /**
     * 消息内容的类型
     */
    private int content_type; //1-文本 3-语音

    /**
     * 消息发送者的信息
     */
    private ChatObj from;

    /**
     * 消息接受者的信息
     */
    private ChatObj to;

    /**
     * 是否正在上传
     */
    private transient boolean isUpload;

    /***
     * 消息方向
     */
    private int direction;

    /**
     * 接收时间 本地
     */
    private long received_time;

    /**
     * 发送时间 本地
     */
    private long send_time;

    /**
     * Local view state that parse copies into ChatMessage; it is not serialized.
     */
    private transient boolean canceled;
    /**
     * Cache only: getSubType rewrites it from extra's msg_type on every call, so extra holds the
     * real value.
     */
    private transient int subType;
    private transient MsgDetailResponse.MsgInfosBean msgDetail;


    /**
     * msg_type is parsed through Double because a number read back from JSON into a map may appear
     * as 3.0; for example 3.0 gives 3, and a missing key gives 0.
     */
    public int getSubType(){
        Object obmsg_type = getContent().getExtra().get("msg_type");
        if(obmsg_type == null) subType = 0;
        else subType = (int) Double.parseDouble(obmsg_type.toString());
        return subType;
    }

    /**
     * Writes both the cache and extra's msg_type, so the value survives serialization and later
     * getSubType calls agree with it.
     */
    protected ChatGroupMsg setSubType(int subType) {
        this.subType = subType;
        getContent().getExtra().put("msg_type",subType);
        return this;
    }

    public MsgDetailResponse.MsgInfosBean getMsgDetail() {
        return msgDetail;
    }

    public ChatGroupMsg setMsgDetail(MsgDetailResponse.MsgInfosBean msgDetail) {
        this.msgDetail = msgDetail;
        return this;
    }

    public boolean isCanceled() {
        return canceled;
    }

    public ChatGroupMsg setCanceled(boolean canceled) {
        this.canceled = canceled;
        return this;
    }

    /**
     * Combined key used by ChatMsgManager and MessageDealHelper; for example, content type 1 with
     * sub-type 2 gives 10002.
     */
    public int getType(){
        return ChatMsgManager.getInstance().getType(getContent_type(),getSubType());
    }

      /**
     * 是否为自己
     */
    public boolean isSelf(){
      // Compares the sender id with the logged-in user's id; with no login a message is never
      // treated as one's own.
      if (AccountUtils.isLogin(AppManger.getInstance().getApp())) {
          return TextUtils.equals(getFrom().getId(),
                  AccountUtils.getUserId(AppManger.getInstance().getApp()));
      } else {
        return false;
      }
    }

    public String getMsg_id() {
        return msg_id;
    }

    public ChatGroupMsg setMsg_id(String msg_id) {
        this.msg_id = msg_id;
        return this;
    }

    public ChatContent getContent() {
        if(content == null) content = new ChatContent();
        return content;
    }

    public ChatGroupMsg setContent(ChatContent content) {
        this.content = content;
        return this;
    }

    public int getContent_type() {
        return content_type;
    }

    public ChatGroupMsg setContent_type(int content_type) {
        this.content_type = content_type;
        return this;
    }

    /**
     * Reads the field directly, so a missing sender throws and is caught, and the result is an
     * empty string instead of a new ChatObj as getFrom would create.
     */
    public String getFromId(){
        try {
            return from.getId();
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
    }

    public String getToId(){
        try {
            return to.getId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public ChatObj getFrom() {
        if(from == null) from = new ChatObj();
        return from;
    }

    public ChatGroupMsg setFrom(ChatObj from) {
        this.from = from;
        return this;
    }

    public ChatObj getTo() {
        if(to == null) to = new ChatObj();
        return to;
    }

    public ChatGroupMsg setTo(ChatObj to) {
        this.to = to;
        return this;
    }

    public boolean isUpload() {
        return isUpload;
    }

    public ChatGroupMsg setUpload(boolean upload) {
        isUpload = upload;
        return this;
    }

    public int getDirection() {
        return direction;
    }

    public ChatGroupMsg setDirection(int direction) {
        this.direction = direction;
        return this;
    }

    public long getReceived_time() {
        return received_time;
    }

    public ChatGroupMsg setReceived_time(long received_time) {
        this.received_time = received_time;
        return this;
    }

    public long getSend_time() {
        return send_time;
    }

    public ChatGroupMsg setSend_time(long send_time) {
        this.send_time = send_time;
        return this;
    }

    /**
     * The base version ignores msg and only stamps the types from the runtime class's annotation;
     * ChatMsgManager calls it on the converted subclass with the extra map as JSON.
     */
    public ChatGroupMsg parse(String msg) {
        ChatGroupMsg chatGroupMsg = this;
        parseType(chatGroupMsg);
        return chatGroupMsg;
    }

    /**
     * Row form of this message for the list: copies the sender, receiver, body and times into msg.
     * The message classes of this package then set the row's layout from isMine and content.
     */
    public void parse(ChatMessage msg, boolean isMine, String content) {
        msg.uid = getMsg_id();
        msg.from = getFromId();
        msg.to = getToId();
        msg.name = getFromName();
        msg.avatar = getFromAvatar();
        msg.location = getFromLocation();
        msg.content = getBody();
        msg.type = getContent_type();
        // Own messages show the send time, others the receive time.
        msg.time = isMine ? getSend_time() : getReceived_time();
        msg.isUpload = isUpload;
        msg.canceled = canceled;
        msg.msgDetail = msgDetail;
    }

    /**
     * Reads ChatMsgType from the runtime class, not the declared type; a class without the
     * annotation leaves both types unchanged. setSubType also writes msg_type into extra.
     */
    public void parseType(ChatGroupMsg chatGroupMsg){
        Class clazz = chatGroupMsg.getClass();
        if(clazz == null) return;
        ChatMsgType chatMsgType = (ChatMsgType) clazz.getAnnotation(ChatMsgType.class);
        if(chatMsgType == null) return;
        this.content_type = chatMsgType.mainType();
        setSubType(chatMsgType.subType());
    }

    /**
     * Prepares an outgoing message: attaches the content, addresses it to to, stamps the send
     * time, the current user as sender and a fresh local id, then takes the types from the
     * annotation of chatGroupMsg's class. Null content still yields an empty content with an empty
     * extra map, because getContent creates one.
     */
    protected ChatGroupMsg build(ChatGroupMsg chatGroupMsg,ChatContent chatContent, ChatObj to){
        setContent(chatContent);

        if(getContent() == null){
            setContent(new ChatContent());
            getContent().setExtra(null);
        }

        if(getContent().getExtra() == null){
            getContent().setExtra(null);
        }

        setTo(to);
        setSend_time(System.currentTimeMillis());
        setFrom(ChatObj.obtain().buildSelfChatObj());
        setMsg_id(atomicLong.getAndIncrement()+"");
        parseType(chatGroupMsg);
        setContent_type(content_type);
        // Stores the cached sub-type again so that extra carries msg_type even when parseType
        // found no annotation.
        getContent().getExtra().put("msg_type",subType);
        return this;
    }

    /**
     * Maps the message to a log event name. Content type 1 uses msg_type: 2 gives photo and 6
     * gives gift, while an unlisted sub-type gives an empty string. Content type 3 gives audio.
     * Other types, a type-1 message without msg_type, or any failure give an empty string.
     */
    public String getLogEvent(){
        String type = "";
        try {
            if (getContent_type() == 1) {
                if (getContent().getExtra().containsKey("msg_type")) {
                    HashMap extra = getContent().getExtra();
                    int subtype = (int) Double.parseDouble(extra.get("msg_type").toString());
                    if (subtype == 0) {
                        type = "text";
                    } else if (subtype == 2) {
                        type = "photo";
                    } else if (subtype == 3) {
                        type = "emoji";
                    } else if (subtype == 5) {
                        type = "notice";
                    } else if (subtype == 6) {
                        type = "gift";
                    } else {
                        return "";
                    }
                }
            } else if (getContent_type() == 3) {
                type = "audio";
            }
        }catch (Exception e){
            e.printStackTrace();
            return "";
        }
        return type;
    }

    public int getLogMessageType(){
        return 0;
    }

    /**
     * Draws a new id from the shared counter, which also changes what equals and hashCode compare.
     */
    public void createMsgId(){
        setMsg_id(atomicLong.getAndIncrement()+"");
    }

    public void updateExtra(){}


    /**
     * Public form of build that uses this message's own class for the type annotation.
     */
    public ChatGroupMsg build(ChatContent chatContent, ChatObj to){
        build(this,chatContent,to);
        return this;
    }

    /**
     * Messages are equal when their ids match as text; two messages with null ids are equal too.
     */
    @Override
    public boolean equals(Object obj) {
        if(!(obj instanceof ChatGroupMsg)){
            return false;
        }
        try {
            return TextUtils.equals(msg_id, ((ChatGroupMsg) obj).msg_id);
        }catch (Exception e){
            return false;
        }
    }

    @Override
    public int hashCode() {
        return msg_id == null ? 0 : msg_id.hashCode();
    }

    /**
     * Replacing extra would drop msg_type, so the sub-type is read first and written back
     * afterwards. A null argument becomes an empty map, which leaves only msg_type.
     */
    public void setExtra(Object extra) {
        if(extra==null) extra = new HashMap<>();
        int oldType = getSubType();
        getContent().setExtra(extra);
        getContent().getExtra().put("msg_type",oldType);
    }

    public void setBody(String body) {
        getContent().setBody(body);
    }

    public void setStatus(int status) {
        getContent().setStatus(status);
    }

    public void setFromId(String fromId) {
        getFrom().setId(fromId);
    }

    public void setFromName(String fromName) {
        getFrom().getExtra().setName(fromName);
    }

    public String getFromName() {
        return getFrom().getExtra().getName();
    }

    public void setFromAvatar(String fromAvatar) {
        getFrom().getExtra().setPortrait(fromAvatar);
    }

    public String getFromAvatar() {
        return getFrom().getExtra().getPortrait();
    }

    public void setFromLocation(String fromLocation) {
        getFrom().getExtra().setLocation(fromLocation);
    }

    public String getFromLocation() {
        return getFrom().getExtra().getLocation();
    }

    public void setToId(String toId) {
        getTo().setId(toId);
    }

    public void setToName(String toName) {
        getTo().getExtra().setName(toName);
    }

    public String getToName() {
        return getTo().getExtra().getName();
    }

    public void setToAvatar(String toAvatar) {
        getTo().getExtra().setPortrait(toAvatar);
    }

    public String getToAvatar() {
        return getTo().getExtra().getPortrait();
    }

    public void setToLocation(String toLocation) {
        getTo().getExtra().setLocation(toLocation);
    }

    public String getToLocation() {
        return getTo().getExtra().getLocation();
    }

    public String getBody(){
        return getContent().getBody();
    }

    public ChatGroupMsg getReplyTo(){
        return getContent().getReplyTo();
    }
    
    public int getStatus(){
        return getContent().getStatus();
    }

    public HashMap<String, Object> getExtra(){
        return getContent().getExtra();
    }

    /**
     * The reply target is stored as a JSON snapshot inside extra, so later changes to chatGroupMsg
     * do not show through it.
     */
    public ChatGroupMsg setReplyTo(ChatGroupMsg chatGroupMsg){
        getContent().setReplyTo(chatGroupMsg);
        return this;
    }

    /**
     * For example, an audio message of content type 3 whose extra has a lyric id and sub-type 0
     * becomes sub-type 12, so ChatMsgManager looks it up under 30012 instead of 30000.
     */
    protected void resetMusicType(){
        // 音频消息带歌词信息时视为音乐消息
        if(content_type != 3){
            return;
        }
        if(!getContent().checkBodyIsMusic()){
            return;
        }
        if(getSubType() == 0){
            setSubType(12);
        }
    }

}
