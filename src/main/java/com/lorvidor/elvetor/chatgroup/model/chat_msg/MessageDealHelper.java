/*
 * Dispatches chat messages to handler methods on one attached object, found by reflection. attach
 * must be called once before deal: it initializes ChatMsgManager and scans the object's declared
 * methods, mapping ChatMsgType keys to method names and V8:CmdMsg values to command method names.
 * deal then picks a route from the annotation on the message's class, invokes the matching method
 * with the message and a ViewStatus, and returns the list that method gives back.
 */
package com.lorvidor.elvetor.chatgroup.model.chat_msg;

import android.util.Log;

import com.google.gson.Gson;
import com.lorvidor.elvetor.chatgroup.model.ViewStatus;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.ChatMsgType;
import com.lorvidor.elvetor.chatgroup.model.chat_msg.chat_model.MsgType;
import com.lorvidor.elvetor.commonlib.LogUtil2;

import java.lang.reflect.Method;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class MessageDealHelper {
  /**
   * Handler object, set once by attach.
   */
  private Object object;

  private final Map<Integer,String> map = new HashMap<>();
  private final Map<String,String> cmdMap = new HashMap<>();

  public MessageDealHelper() {
  }

  /**
   * A second attach throws, so one helper serves one handler for its whole life.
   */
  public void attach(Object object){
    if(this.object != null){
      throw new IllegalArgumentException("object has been attached");
    }
    this.object = object;
    ChatMsgManager.getInstance().init();
    scanner();
  }

  /**
   * Methods without MsgType, or with V8:Msg, are registered only if they also carry ChatMsgType;
   * other MsgType kinds are ignored. A later method with the same key replaces the earlier
   * method's name.
   */
  private void scanner(){
    if(object == null) return;
    Class clazz = object.getClass();
    Method[] methods = clazz.getDeclaredMethods();
    for (Method method: methods){
      if(method == null) continue;
      Class paramsCls[] = method.getParameterTypes();
      if(paramsCls == null
          && paramsCls.length != 2){
        LogUtil2.print("MessageDealHelper",method.getName()+"必须有参数符合ChatGroupMsg ViewStatus规范");
        return;
      }
      try {
        MsgType msgType = method.getAnnotation(MsgType.class);
        if(msgType == null) {
          attachMsgMethod(method);
          continue;
        }
        String type = msgType.type();
        String name = msgType.value();
        switch (type){
          case "V8:Msg":
            attachMsgMethod(method);
            break;
          case "V8:CmdMsg":
            cmdMap.put(name,method.getName());
            break;
            default:
        }
      }catch (Exception e){
        e.printStackTrace();
        LogUtil2.print("MessageDealHelper",method.getName()+"参数只能有一个！！！并且参数必须为ChatGroupMsg的子类");
      }
    }
  }

  private void attachMsgMethod(Method method){
    ChatMsgType chatMsgType = method.getAnnotation(ChatMsgType.class);
    if(chatMsgType == null) return;
    int type = chatMsgType.mainType();
    int subType = chatMsgType.subType();
    map.put(ChatMsgManager.getType(type,subType),method.getName());
  }

  /**
   * When nothing is attached or the message is null, the input comes back alone in the list, even
   * if it is null. Messages whose class has no MsgType are routed like V8:Msg. An unknown kind or
   * an exception also returns the message unchanged.
   */
  public List<ChatGroupMsg> deal(ChatGroupMsg chatGroupMsg, ViewStatus viewStatus){
    List<ChatGroupMsg> msgs = new ArrayList<>();
    if(object == null) {
      LogUtil2.print("dealmsg","object must be attached before deal");
      msgs.add(chatGroupMsg);
      return msgs;
    }
    if(chatGroupMsg == null){
      LogUtil2.print("dealmsg","msg must be not null");
      msgs.add(chatGroupMsg);
      return msgs;
    }
    try {
      MsgType msgType = chatGroupMsg.getClass().getAnnotation(MsgType.class);
      if (msgType == null) {
        // Stamps the types again from the runtime class so that getType matches the registration
        // key.
        chatGroupMsg.parseType(chatGroupMsg);
        return dealMsg(chatGroupMsg,viewStatus);
      }
      switch (msgType.type()) {
        case "V8:Msg":
          chatGroupMsg.parseType(chatGroupMsg);
          return dealMsg(chatGroupMsg,viewStatus);
        case "V8:CmdMsg":
          return dealCmd(chatGroupMsg,msgType.value(),viewStatus);
          default:
      }
    }catch (Exception e){
      e.printStackTrace();
    }
    msgs.add(chatGroupMsg);
    return msgs;
  }

  /**
   * Only a message whose runtime class is exactly the registered command class is passed on. A
   * mismatch or a failure returns an empty list, unlike dealMsg.
   */
  private List<ChatGroupMsg> dealCmd(ChatGroupMsg chatGroupMsg,String value,ViewStatus viewStatus) {
    List<ChatGroupMsg> msgs = new ArrayList<>();
    try {
      String method = cmdMap.get(value);
      if(chatGroupMsg.getClass() != ChatMsgManager.getInstance().getCmdMsgClass(value)){
        Log.e("xgroup","deal msg error1 "+new Gson().toJson(chatGroupMsg)+"   "+value);
        return msgs;
      }
      // getMethod looks up a public method on the handler whose parameter types are the registered
      // class and ViewStatus.
      Method temp = object.getClass().getMethod(method, ChatMsgManager.getInstance().getCmdMsgClass(value), ViewStatus.class);
      // Accessibility is restored after the call, so the Method object is left as it was found.
      boolean isAccess = temp.isAccessible();
      if (!isAccess) {
        temp.setAccessible(true);
      }
      Object object = temp.invoke(this.object, chatGroupMsg, viewStatus);
      if (!isAccess) {
        temp.setAccessible(false);
      }
      msgs = (List<ChatGroupMsg>) object;
    }catch (Exception e){
      e.printStackTrace();
      Log.e("xgroup","deal msg error2 "+new Gson().toJson(chatGroupMsg)+"   "+value);
    }
    return msgs;
  }

  /**
   * A message whose class is not exactly the class registered for its key, or that has no handler
   * for that key, is returned as is; an exception during the call gives an empty list. The
   * handler's return value is cast to the list, so a handler that returns null makes deal return
   * null.
   */
  private List<ChatGroupMsg> dealMsg(ChatGroupMsg chatGroupMsg,ViewStatus viewStatus){
    List<ChatGroupMsg> msgs = new ArrayList<>();
    try {
      int type = chatGroupMsg.getType();
      if(chatGroupMsg.getClass() != ChatMsgManager.getInstance().getMsgClass(type)){
        msgs.add(chatGroupMsg);
        return msgs;
      }
      if(map.get(type) == null){
        msgs.add(chatGroupMsg);
        return msgs;
      }
      Method method = object.getClass().getMethod(map.get(type), ChatMsgManager.getInstance().getMsgClass(type), ViewStatus.class);
      boolean isAccess = method.isAccessible();
      if(!isAccess){
        method.setAccessible(true);
      }
      Object object = method.invoke(this.object,chatGroupMsg,viewStatus);
      if(!isAccess){
        method.setAccessible(false);
      }
      msgs = (List<ChatGroupMsg>) object;
    }catch (Exception e){
      e.printStackTrace();
    }
    return msgs;
  }
}
