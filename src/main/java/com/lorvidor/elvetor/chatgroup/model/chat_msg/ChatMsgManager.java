/*
 * Singleton registry that turns a decoded base ChatGroupMsg into its registered subclass. init
 * scans MsgRegister.msgs once. It fills map with classes keyed by getType of their ChatMsgType,
 * and cmdMap with command classes keyed by their MsgType value. parseMsg calls init itself, so
 * lookups work without a prior call. Conversion writes the message to JSON and reads it back as
 * the subclass.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;

import java.util.HashMap;
import java.util.Map;

/**
 * 消息解析类管理，使用注解的方式解析
 */
public class ChatMsgManager {

  private Gson gson = new Gson();

  private final Map<Integer,Class<? extends ChatGroupMsg>> map = new HashMap<>();
  private final Map<String,Class<? extends ChatGroupMsg>> cmdMap = new HashMap<>();

  public Class<? extends ChatGroupMsg> getMsgClass(int key){
    return map.get(key);
  }

  public Class<? extends ChatGroupMsg> getCmdMsgClass(String key){
    return cmdMap.get(key);
  }

  /**
   * The holder class defers creating the instance until getInstance first runs, and class
   * initialization gives a single instance.
   */
  private static final class Holder{
    private static ChatMsgManager instance = new ChatMsgManager();
  }

  public static ChatMsgManager getInstance(){
    return ChatMsgManager.Holder.instance;
  }

  private ChatMsgManager(){}

  public void init(){
    // Registration runs once, and later calls return at once. Duplicate keys keep the last class
    // in the array.
    if(map.size() > 0 || cmdMap.size() > 0) {
      return;
    }
    for(int i=0; i<MsgRegister.msgs.length; i++){
      Class clazz = MsgRegister.msgs[i];
      MsgType msgType = (MsgType) clazz.getAnnotation(MsgType.class);
      // Classes with only ChatMsgType are treated like V8:Msg ones; classes with neither
      // annotation are skipped.
      if(msgType == null){
        ChatMsgType temp = (ChatMsgType) clazz.getAnnotation(ChatMsgType.class);
        if(temp == null) {
          continue;
        }
        int mainType = temp.mainType();
        int subType = temp.subType();
        map.put(getType(mainType,subType),clazz);
        continue;
      }
      String type = msgType.type();
      String name = msgType.value();
      switch (type){
        case "V8:Msg":
          ChatMsgType temp = (ChatMsgType) clazz.getAnnotation(ChatMsgType.class);
          if(temp == null) {
            break;
          }
          int mainType = temp.mainType();
          int subType = temp.subType();
          map.put(getType(mainType,subType),clazz);
          break;
        case "V8:CmdMsg":
          cmdMap.put(name,clazz);
          break;
        default:
          break;
      }
    }
  }

  /**
   * Forces a new sub-type into msg_type and then converts, so the same content can be read again
   * as another registered class.
   */
  public <T extends ChatGroupMsg> T translateMsg(ChatGroupMsg javaBeanMsg, int type){
    if(javaBeanMsg == null) return null;
    javaBeanMsg.setSubType(type);
    return parseMsg(javaBeanMsg);
  }

  public <T extends ChatGroupMsg> T parseMsg(ChatGroupMsg chatGroupMsg){
    String type = "V8:Msg";
    return parseMsg(chatGroupMsg,type);
  }

  /**
   * Any JSON error or conversion failure yields null.
   */
  public <T extends ChatGroupMsg> T parseMsg(String msg) {
    String type = "V8:Msg";
    try {
      return parseMsg(gson.fromJson(msg, ChatGroupMsg.class), type);
    }catch (Exception e){
      e.printStackTrace();
      return null;
    }
  }

  /**
   * For V8:Msg, an unregistered key keeps the base object for content types 1 and 4 with extra
   * cleared down to msg_type, and for type 3 with msg_type removed; other types give null. For
   * V8:CmdMsg the class comes from the operation value in extra, and an unknown operation falls
   * into default and returns null.
   */
  public <T extends ChatGroupMsg> T parseMsg(ChatGroupMsg chatGroupMsg,String type){
    try {
      init();
      switch (type) {
        case "V8:Msg": {
          // Must run before the key is built, so an audio message with a lyric looks up sub-type
          // 12.
          chatGroupMsg.resetMusicType();
          int mType = getType(chatGroupMsg.getContent_type(),chatGroupMsg.getSubType());
          if (map.containsKey(mType)) {
            // The JSON round trip copies only non-transient fields into the subclass, so the
            // upload, cancel and detail state is not carried over.
            T t = (T) gson.fromJson(gson.toJson(chatGroupMsg), map.get(mType));
            return (T) t.parse(gson.toJson(chatGroupMsg.getExtra()));
          } else {
             if(chatGroupMsg.getContent_type() == 1
                    || chatGroupMsg.getContent_type() == 4) {
                chatGroupMsg.setExtra(null);
            } else if (chatGroupMsg.getContent_type() == 3){
                chatGroupMsg.getContent().getExtra().remove("msg_type");
              } else {
              return null;
            }
          }
          return (T)chatGroupMsg;
        }
        case "V8:CmdMsg": {
          String operation = chatGroupMsg.getContent().getOperation();
          if (cmdMap.containsKey(operation)) {
            T t = (T) gson.fromJson(gson.toJson(chatGroupMsg), cmdMap.get(operation));
            return (T) t.parse(gson.toJson(chatGroupMsg.getExtra()));
          }
        }
        default:
          return null;
      }
    }catch (Exception e){
      e.printStackTrace();
      return null;
    }
  }

  /**
   * Packs both types into one int; for example, 3 and 12 give 30012. Keys stay distinct only while
   * sub-types are below 10000.
   */
  public static int getType(int type,int subType){
    return type*10000+subType;
  }

}
