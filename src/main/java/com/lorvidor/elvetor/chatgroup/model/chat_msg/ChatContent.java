/*
 * Holds the payload of a chat message: a body string, a version, a status and a free-form extra
 * map that carries the reply-to, operation, lyric and sub-type values. Setters return this so
 * calls can chain, and the extra map is created on first use so callers can put into it without a
 * null check.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import android.text.TextUtils;

import com.google.gson.Gson;
import com.lorvidor.elvetor.util.JsonUtils;

import java.io.Serializable;
import java.util.HashMap;

public class ChatContent implements Serializable{
  private static final transient String LYRIC = "lyric_id";
  private static final transient String REPLY_TO = "reply_to";
  private static final transient String OPERATION = "operation";

  public static ChatContent obtain(){
    ChatContent chatContent = new ChatContent();
    return chatContent;
  }

  private int version;

  /**
   * 消息内容
   */
  private String body;

  private int status;

  /**
   * 附加值
   */
  private HashMap<String, Object> extra;

  public int getVersion() {
    return version;
  }

  public ChatContent setVersion(int version) {
    this.version = version;
    return this;
  }

  public String getBody() {
    return body;
  }

  public ChatContent setBody(String body) {
    this.body = body;
    return this;
  }

  public int getStatus() {
    return status;
  }

  public ChatContent setStatus(int status) {
    this.status = status;
    return this;
  }

  /**
   * Creates the map lazily, so this never returns null and a message decoded without extra still
   * accepts puts.
   */
  public HashMap<String, Object> getExtra() {
    if(extra == null){
      extra = new HashMap<>();
    }
    return extra;
  }

  /**
   * Replaces the map with a copy of extra made by turning it into JSON and reading it back as a
   * HashMap, so a bean or a map is flattened into keys and values. Null only empties the current
   * map, and if conversion throws, the old map stays.
   */
  public ChatContent setExtra(Object extra) {
    if(this.extra == null) this.getExtra();
    if(extra == null){
      this.extra.clear();
      return this;
    }
    try {
      String extraJson = JsonUtils.toJson(extra);
      this.extra = JsonUtils.fromJson(extraJson,HashMap.class);
    }catch (Exception e){
      e.printStackTrace();
    }
    return this;
  }

  /**
   * The reply target is kept as a JSON string under reply_to and decoded through ChatMsgManager,
   * so it comes back as the registered subclass, or null when the key is absent, the text is empty
   * or parsing fails.
   */
  public ChatGroupMsg getReplyTo(){
    if(getExtra().containsKey(REPLY_TO)){
      String jsonString = getExtra().get(REPLY_TO).toString();
      if(TextUtils.isEmpty(jsonString)){
        return null;
      }
      return ChatMsgManager.getInstance().parseMsg(jsonString);
    }
    return null;
  }

  /**
   * Reads the field directly rather than through getExtra, so it never creates the map; a missing
   * map or value gives an empty string.
   */
  public String getOperation(){
    if(extra == null) return "";
    Object object = extra.get(OPERATION);
    if(object == null) return "";
    return String.valueOf(object);
  }

  public ChatGroupMsg setReplyTo(ChatGroupMsg chatGroupMsg){
    if(chatGroupMsg != null) {
      getExtra().put(REPLY_TO, new Gson().toJson(chatGroupMsg));
    }else{
      getExtra().remove(REPLY_TO);
    }
    return chatGroupMsg;
  }

  /**
   * True only when lyric_id holds text that is neither empty nor the word null, so a stored "null"
   * string counts as no lyric.
   */
  public boolean checkBodyIsMusic(){
    Object o = getExtra().get(LYRIC);
    if(o == null) return false;
    String lryic = String.valueOf(o);
    if(TextUtils.isEmpty(lryic)) return false;
    if(TextUtils.equals("null",lryic)) return false;
    return true;
  }

}
